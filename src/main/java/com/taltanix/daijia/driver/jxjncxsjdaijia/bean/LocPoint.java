package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

/**
 * One recorded fix of assets/locs.json.
 */
public class LocPoint {
    /** "gps" or "network". */
    public String locType;
    public float radius;
    public long locDate;
    public double latitude;
    public double longitude;
    public float direction;
}
