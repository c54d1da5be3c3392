// Stand-in for the Baidu map SDK's PoiSearch: searchInCity finds the places of the place book
// whose city matches (either name containing the other, so "成都" finds "成都市") and whose name
// or street contains the keyword, and answers on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (PlaceBook.Place place : PlaceBook.places()) {
            boolean inCity = option.city == null || place.city.contains(option.city) || option.city.contains(place.city);
            boolean matches = option.keyword == null || place.name.contains(option.keyword) || place.street.contains(option.keyword);
            if (inCity && matches) {
                found.add(place.toPoiInfo());
            }
        }
        PoiResult result = new PoiResult(found);
        final OnGetPoiSearchResultListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onGetPoiResult(result));
        }
        return true;
    }
}
