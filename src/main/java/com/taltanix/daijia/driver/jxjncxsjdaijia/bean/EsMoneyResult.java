/*
 * Carries a fare total with its start, mileage and travel-time parts, plus the time and mileage
 * behind them.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

public class EsMoneyResult {
    public double money;
    public double startPrice;
    public double mileagePrice;
    public double travelTimePrice;
    public Long newAreaId;
    /** Minutes. */
    public int time;
    /** Kilometres. */
    public double mileage;
}
