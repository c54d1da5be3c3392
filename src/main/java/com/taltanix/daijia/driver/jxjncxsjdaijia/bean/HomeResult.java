package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

import java.util.List;

/**
 * The driver's current orders, one list per order type. A type with no orders may be null.
 */
public class HomeResult {
    public List<DJOrder> daijiaTasks;
    public List<ZCOrder> zhuanTasks;
    public List<PTOrder> errandTasks;
    public List<HYOrder> freightTasks;
    public List<ZXOrder> zhuanxianTasks;
}
