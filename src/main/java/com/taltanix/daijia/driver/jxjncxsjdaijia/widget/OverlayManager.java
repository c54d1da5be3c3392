/*
 * Keeps the options and the Overlay objects a subclass puts on a BaiduMap, so they can be removed
 * and redrawn as a set. redraw clears what was added before, asks buildOptions for a fresh list,
 * adds each entry and keeps the returned overlays. clearOverlays removes them, and zoomToFit
 * frames the markers among them. Every public method here does nothing when map is null.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener,
        BaiduMap.OnPolylineClickListener {

    /**
     * 百度地图对象
     */
    BaiduMap map = null;

    private List<OverlayOptions> overlayOptions = null;
    /**
     * Holds the overlays returned by addOverlay; clearOverlays needs them to take the drawn items
     * off the map.
     */
    List<Overlay> overlays = null;

    /**
     * 通过一个BaiduMap 对象构造
     *
     * @param map
     */
    public OverlayManager(BaiduMap map) {
        this.map = map;
        if (overlayOptions == null) {
            overlayOptions = new ArrayList<OverlayOptions>();
        }
        if (overlays == null) {
            overlays = new ArrayList<Overlay>();
        }
    }

    /**
     * 添加所有overlay 到地图
     */
    public final void redraw() {
        if (this.map == null) {
            return;
        }

        // Clearing first stops a second redraw from drawing every item twice.
        this.clearOverlays();


        // 将所有的overlay 添加到地图上
        if(this.buildOptions() != null) {
            // buildOptions runs a second time here, so the list that is added comes from this
            // call.
            overlayOptions.addAll(this.buildOptions());
        }
        for (OverlayOptions option : overlayOptions) {
            overlays.add(map.addOverlay(option));
        }
    }

    /**
     * 删除所有覆盖物
     */
    public final void clearOverlays() {
        if (this.map == null) {
            return;
        }
        for (Overlay marker : overlays) {
            marker.remove();
        }
        overlayOptions.clear();
        overlays.clear();
    }

    /**
     * 将地图缩放到覆盖物可见的大小
     */
    public void zoomToFit() {
        if (this.map == null) {
            return;
        }

        // Only Marker positions go into the bounds, and with no overlays the camera is left
        // unchanged.
        if (overlays.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Overlay o : overlays) {
                if (o instanceof Marker) {
                    Marker marker = (Marker) o;
                    builder.include(marker.getPosition());
                }
            }
            map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder
                    .build()));
        }
    }

    /**
     * 获取overlay数据源
     *
     * @return
     */
    public abstract List<OverlayOptions> buildOptions();


}
