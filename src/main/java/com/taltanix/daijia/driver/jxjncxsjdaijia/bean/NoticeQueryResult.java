/*
 * Pairs the unread notice count with one NoticeResult list.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

public class NoticeQueryResult {
    public int notRead;
    public NoticeResult notice;
}
