package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

public class ZCAndPTType {
    public Long id;
    public Long areaId;
    public Long carTypeId;
    public String typeName;
    /** Icon URL. */
    public String typepicture;
    /** Whether an errand of this type needs an end address. */
    public boolean endAddress;
    /** Local selection state of the list, not sent by the server. */
    public boolean isSelected;
}
