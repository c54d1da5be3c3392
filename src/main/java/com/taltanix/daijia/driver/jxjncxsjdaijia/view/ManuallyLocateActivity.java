/*
 * Lets the driver pick a place and hands it back to the caller. At start the map is centred on the
 * driver's last position and GeoCoder is asked to reverse-geocode it; onGetReverseGeoCodeResult
 * turns the answer into currentPlace and labels the current-place text with it. Each edit of the
 * search box asks PoiSearch for matches in the configured city, and onGetPoiResult rebuilds places
 * and the list rows. Tapping a row or the current-place text passes that PoiInfo to returnPlace,
 * which sets the result and finishes.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.taltanix.daijia.driver.jxjncxsjdaijia.AppConfig;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a place: the place at the driver's position (reverse-geocoded) or one found by a keyword
 * search in the current city. Returns RESULT_OK with "lat", "lng", "business" (the place name) and
 * "detail" (its street address). The "hint" extra is the title and the search hint.
 */
public class ManuallyLocateActivity extends BaseActivity implements OnGetPoiSearchResultListener,
        OnGetGeoCoderResultListener {

    private MapView mapView;
    private TextView currentPlaceText;
    private EditText searchEdit;

    private PoiSearch poiSearch;
    private GeoCoder geoCoder;

    /**
     * Null until a reverse-geocode answer with address detail arrives, so until then a tap on the
     * current-place text does nothing.
     */
    private PoiInfo currentPlace;
    /**
     * Swapped for a new list on each search answer; row N of placeAdapter is built from element N,
     * which the item click relies on.
     */
    private List<PoiInfo> places = new ArrayList<>();
    private ArrayAdapter<String> placeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manually_locate);
        setTranslucentStatus();

        TextView title = findViewById(R.id.title);
        searchEdit = findViewById(R.id.locate_search);
        mapView = findViewById(R.id.locate_map);
        currentPlaceText = findViewById(R.id.locate_current);
        ListView placeList = findViewById(R.id.locate_list);

        // Optional: when it is missing or empty, the title and search hint keep the layout's own
        // text.
        String hint = getIntent().getStringExtra("hint");
        if (StringUtils.isNotEmpty(hint)) {
            title.setText(hint);
            searchEdit.setHint(hint);
        }

        placeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        placeList.setAdapter(placeAdapter);
        // position indexes places directly, so the adapter and the list must be filled in the same
        // order, as onGetPoiResult does.
        placeList.setOnItemClickListener((parent, view, position, id) -> returnPlace(places.get(position)));
        currentPlaceText.setOnClickListener(v -> {
            if (currentPlace != null) {
                returnPlace(currentPlace);
            }
        });

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change with non-blank text starts a new city search on the trimmed text;
                // clearing the box starts none and leaves the last rows shown.
                if (StringUtils.isNotEmpty(s.toString().trim())) {
                    poiSearch.searchInCity(new PoiCitySearchOption()
                            .city(AppConfig.getInstance().getDecryptedString("city", "成都"))
                            .keyword(s.toString().trim()));
                }
            }
        });

        // The driver's position is the first offer; a position of 0,0 means no fix yet.
        BDLocation location = DriverApp.getInstance().getBdLocation();
        // A zero in either coordinate skips both centring and reverse geocoding, so currentPlace
        // stays null and only the search can supply a place.
        if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }
    }

    /**
     * Sends the chosen place back as RESULT_OK; name and address are passed as they are, so the
     * caller may receive null for either.
     */
    private void returnPlace(PoiInfo place) {
        Intent intent = new Intent();
        intent.putExtra("lat", place.location.latitude);
        intent.putExtra("lng", place.location.longitude);
        intent.putExtra("business", place.name);
        intent.putExtra("detail", place.address);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A failed or empty answer leaves places empty, so the rows are cleared rather than kept
        // from the previous search.
        places = new ArrayList<>();
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && result.getAllPoi() != null) {
            places.addAll(result.getAllPoi());
        }
        placeAdapter.clear();
        for (PoiInfo poi : places) {
            // Each row is the name over the address; a null address gives an empty second line, so
            // "Station" becomes "Station\n".
            placeAdapter.add(poi.name + "\n" + (poi.address == null ? "" : poi.address));
        }
        placeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // An answer without address detail is ignored and any earlier currentPlace is kept.
        if (result == null || result.getAddressDetail() == null) {
            return;
        }
        // The coordinates come from the driver's position when the answer arrives, not from the
        // geocode result.
        BDLocation location = DriverApp.getInstance().getBdLocation();
        ReverseGeoCodeResult.AddressComponent address = result.getAddressDetail();
        // Null parts count as empty and are joined without a space: street "Main Rd" with number
        // "12" gives "Main Rd12".
        String street = (address.street == null ? "" : address.street)
                + (address.streetNumber == null ? "" : address.streetNumber);
        currentPlace = new PoiInfo();
        currentPlace.location = new LatLng(location.getLatitude(), location.getLongitude());
        currentPlace.address = street;
        // The name is the first nearby POI's; with no POI list it stays null and the label falls
        // back to the street.
        if (result.getPoiList() != null && result.getPoiList().size() > 0) {
            currentPlace.name = result.getPoiList().get(0).name;
        }
        currentPlaceText.setText(StringUtils.isNotEmpty(currentPlace.name) ? currentPlace.name : street);
    }

    /**
     * The forward geocode, POI detail and indoor callbacks are required by the two listener
     * interfaces and are not used here.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Baidu's MapView must be told of resume, pause and destroy by its host activity, which
        // these three overrides do.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
