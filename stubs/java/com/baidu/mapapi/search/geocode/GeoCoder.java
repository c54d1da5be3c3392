// Stand-in for the Baidu map SDK's GeoCoder: reverse-geocodes from the place book. The nearest
// place within 3 km gives the street, number and place name; farther out the street is the
// coordinates as text. The answer comes on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
        List<PoiInfo> pois = new ArrayList<>();
        PlaceBook.Place place = PlaceBook.nearest(option.location, 3000);
        if (place != null) {
            address.province = place.province;
            address.city = place.city;
            address.street = place.street;
            address.streetNumber = place.streetNumber;
            pois.add(place.toPoiInfo());
        } else {
            address.street = String.format(Locale.US, "%.6f,%.6f", option.location.latitude, option.location.longitude);
        }
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(address, pois);
        final OnGetGeoCoderResultListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onGetReverseGeoCodeResult(result));
        }
        return true;
    }
}
