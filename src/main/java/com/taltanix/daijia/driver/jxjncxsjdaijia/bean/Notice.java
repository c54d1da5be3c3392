/*
 * One notice with its id, read flag, link, text and creation time.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

public class Notice {
    public long id;
    public boolean hasRead;
    public String url;
    public String content;
    public long created;
}
