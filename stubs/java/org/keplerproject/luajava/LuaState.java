// Stand-in for LuaJava's LuaState (the native Lua binding): the same stack calls, handed on to the
// served LuaJ engine (org.luaj.vm2). Scripts run in LuaJ globals; Java objects are pushed with
// CoerceJavaToLua, so scripts read their fields and call their methods as with LuaJava.
package org.keplerproject.luajava;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.util.ArrayList;
import java.util.List;

public class LuaState {
    public static final int LUA_GLOBALSINDEX = -10002;

    private Globals globals = new Globals();
    private final List<LuaValue> stack = new ArrayList<>();
    private boolean closed;

    LuaState() {
        LuaC.install(globals);
    }

    public void openLibs() {
        globals = JsePlatform.standardGlobals();
    }

    /** Runs a chunk of Lua; 0 on success, else an error code (the error is logged). */
    public int LdoString(String script) {
        try {
            globals.load(script).call();
            return 0;
        } catch (LuaError e) {
            android.util.Log.e("LuaState", "LdoString: " + e.getMessage());
            return 2;
        }
    }

    public void getField(int index, String key) {
        stack.add(at(index).get(key));
    }

    public void setField(int index, String key) {
        LuaValue table = at(index);
        table.set(key, stack.remove(stack.size() - 1));
    }

    public void pushNil() {
        stack.add(LuaValue.NIL);
    }

    public void pushJavaObject(Object object) {
        stack.add(CoerceJavaToLua.coerce(object));
    }

    public void call(int nArgs, int nResults) {
        LuaValue[] args = new LuaValue[nArgs];
        for (int i = nArgs - 1; i >= 0; i--) {
            args[i] = stack.remove(stack.size() - 1);
        }
        LuaValue function = stack.remove(stack.size() - 1);
        Varargs results = function.invoke(LuaValue.varargsOf(args));
        for (int i = 1; i <= nResults; i++) {
            stack.add(results.arg(i));
        }
    }

    public LuaObject getLuaObject(String globalName) {
        return new LuaObject(globals.get(globalName));
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
        stack.clear();
    }

    private LuaValue at(int index) {
        if (index == LUA_GLOBALSINDEX) {
            return globals;
        }
        return index < 0 ? stack.get(stack.size() + index) : stack.get(index - 1);
    }
}
