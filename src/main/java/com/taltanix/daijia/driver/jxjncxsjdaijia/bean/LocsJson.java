/*
 * Root object holding the orderLocations list of LocPoint fixes.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

import java.util.List;

public class LocsJson {
    public List<LocPoint> orderLocations;
}
