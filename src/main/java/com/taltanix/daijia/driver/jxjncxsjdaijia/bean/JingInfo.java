package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

import java.io.Serializable;

/**
 * A freight stop: the start, a stop on the way or the end.
 */
public class JingInfo implements Serializable {
    public String address;
    public String phone;
    public String contacts;
    public double lat;
    public double lng;
}
