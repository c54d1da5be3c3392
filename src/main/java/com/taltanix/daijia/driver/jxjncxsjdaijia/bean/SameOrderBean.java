/*
 * Plain holder of one driver's name and phone, with no logic of its own.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

public class SameOrderBean {
    public String driverName;
    public String driverPhone;
}
