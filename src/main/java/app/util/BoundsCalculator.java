/*
 * Computes the smallest latitude/longitude box around a list of map points by scanning once for
 * the extreme coordinates, then building bounds from the north-east and south-west corners.
 */
package app.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;

public class BoundsCalculator {

    public static LatLngBounds computeBounds(List<LatLng> list) {
        if (list !=null && list.size() > 0) {
            LatLng firstItem = list.get(0);
            double maxLat = firstItem.latitude;
            double minLat = firstItem.latitude;
            double maxLng = firstItem.longitude;
            // Seeding with the first point keeps a one-point list valid: all four extremes equal
            // that point, giving a zero-size box.
            double minLng = firstItem.longitude;

            for (LatLng item : list) {
                if (item.latitude > maxLat)
                    maxLat = item.latitude;
                if (item.latitude < minLat)
                    minLat = item.latitude;
                if (item.longitude > maxLng)
                    maxLng = item.longitude;
                if (item.longitude < minLng)
                    minLng = item.longitude;
            }

            LatLng ne = new LatLng(maxLat, maxLng);
            LatLng sw = new LatLng(minLat, minLng);

            return new LatLngBounds.Builder()
                    .include(ne)
                    .include(sw)
                    .build();
        }
        // Null or empty input gives null, so callers must check before using the bounds.
        return null;
    }

}
