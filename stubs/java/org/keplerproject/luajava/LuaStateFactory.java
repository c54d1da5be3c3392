// Stand-in for LuaJava's LuaStateFactory: makes a LuaState that runs on the served LuaJ engine.
package org.keplerproject.luajava;

public final class LuaStateFactory {
    public static LuaState newLuaState() {
        return new LuaState();
    }
}
