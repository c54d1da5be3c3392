package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

/**
 * One day of the weather service's forecast.
 */
public class Forecast {
    private String high;
    private String low;
    private String type;

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getType() {
        return type;
    }
}
