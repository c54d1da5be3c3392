package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

import java.util.List;

/**
 * A fee rule of the driver: its name and its time windows, each a PriceInfo.
 */
public class CalcRuleBean {
    public Long id;
    public String name;
    public boolean isSelected;
    public List<PriceInfo> chargeStartTimes;
}
