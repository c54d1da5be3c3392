package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;

/**
 * Map helpers for the order markers around the driver.
 */
public class DriverMarkerManager {

    /**
     * The smallest bounds holding every marker point and the driver's own position, so the camera
     * can show them all at once.
     */
    public static LatLngBounds getBounds(List<LatLng> points, LatLng driver) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        builder.include(driver);
        return builder.build();
    }
}
