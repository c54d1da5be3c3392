package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

import java.io.Serializable;

public class CompleteTaskInfo implements Serializable {
    public String passengerName;
    public String passengerType;
    public String passengerCompanyName;
    public String orderCompanyName;
    public double virtual;
    /** Whether the passenger may sign for the order. */
    public boolean overdraw;
}
