// Part of the Baidu map search stand-in (no class of the real SDK): the small place book that
// GeoCoder, PoiSearch and the location stand-in read. One place a line,
// "lat,lng,province,city,street,streetNumber,name", from the file named by
// -Dstub.places=<path>; a few places in Chengdu when none is named.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PlaceBook {
    private static final List<String> BUILT_IN = Arrays.asList(
            "30.657401,104.065809,四川省,成都市,人民南路一段,86号,天府广场",
            "30.631500,104.083700,四川省,成都市,春熙路,,春熙路",
            "30.579920,103.955870,四川省,成都市,机场路,,成都双流国际机场",
            "30.696460,104.073330,四川省,成都市,二环路北二段,,成都火车站");

    public static final class Place {
        public final LatLng location;
        public final String province, city, street, streetNumber, name;

        Place(String[] f) {
            location = new LatLng(Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim()));
            province = f[2].trim();
            city = f[3].trim();
            street = f[4].trim();
            streetNumber = f[5].trim();
            name = f[6].trim();
        }

        public PoiInfo toPoiInfo() {
            PoiInfo poi = new PoiInfo();
            poi.name = name;
            poi.location = location;
            poi.address = street + streetNumber;
            poi.city = city;
            return poi;
        }
    }

    public static List<Place> places() {
        List<String> lines = new ArrayList<>();
        String path = System.getProperty("stub.places");
        if (path != null) {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException e) {
                android.util.Log.w("PlaceBook", "places " + path + ": " + e);
            }
        }
        if (lines.isEmpty()) {
            lines = BUILT_IN;
        }
        List<Place> places = new ArrayList<>();
        for (String line : lines) {
            String[] f = line.split(",", -1);
            if (f.length >= 7 && !line.trim().startsWith("#")) {
                places.add(new Place(f));
            }
        }
        return places;
    }

    /** The nearest place within maxMetres, or null. */
    public static Place nearest(LatLng point, double maxMetres) {
        Place best = null;
        double bestDistance = maxMetres;
        for (Place place : places()) {
            double d = DistanceUtil.getDistance(point, place.location);
            if (d <= bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }
}
