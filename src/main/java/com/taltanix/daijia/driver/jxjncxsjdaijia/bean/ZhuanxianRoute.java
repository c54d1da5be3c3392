package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

/**
 * The intercity line the driver serves (getRoute): its areas at both ends and the driver's van.
 */
public class ZhuanxianRoute {
    public Long id;
    public String name;
    public Long startAreaId;
    public String startAreaName;
    public Long endAreaId;
    public String endAreaName;
    public Long vanId;
    public String licenseNo;
}
