package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

import com.baidu.location.BDLocation;

/**
 * One fix as the Lua filter in assets/location.lua sees it (pos.latitude, pos.speed, ...).
 */
public class LuaPos {
    public double latitude;
    public double longitude;
    /** km/h. */
    public float speed;
    /** Accuracy in metres. */
    public float radius;
    public float direction;
    /** "yyyy-MM-dd HH:mm:ss". */
    public String time;
    /** 61 GPS, 161 network. */
    public int locType;

    public static LuaPos fromLocation(BDLocation location) {
        LuaPos pos = new LuaPos();
        pos.latitude = location.getLatitude();
        pos.longitude = location.getLongitude();
        pos.speed = location.getSpeed();
        pos.radius = location.getRadius();
        pos.direction = location.getDirection();
        pos.time = location.getTime();
        pos.locType = location.getLocType();
        return pos;
    }
}
