// Stand-in for the Baidu map SDK's MapStatus: the map's centre and, after a bounds update, the
// bounds it shows.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {
    public final LatLng target;
    public final LatLngBounds bound;

    MapStatus(LatLng target, LatLngBounds bound) {
        this.target = target;
        this.bound = bound;
    }
}
