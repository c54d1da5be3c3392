package app.util;

import android.location.Location;

import com.baidu.location.BDLocation;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LocationUtils {

    /**
     * A Location with the fix's position, speed, accuracy, bearing and time. Provider "gps" for a
     * GPS fix (locType 61), else "network". A time that cannot be read gives the current time.
     */
    public static Location toAndroidLocation(BDLocation bdLocation) {
        Location location = new Location(bdLocation.getLocType() == 61 ? "gps" : "network");
        location.setLatitude(bdLocation.getLatitude());
        location.setLongitude(bdLocation.getLongitude());
        location.setSpeed(bdLocation.getSpeed());
        location.setAccuracy(bdLocation.getRadius());
        location.setBearing(bdLocation.getDirection());
        long time = System.currentTimeMillis();
        try {
            if (bdLocation.getTime() != null) {
                time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(bdLocation.getTime()).getTime();
            }
        } catch (Exception e) {
            // keep the current time
        }
        location.setTime(time);
        return location;
    }
}
