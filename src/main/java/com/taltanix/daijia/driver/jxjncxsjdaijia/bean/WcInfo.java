package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

/**
 * A place from a place search.
 */
public class WcInfo {
    public String name;
    public String address;
    public String telephone;
    public Point location;

    public static class Point {
        public double lat;
        public double lng;
    }
}
