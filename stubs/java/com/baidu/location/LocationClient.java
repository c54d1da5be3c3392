// Stand-in for the Baidu location SDK's LocationClient: a device stand-in. After start() it hands
// its listeners a GPS fix (locType 61) on the main looper at once and then every scan span, walking
// the "lat,lng" lines of the track file named by -Dstub.location.track=<path> and staying on the
// last point (one fixed point in Chengdu when no track is named). Speed (km/h) and direction come
// from the step between points, the address from the nearest place of the place book. A
// Robolectric test moves the driver by advancing the main looper's clock.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final List<LatLng> track = loadTrack();
    private LocationClientOption option = new LocationClientOption();
    private int index;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            deliver();
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    private void deliver() {
        LatLng prev = track.get(Math.max(0, Math.min(index - 1, track.size() - 1)));
        LatLng here = track.get(Math.min(index, track.size() - 1));
        if (index < track.size()) {
            index++;
        }
        BDLocation location = new BDLocation();
        location.setLatitude(here.latitude);
        location.setLongitude(here.longitude);
        double metres = DistanceUtil.getDistance(prev, here);
        location.setSpeed(option.scanSpan >= 1000 ? (float) (metres / (option.scanSpan / 1000.0) * 3.6) : 0f);
        location.setDirection(metres > 0 ? bearing(prev, here) : 0f);
        location.setRadius(10f);
        location.setLocType(61);
        location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        PlaceBook.Place place = PlaceBook.nearest(here, Double.MAX_VALUE);
        if (place != null) {
            location.setAddr(new Address.Builder().province(place.province).city(place.city)
                    .street(place.street).build());
        }
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private static float bearing(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    private static List<LatLng> loadTrack() {
        List<LatLng> points = new ArrayList<>();
        String path = System.getProperty("stub.location.track");
        if (path != null) {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    String[] f = line.trim().split(",");
                    if (f.length >= 2 && !line.trim().startsWith("#")) {
                        points.add(new LatLng(Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim())));
                    }
                }
            } catch (IOException | NumberFormatException e) {
                android.util.Log.w("LocationClient", "track " + path + ": " + e);
            }
        }
        if (points.isEmpty()) {
            points.add(new LatLng(30.657401, 104.065809));
        }
        return points;
    }
}
