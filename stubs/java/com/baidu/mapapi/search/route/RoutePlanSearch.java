// Stand-in for the Baidu map SDK's RoutePlanSearch: drivingSearch plans a route straight from
// point to point (start, pass-by points, end). Its distance is the sum of the great-circle legs
// and its duration that distance at 30 km/h. The answer comes through the listener on the main
// looper; a plan without start or end answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    private static final double SPEED_METRES_PER_SECOND = 30 / 3.6;

    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        DrivingRouteResult result;
        if (option.from == null || option.to == null) {
            result = new DrivingRouteResult(null);
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            List<LatLng> points = new ArrayList<>();
            points.add(option.from.location);
            if (option.passBy != null) {
                for (PlanNode node : option.passBy) {
                    points.add(node.location);
                }
            }
            points.add(option.to.location);
            double metres = 0;
            for (int i = 1; i < points.size(); i++) {
                metres += DistanceUtil.getDistance(points.get(i - 1), points.get(i));
            }
            DrivingRouteLine line = new DrivingRouteLine((int) Math.round(metres),
                    (int) Math.round(metres / SPEED_METRES_PER_SECOND), points);
            result = new DrivingRouteResult(Collections.singletonList(line));
        }
        final OnGetRoutePlanResultListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onGetDrivingRouteResult(result));
        }
        return true;
    }
}
