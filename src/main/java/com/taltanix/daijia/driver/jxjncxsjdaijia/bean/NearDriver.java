/*
 * A nearby driver: name, distance text, photo, position and free-or-busy status.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

public class NearDriver {
    public String driverName;
    public String driverDistance;
    public String driverHead;
    public double driverLat;
    public double driverLng;
    /** 0 free, otherwise busy. */
    public int driverStatus;
}
