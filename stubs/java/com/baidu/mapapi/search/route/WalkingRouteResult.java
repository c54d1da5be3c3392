// Stand-in for the Baidu map SDK's WalkingRouteResult (never produced: the stand-in RoutePlanSearch
// plans driving routes only).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
