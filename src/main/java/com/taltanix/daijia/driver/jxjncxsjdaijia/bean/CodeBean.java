/*
 * Carries a single phone number string and nothing else.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

public class CodeBean {
    public String phone;
}
