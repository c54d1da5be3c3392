/*
 * A passenger's name and whether the passenger is on the blacklist.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

public class PassengerBean {
    public String passengerName;
    public boolean inBlackList;
}
