/*
 * Holds a total count and a list of DetailPayment account lines.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

import java.util.List;

public class PayDetailResult {
    public int totalElements;
    public List<DetailPayment> content;
}
