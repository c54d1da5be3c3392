/*
 * A list of Notice items together with a total count.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

import java.util.List;

public class NoticeResult {
    public List<Notice> content;
    public int totalElements;
}
