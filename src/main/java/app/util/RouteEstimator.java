/*
 * Estimates driving distance and time for an order using Baidu route search, and for errand orders
 * also the distance of a second leg. The constructor starts the first search from startNode to
 * realEndNode. Its result fills distance and duration, then either reports to the callback or
 * starts a second search from realEndNode to endNode. Whether a result belongs to the first or the
 * second search depends on whether distance and duration are still empty.
 */
package app.util;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.BaseOrder;

import java.text.DecimalFormat;
import java.util.List;
import util.StringUtils;

public class RouteEstimator implements OnGetRoutePlanResultListener {

    /**
     * destination holds realEndNode, the end of the first leg and the start of the second;
     * errandDestination holds endNode, the end of the second leg.
     */
    private PlanNode destination;
    private PlanNode errandDestination;

    private RoutePlanSearch routeSearch;

    private RouteCallback callback;

    private String duration;
    private String distance;
    private String errandDistance;

    private BaseOrder order;

    public RouteEstimator(PlanNode startNode, PlanNode endNode,PlanNode realEndNode,RouteCallback callback,BaseOrder order) {
        destination = realEndNode;
        errandDestination = endNode;
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
        DrivingRoutePlanOption option = new DrivingRoutePlanOption();
        option.from(startNode);
        option.to(realEndNode);
        routeSearch.drivingSearch(option);
        this.callback = callback;
        this.order = order;
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // Empty fields mean this is the first search's result; after it, both are set to a number
        // or "未知", so the second result takes the else branch.
        if (StringUtils.isEmpty(distance) || StringUtils.isEmpty(duration)) {
            if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                distance = "未知";
                duration = "未知";
            } else {
                //获取第一个路线规划线
                List<DrivingRouteLine> routeLines = drivingRouteResult.getRouteLines();
                if (routeLines != null && routeLines.size() != 0) {
                    DecimalFormat format = new DecimalFormat("0.0");
                    DrivingRouteLine line = routeLines.get(0);
                    // Distance is taken as metres and duration as seconds: 8760 gives "8.8" km,
                    // and 1530 gives "25" minutes because the integer division truncates.
                    distance = format.format(line.getDistance()/1000.0);
                    duration = String.valueOf(line.getDuration()/60);
                } else {
                    distance = "未知";
                    duration = "未知";
                }
            }
            if (order.orderType.equals("errand")) {
                DrivingRoutePlanOption option = new DrivingRoutePlanOption();
                option.from(destination);
                option.to(errandDestination);
                routeSearch.drivingSearch(option);
            } else {
                // Non-errand orders get "0" as the errand distance, and no second search is made.
                callback.onRouteResult(duration, distance, "0",order);
            }
        } else {
            // Second-leg result: only its distance is kept, with the same km formatting, and the
            // first leg's duration and distance are passed along unchanged.
            if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                errandDistance = "未知";
            } else {
                List<DrivingRouteLine> routeLines = drivingRouteResult.getRouteLines();
                if (routeLines != null && routeLines.size() != 0) {
                    DecimalFormat format = new DecimalFormat("0.0");
                    errandDistance = format.format(routeLines.get(0).getDistance()/1000.0);
                } else {
                    errandDistance = "未知";
                }
            }
            callback.onRouteResult(duration, distance, errandDistance, order);
        }
    }

    public interface RouteCallback {
        //errandDistance-跑腿距离
        void onRouteResult(String duration, String distance, String errandDistance, BaseOrder order);
    }
}
