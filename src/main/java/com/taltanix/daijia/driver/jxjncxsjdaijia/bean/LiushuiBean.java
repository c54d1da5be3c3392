/*
 * One order entry: id, number, amount, time and its from and to places.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

public class LiushuiBean {
    public boolean baoxiao;
    public long orderId;
    public double realCash;
    public String orderNumber;
    public long time;
    public String fromPlace;
    public String toPlace;
}
