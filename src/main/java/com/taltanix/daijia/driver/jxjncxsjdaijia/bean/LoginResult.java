package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

public class LoginResult {
    public String employToken;
    /** Minutes the token lives. */
    public int refreshTokenTime;
}
