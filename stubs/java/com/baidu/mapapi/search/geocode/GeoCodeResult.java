// Stand-in for the Baidu map SDK's GeoCodeResult: the forward geocoding answer (never produced by
// the stand-in GeoCoder, which only reverse-geocodes).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
