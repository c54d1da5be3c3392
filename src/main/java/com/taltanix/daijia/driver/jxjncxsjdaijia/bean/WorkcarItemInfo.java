package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

public class WorkcarItemInfo {
    public Long id;
    public String passengerName;
    public String passengerPhone;
    /** Where the passenger waits. */
    public String address;
    public double lat;
    public double lng;
    /** 0 waiting, 1 driver on the way (goPick), 2 passenger on board (driverGetOn). */
    public int status;
}
