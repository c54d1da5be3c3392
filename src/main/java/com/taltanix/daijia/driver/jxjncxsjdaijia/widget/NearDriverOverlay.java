/*
 * Draws nearby drivers on a Baidu map as markers, shows a pop-up card for the tapped one, and
 * offers static helpers for map bounds and distances. setDrivers must run before the inherited
 * redraw and before any marker tap. buildOptions makes one marker per driver with a free or busy
 * icon and stores the driver's list index as the marker's z-index. onMarkerClick reads that index
 * back to find the driver. The card's photo is fetched through a Volley ImageLoader backed by
 * ImageCache, and the card is shown only from the loader's callbacks.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.NearDriver;

import cache.ImageCache;
import app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class NearDriverOverlay extends OverlayManager {

    private LayoutInflater inflater;
    private List<NearDriver> drivers;
    private View overlayView;    //自定义图标View
    private ImageLoader imageLoader;
    private Context context;

    /**
     * Sphere radius in metres used by getDistance.
     */
    private static final double EARTH_RADIUS = 6378137.0;
    private static final double DEG_TO_RAD = Math.PI / 180;

    /**
     * Only getBoundingBox uses this truncated value of pi; getDistance uses DEG_TO_RAD.
     */
    private static final double PI = 3.14159265;

    public NearDriverOverlay(Context context, BaiduMap baiduMap) {
        super(baiduMap);
        inflater = LayoutInflater.from(context);
        // Each overlay gets its own request queue, and every photo load made by this overlay
        // shares it.
        RequestQueue queue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(queue, new ImageCache());
        this.context = context;
    }

    public void setDrivers(List<NearDriver> drivers) {
        this.drivers = drivers;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Closing the open card first keeps a card from an earlier tap from staying up while the
        // new photo loads.
        map.hideInfoWindow();

        // buildOptions set the z-index to the driver's list position. If the list has been
        // replaced by a shorter one since the markers were built, the index can run past its end.
        // The tap is then consumed and no card is shown.
        int index = marker.getZIndex();
        if (index >= drivers.size()) {
            return true;
        }
        final NearDriver driver = drivers.get(index);
        final View overlay = inflater.inflate(R.layout.near_map_overlay, null);
        final TextView distanceView = (TextView) overlay.findViewById(R.id.distance);
        TextView driverName = (TextView) overlay.findViewById(R.id.map_drive_name);
        driverName.setText(driver.driverName);
        distanceView.setText(context.getString(R.string.near_from) + driver.driverDistance);
        final ImageView photo = (ImageView) overlay.findViewById(R.id.map_driver_photo);
        // Volley calls onResponse at once with any cached bitmap, or with null, and again when the
        // download ends. The card can therefore be shown first with the default photo and then
        // rebuilt with the real one. onErrorResponse shows the default photo.
        imageLoader.get(driver.driverHead, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Bitmap bitmap = response.getBitmap();
                if (bitmap != null) {
                    Bitmap circle = AppUtil.scaleToCircle(bitmap, 60);
                    photo.setImageBitmap(circle);
                } else {
                    photo.setImageResource(R.mipmap.map_driver_photo);
                }
                // fromView renders the card to a bitmap at this moment, so the photo must be set
                // before this line, and later changes to the views do not reach the map. The
                // negative y offset, equal to the icon's height, lifts the card above the marker
                // icon.
                InfoWindow window =
                        new InfoWindow(
                                BitmapDescriptorFactory.fromView(overlay),
                                new LatLng(driver.driverLat, driver.driverLng), -getIconHeight(),
                                new InfoWindow.OnInfoWindowClickListener() {
                                    @Override
                                    public void onInfoWindowClick() {
                                        map.hideInfoWindow();
                                    }
                                }
                        );
                map.showInfoWindow(window);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                photo.setImageResource(R.mipmap.map_driver_photo);
                InfoWindow window =
                        new InfoWindow(
                                BitmapDescriptorFactory.fromView(overlay),
                                new LatLng(driver.driverLat, driver.driverLng), -getIconHeight(),
                                new InfoWindow.OnInfoWindowClickListener() {
                                    @Override
                                    public void onInfoWindowClick() {
                                        map.hideInfoWindow();
                                    }
                                }
                        );
                map.showInfoWindow(window);
            }

        });

        return true;
    }

    /**
     * Decodes the free-driver icon on every call and returns its height in pixels, which is used
     * as the card's offset.
     */
    private int getIconHeight() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.mipmap.daijia_driver_icon);
        return b.getHeight();
    }

    /**
     * Returns false, so polyline taps are not consumed here.
     */
    @Override
    public  boolean onPolylineClick(Polyline p0){
        return false;
    };

    @Override
    public List<OverlayOptions> buildOptions() {
        List<OverlayOptions> list = new ArrayList<OverlayOptions>();
        if (drivers != null) {
            int size = drivers.size();
            // Both icons are rendered once per call and shared by every marker.
            BitmapDescriptor busyDriver = BitmapDescriptorFactory.fromBitmap(toBitmap(createOverlayView(1)));
            BitmapDescriptor freeDriver = BitmapDescriptorFactory.fromBitmap(toBitmap(createOverlayView(0)));

            for (int i = 0; i < size; i++) {
                NearDriver driver = drivers.get(i);
                MarkerOptions mark;
                // Status 0 picks the free icon and any other value picks the busy one. zIndex(i)
                // is the link back to drivers that onMarkerClick uses.
                if (driver.driverStatus == 0) {
                    mark = new MarkerOptions().position(new LatLng(driver.driverLat, driver.driverLng)).icon(freeDriver).zIndex(i);
                } else {
                    mark = new MarkerOptions().position(new LatLng(driver.driverLat, driver.driverLng)).icon(busyDriver).zIndex(i);
                }
                list.add(mark);
            }
        }

        // An unset driver list gives an empty list, so redraw adds nothing.
        return list;
    }

    /**
     * View转换Bitmap对象
     *
     * @param view
     * @return
     */
    public static Bitmap toBitmap(View view) {
        // A view that was never attached has no size, so it is measured with UNSPECIFIED specs to
        // take its natural size and is laid out at the origin before the drawing cache is read.
        // Dropping the old cache first stops a stale image from being returned when the same view
        // is converted again.
        view.destroyDrawingCache();
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache(true);

    }

    /**
     * 创建司机图标View
     *
     * @return
     */
    private View createOverlayView(NearDriver driver) {
        try {
            // Works like the status overload below, taking the status from the driver.
            overlayView = inflater.inflate(R.layout.map_overlay, null);
            ImageView pic = (ImageView) overlayView.findViewById(R.id.driver_icon);
            if (driver.driverStatus == 0) { //空闲司机
                pic.setImageResource(R.mipmap.daijia_driver_icon);
            } else {    //忙碌司机
                pic.setImageResource(R.mipmap.busy_driver);
            }
            return overlayView;
        } catch (Exception e) {
            return inflater.inflate(R.layout.map_overlay, null);
        }
    }

    /**
     * 创建司机图标View
     *
     * @return
     */
    private View createOverlayView(int status) {
        try {
            // Each call inflates a fresh view, so the free and busy icons in buildOptions come
            // from separate views, and overlayView keeps only the latest one. If any step fails, a
            // plain inflated layout with its default image is returned.
            overlayView = inflater.inflate(R.layout.map_overlay, null);
            ImageView pic = (ImageView) overlayView.findViewById(R.id.driver_icon);
            if (status == 0) { //空闲司机
                pic.setImageResource(R.mipmap.daijia_driver_icon);
            } else {    //忙碌司机
                pic.setImageResource(R.mipmap.busy_driver);
            }
            return overlayView;
        } catch (Exception e) {
            return inflater.inflate(R.layout.map_overlay, null);
        }
    }

    @Override
    public void zoomToFit() {
        // Fits the camera to the markers added by the last redraw.
        super.zoomToFit();
    }

    /**
     * Returns a box centred on position that is tall enough to reach the farthest driver north or
     * south and wide enough for the farthest east or west, so position stays in the middle of the
     * view. Example: position (30.00, 120.00) with drivers at (30.02, 119.97) and (29.99, 120.01)
     * gives offset 0.02 and longOffset 0.03, so the corners are (30.02, 119.97) and (29.98,
     * 120.03). A null or empty list gives null.
     */
    public static LatLngBounds getDriverBounds(List<NearDriver> points, LatLng position) {
        // 以position为中心，取包含所有司机的矩形范围，构成LatLngBounds
        if (points != null && points.size() > 0) {
            NearDriver temp = points.get(0);
            double north = temp.driverLat;
            double south = temp.driverLat;

            double east = temp.driverLng;
            double west = temp.driverLng;

            for (NearDriver driver : points) {
                if (driver.driverLat > north) {
                    north = driver.driverLat;
                }
                if (driver.driverLat < south) {
                    south = driver.driverLat;
                }
                if (driver.driverLng > east) {
                    east = driver.driverLng;
                }
                if (driver.driverLng < west) {
                    west = driver.driverLng;
                }
            }
            double offset = Math.max(Math.abs(north - position.latitude), Math.abs(south - position.latitude));
            double longOffset = Math.max(Math.abs(east - position.longitude), Math.abs(west - position.longitude));

            LatLng northwest = new LatLng(position.latitude + offset, position.longitude - longOffset);
            LatLng southeast = new LatLng(position.latitude - offset, position.longitude + longOffset);
            return new LatLngBounds.Builder().include(northwest)
                    .include(southeast).build();
        }
        return null;
    }

    /**
     * Builds the same centred box as getDriverBounds over plain points. With no points it returns
     * a box 0.1 degree each way around position instead of null.
     */
    public static LatLngBounds getPointBounds(List<LatLng> points, LatLng position) {
        // 以position为中心，取包含所有点的矩形范围，构成LatLngBounds
        if (points != null && points.size() > 0) {
            LatLng temp = points.get(0);
            double north = temp.latitude;
            double south = temp.latitude;

            double east = temp.longitude;
            double west = temp.longitude;

            for (LatLng driver : points) {
                if (driver.latitude > north) {
                    north = driver.latitude;
                }
                if (driver.latitude < south) {
                    south = driver.latitude;
                }
                if (driver.longitude > east) {
                    east = driver.longitude;
                }
                if (driver.longitude < west) {
                    west = driver.longitude;
                }
            }
            double northDis = Math.abs(north - position.latitude);
            double southDis = Math.abs(south - position.latitude);

            double offset = northDis > southDis ? northDis : southDis;

            double eastDis = Math.abs(east - position.longitude);
            double westDis = Math.abs(west - position.longitude);

            double longOffset = eastDis > westDis ? eastDis : westDis;

            LatLng southeast = new LatLng(position.latitude - offset, position.longitude + longOffset);
            LatLng northwest = new LatLng(position.latitude + offset, position.longitude - longOffset);
            return new LatLngBounds.Builder().include(northwest)
                    .include(southeast).build();
        } else {
            LatLng southeast = new LatLng(position.latitude - 0.1, position.longitude + 0.1);
            LatLng northwest = new LatLng(position.latitude + 0.1, position.longitude - 0.1);
            return new LatLngBounds.Builder().include(northwest)
                    .include(southeast).build();
        }
    }

    /**
     * Returns the great-circle distance in metres by the haversine formula, rounded to four
     * decimal places; the parameters take longitude first. Example: from (0, 0) to (1, 0), b is
     * pi/180 and s is pi/180 radians, which times 6378137 is about 111319.4908 m.
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = lat1 * DEG_TO_RAD;
        double radLat2 = lat2 * DEG_TO_RAD;
        double a = radLat1 - radLat2;
        double b = (lng1 - lng2) * DEG_TO_RAD;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    /**
     * 计算给定点周围指定距离（米）的矩形范围
     *
     * @return double[4] = [ minLat,minLong,maxLat,maxLong ]
     */
    public static double[] getBoundingBox(double latitude, double longitude, double distanceInMeters) {
        // 每度对应的米数
        double metersPerDegree = 111293.63611111112;
        // At 1000 m this gives about 0.008985 degrees of latitude on either side.
        double latitudeOffset = 1.0 / metersPerDegree * distanceInMeters;
        double minLat = latitude - latitudeOffset;
        double maxLat = latitude + latitudeOffset;
        // A degree of longitude shrinks by cos(latitude); PI / 180 turns degrees to radians. At
        // latitude 60, 1000 m gives about 0.01797 degrees. Near the poles the offset grows without
        // bound.
        double longitudeOffset = 1.0 / (metersPerDegree * Math.cos(latitude * (PI / 180))) * distanceInMeters;
        double minLon = longitude - longitudeOffset;
        double maxLon = longitude + longitudeOffset;
        return new double[]{minLat, minLon, maxLat, maxLon};
    }
}
