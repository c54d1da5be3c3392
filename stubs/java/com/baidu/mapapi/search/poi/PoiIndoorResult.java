// Stand-in for the Baidu map SDK's PoiIndoorResult (never produced by the stand-in PoiSearch).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
