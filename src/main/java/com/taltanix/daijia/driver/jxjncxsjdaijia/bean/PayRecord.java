/*
 * An empty type with no fields; it is the element type of PaymentResult.todayRecords.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

public class PayRecord {
}
