// Stand-in for the Baidu map SDK's PoiInfo: a named place with its position, address and city.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public LatLng location;
    public String address;
    public String city;
}
