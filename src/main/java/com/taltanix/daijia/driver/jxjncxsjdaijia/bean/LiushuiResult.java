/*
 * Holds a total count and a list of LiushuiBean entries.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

import java.util.List;

public class LiushuiResult {
    public int totalElements;
    public List<LiushuiBean> content;
}
