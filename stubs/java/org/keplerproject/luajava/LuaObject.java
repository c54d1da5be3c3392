// Stand-in for LuaJava's LuaObject: a Lua value read back from a LuaState.
package org.keplerproject.luajava;

import org.luaj.vm2.LuaValue;

public class LuaObject {
    private final LuaValue value;

    LuaObject(LuaValue value) {
        this.value = value;
    }

    public boolean getBoolean() {
        return value.toboolean();
    }
}
