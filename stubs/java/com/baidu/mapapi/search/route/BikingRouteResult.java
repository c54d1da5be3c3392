// Stand-in for the Baidu map SDK's BikingRouteResult (never produced: the stand-in RoutePlanSearch
// plans driving routes only).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
