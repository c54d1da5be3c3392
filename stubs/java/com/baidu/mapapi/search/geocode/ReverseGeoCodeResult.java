// Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the address parts and nearby places of a
// point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    private final AddressComponent addressDetail;
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(AddressComponent addressDetail, List<PoiInfo> poiList) {
        this.addressDetail = addressDetail;
        this.poiList = poiList;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    /**
     * Holds four address parts only, unlike the SDK's AddressComponent, which also has a district.
     */
    public static class AddressComponent {
        public String province;
        public String city;
        public String street;
        public String streetNumber;
    }
}
