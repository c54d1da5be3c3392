package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

/**
 * Envelope of every Rx call: code 0 means success and data holds the result.
 */
public class EmResult<T> {
    public int code;
    public String message;
    public T data;
}
