// Stand-in for the Baidu map SDK's BaiduMap: it keeps the overlays, my-location data, listeners,
// info window and map status it is given and hands the status and markers back
// (getMapStatus, getMarkersInBounds). The first load callback set is called once on the main
// looper, as the real map does after its first render.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Records what it is given and draws nothing: the SDK's map renders overlays, the location layer
 * and info windows on screen, while this stub only stores the flags and location data set on it.
 */
public class BaiduMap {
    final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(null, null);
    private OnMapLoadedCallback loadedCallback;
    private boolean loadPosted;
    private OnMarkerClickListener markerClickListener;
    private InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private boolean buildingsEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;

    BaiduMap() {
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (!loadPosted) {
            loadPosted = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (loadedCallback != null) {
                    loadedCallback.onMapLoaded();
                }
            });
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
        infoWindow = null;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public void setMapStatus(MapStatusUpdate update) {
        LatLng target = update.target != null ? update.target : update.bounds.getCenter();
        status = new MapStatus(target, update.bounds);
    }

    /**
     * Takes the new status at once, with no animation, unlike the SDK map, which moves to it over
     * a short time.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                LatLng p = ((Marker) overlay).getPosition();
                if (p.latitude >= bounds.southwest.latitude && p.latitude <= bounds.northeast.latitude
                        && p.longitude >= bounds.southwest.longitude && p.longitude <= bounds.northeast.longitude) {
                    markers.add((Marker) overlay);
                }
            }
        }
        return markers;
    }
}
