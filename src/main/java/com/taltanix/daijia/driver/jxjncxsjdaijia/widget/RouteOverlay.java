/*
 * Turns one stored driving route into overlay options for the map. addRoute only keeps the route,
 * and addToMap calls the inherited redraw(). buildOptions joins the waypoints of every step, in
 * step order, into a single polyline. Both click callbacks return false.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线: draws a planned driving route as one line through the points of all its steps.
 */
public class RouteOverlay extends OverlayManager {

    private DrivingRouteLine route;

    public RouteOverlay(BaiduMap map) {
        super(map);
    }

    public void addRoute(DrivingRouteLine route) {
        this.route = route;
    }

    /**
     * 将路线添加到地图
     */
    public void addToMap() {
        redraw();
    }

    @Override
    public List<OverlayOptions> buildOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        // With no route, or a route without steps, the list comes back empty and no line is added.
        if (route == null || route.getAllStep() == null) {
            return options;
        }
        List<LatLng> points = new ArrayList<>();
        for (DrivingRouteLine.DrivingStep step : route.getAllStep()) {
            // A step with no waypoints is skipped, so the line joins its neighbouring steps
            // directly.
            if (step.getWayPoints() != null) {
                points.addAll(step.getWayPoints());
            }
        }
        // A line needs at least two points.
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points));
        }
        return options;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
