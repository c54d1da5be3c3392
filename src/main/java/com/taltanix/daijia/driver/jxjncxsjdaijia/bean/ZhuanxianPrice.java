package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

/**
 * Prices of a line (api/zhuanxian/getPrice) for each order type: pinche (per person), baoche and
 * jihuo.
 */
public class ZhuanxianPrice {
    public double pincheMoney;
    public double baocheMoney;
    public double jihuoMoney;
}
