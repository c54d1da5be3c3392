package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

/**
 * One line of the driver's account details (queryPayments).
 */
public class DetailPayment {
    /** Amount in yuan: income positive, expense negative. */
    public double money;
    /** What the line is for. */
    public String memo;
    /** Time in ms. */
    public long created;
}
