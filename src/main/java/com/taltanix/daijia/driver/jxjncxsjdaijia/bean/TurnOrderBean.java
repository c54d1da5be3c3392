/*
 * Plain holder of a driver's id, name and phone; driverId is boxed and may be null.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

public class TurnOrderBean {
    public Long driverId;
    public String driverName;
    public String driverPhone;
}
