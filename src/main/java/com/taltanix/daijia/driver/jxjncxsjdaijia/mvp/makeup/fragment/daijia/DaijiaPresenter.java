/*
 * Runs the form for making up a designated-driver order. updateLocations starts a Baidu driving
 * route search, and onGetDrivingRouteResult turns the first route into kilometres and whole
 * minutes for the view. updateEstimate and loadPassenger request data through the model, and
 * pickOrderTime feeds a chosen appointment time back to the view. submitOrder creates the order
 * and then chains into loadOrderDetail, which stores the order locally before navigating. Network
 * subscriptions are registered in the view's SubscriptionHolder, while route results arrive on
 * this object as the search listener.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.daijia;

import android.content.Context;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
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
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.NoErrSubscriberListener;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.OrderTimePickerDialog;

import app.util.AppLog;
import app.util.AppUtil;
import util.StringUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DaijiaPresenter implements OnGetRoutePlanResultListener,DaijiaContract.DaijiaPresenter {

    private Context context;
    private DaijiaContract.DaijiaView view;
    private DaijiaContract.DaijiaModel model;

    /**
     * Created once in the constructor with this presenter as its listener, so every driving search
     * result comes back through onGetDrivingRouteResult.
     */
    private RoutePlanSearch routeSearch;

    public DaijiaPresenter(Context context, DaijiaContract.DaijiaView view) {
        this.context = context;
        this.view = view;
        model = new DaijiaModelImpl(context);

        routeSearch = RoutePlanSearch.newInstance();
        // The listener has to be registered before updateLocations issues a search, or results
        // would have no receiver.
        routeSearch.setOnGetRoutePlanResultListener(this);
    }


    /**
     * On OK, writes the formatted time into the given TextView and passes the view either an epoch
     * time from AppUtil.parseScheduleTime or null when the "now" entry was picked.
     */
    @Override
    public void pickOrderTime(TextView textView) {
        final OrderTimePickerDialog.Builder builder = new OrderTimePickerDialog.Builder(context);
        builder.setTitle(context.getString(R.string.choice_time));
        builder.setNegativeButton(context.getString(R.string.cancel), (dialog, which) ->
            dialog.dismiss());
        builder.setPositiveButton(context.getString(R.string.ok), (dialog, which) -> {
            String date = builder.getDate();
            String hour = builder.getTime();
            String minute = builder.getMinute();
            String time = formatTimeText(date, hour, minute);
            textView.setText(time);
            dialog.dismiss();
            // Stays null for the localized "now" hour, which the view stores as an immediate
            // order.
            Long orderTimeInLong = null;
            if (!hour.equals(context.getString(R.string.now))) {
                orderTimeInLong = AppUtil.parseScheduleTime(date, hour, minute);
            }
            view.setOrderTime(orderTimeInLong);
        });
        OrderTimePickerDialog dialog = builder.create();
        dialog.show();
    }


    @Override
    public void loadPassenger(String phone) {
        // On any error status the view receives null instead of keeping a previously shown
        // passenger.
        view.getSubscriptionHolder().subscribe(model.requestPassenger(phone)
                .subscribe(new MySubscriber(context, true, true, new HaveErrSubscriberListener<PassengerBean>() {
                    @Override
                    public void onNext(PassengerBean passenger) {


                        view.showPassenger(passenger);
                    }

                    @Override
                    public void onError(int status) {

                        view.showPassenger(null);
                    }
                })));
    }


    @Override
    public void updateEstimate(double mileage, int minutes, Long ruleAreaId, String phone) {
        // Without a phone no estimate is requested and no loading indicator is shown.
        if (StringUtils.isEmpty(phone)) {
            return;
        }
        // showLoading is skipped when the view already reports loading, for example after
        // updateLocations started it for the route search.
        if (!view.isLoading()) {
            view.showLoading();
        }
        // Both the success and the error path hide the loading indicator, so it is not left
        // spinning on failure.
        view.getSubscriptionHolder().subscribe(model.requestEstimate(mileage, minutes, ruleAreaId, phone)
                .subscribe(new MySubscriber(context, false, false, new HaveErrSubscriberListener<EsMoneyResult>() {
                    @Override
                    public void onNext(EsMoneyResult estimate) {
                        onEstimateLoaded(estimate);
                    }

                    public void onEstimateLoaded(EsMoneyResult estimate) {
                        view.hideLoading();
                        view.showEstimate(estimate);
                    }

                    @Override
                    public void onError(int status) {
                        view.hideLoading();
                    }

                })));

    }

    @Override
    public void submitOrder(String startAddr, Double lng, Double lat, String pname, String passengerPhone, Long appointTime, String endAddr, Double endLng, Double endLat, Boolean buy, Boolean buyCardInsurance, Double cost, Long ruleAreaId) {
        // The new order id is not shown directly; it goes to loadOrderDetail, and navigation
        // happens only after the detail is saved.
        view.getSubscriptionHolder().subscribe(model.createOrder(startAddr, lng, lat, pname, passengerPhone, appointTime, endAddr, endLng, endLat, buy, buyCardInsurance, cost, ruleAreaId)
        .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<Long>() {
            @Override
            public void onNext(Long orderId) {
                onOrderCreated(orderId);
            }

            public void onOrderCreated(Long orderId) {
                AppLog.debug("orderId", orderId + "");
                loadOrderDetail(orderId);
            }
        })));
    }

    @Override
    public void updateLocations(double sLat, double sLng, double dLat, double dLng) {
        // A coordinate of exactly 0 counts as unset, so no search is started and no loading is
        // shown until both points are known.
        if (sLat == 0
                || sLng == 0
                || dLat == 0
                || dLng == 0) {
            return;
        }
        PlanNode startNode = PlanNode.withLocation(new LatLng(sLat, sLng));
        PlanNode endNode = PlanNode.withLocation(new LatLng(dLat, dLng));
        DrivingRoutePlanOption drivingOption = new DrivingRoutePlanOption()
                .from(startNode).to(endNode);
        routeSearch.drivingSearch(drivingOption);
        view.showLoading();
    }

    @Override
    public void loadOrderDetail(Long orderId) {
        view.getSubscriptionHolder().subscribe(model.requestOrderDetail(orderId)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<DJOrder>() {
                    @Override
                    public void onNext(DJOrder order) {
                        onOrderDetailLoaded(order);
                    }

                    public void onOrderDetailLoaded(DJOrder order) {
                        // Any local copy stored under this id is removed before saving, so the
                        // freshly fetched detail replaces it instead of being stored twice.
                        DJOrder.deleteById(orderId);
                        order.saveOrder();
                        // A dynamic entry is created only once per order id and type "daijia".
                        // shouldCash is copied only for fixed-price orders and otherwise keeps its
                        // default.
                        if(!DynamicOrder.isExits(order.orderId,"daijia")){
                            DynamicOrder dynamicOrder = new DynamicOrder();
                            dynamicOrder.orderId = order.orderId;
                            dynamicOrder.orderType = "daijia";
                            if (order.fixPrice) {//是否为一口价
                                dynamicOrder.shouldCash = order.shouldCash;//是否需要去收款
                            }
                            dynamicOrder.subStatus = 3;
                            // Both timestamps start at the same current time.
                            dynamicOrder.waitTimeStamp = System.currentTimeMillis();
                            dynamicOrder.travelTimeStamp = System.currentTimeMillis();
                            dynamicOrder.saveOrder();
                        }
                        view.navigateToOrder(orderId);
                    }
                })));
    }

    /**
     * Returns just the "now" string for an immediate order. Otherwise it joins day, hour, minute
     * and the minute suffix with no separators.
     */
    private String formatTimeText(String day, String hour, String minute) {
        if (hour.equals(context.getString(R.string.now))) {
            return context.getString(R.string.now);
        }
        return day + hour + minute + context.getString(R.string.fen);
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // Failed searches and empty route lists are dropped silently, and the view keeps its
        // previous mileage.
        if (drivingRouteResult == null ||
                drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        if (drivingRouteResult.getRouteLines() == null || drivingRouteResult.getRouteLines().size() == 0) {
            return;
        }
        // Only the first suggested route is used.
        DrivingRouteLine routeLine = drivingRouteResult.getRouteLines().get(0);
        double mileage = routeLine.getDistance();//路线距离(米)
        int time = routeLine.getDuration();//秒
        // Locale.US forces a '.' separator so Double.parseDouble can read the formatted text back.
        // For example, 8760 m becomes 8.76 km, which is formatted as "8.8" and then parsed to 8.8.
        DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        mileage = Double.parseDouble(df.format(mileage / 1000));
        // Integer division truncates: 1799 s gives 29 minutes.
        time = time / 60;
        view.onMileageUpdated(mileage, time);
    }

    /**
     * Left empty because this class only issues driving searches.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }


}
