package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

/**
 * One withdrawal request (queryEnchashment).
 */
public class TixianBean {
    /** Amount in yuan. */
    public double money;
    /** Time of the request in ms. */
    public long created;
    /** 0 waiting for review, 1 paid out, 2 refused. */
    public int status;
}
