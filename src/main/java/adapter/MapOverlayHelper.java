package adapter;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.BaseOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单地图标记: the start and end markers of an order on a flow screen's map.
 */
public class MapOverlayHelper {

    /**
     * Adds the start marker (z-index 1) and the end marker (z-index 2) when asked for and when the
     * order has that place's coordinates (0 means none). With showRoute the map is moved so the
     * driver and the shown places are all in view.
     */
    public static void drawOrderOverlays(Context context, BaseOrder order, MapView mapView,
                                         boolean showStart, boolean showEnd, boolean showRoute) {
        if (order == null || mapView == null) {
            return;
        }
        BaiduMap baiduMap = mapView.getMap();
        List<LatLng> points = new ArrayList<>();
        if (showStart && order.startLat != 0 && order.startLng != 0) {
            LatLng start = new LatLng(order.startLat, order.startLng);
            baiduMap.addOverlay(new MarkerOptions().position(start)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.freight_start)).zIndex(1));
            points.add(start);
        }
        if (showEnd && order.endLat != 0 && order.endLng != 0) {
            LatLng end = new LatLng(order.endLat, order.endLng);
            baiduMap.addOverlay(new MarkerOptions().position(end)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.freight_end)).zIndex(2));
            points.add(end);
        }
        if (showRoute) {
            BDLocation location = DriverApp.getInstance().getBdLocation();
            if (location != null) {
                points.add(new LatLng(location.getLatitude(), location.getLongitude()));
            }
            if (points.size() == 1) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(points.get(0)));
            } else if (points.size() > 1) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (LatLng point : points) {
                    builder.include(point);
                }
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
            }
        }
    }
}
