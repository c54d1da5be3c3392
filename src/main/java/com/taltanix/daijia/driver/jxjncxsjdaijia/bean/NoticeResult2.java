package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

public class NoticeResult2 {
    public int notRead;
    public NoticeResult notice;
}
