/*
 * Today's PayRecord list with today's and yesterday's totals.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

import java.util.List;

public class PaymentResult {
    public List<PayRecord> todayRecords;
    public double todayTotal;
    public double yesterdayTotal;
}
