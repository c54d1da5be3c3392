/*
 * Presenter for the errand order form, passing the view's requests to the model and to map route
 * search and pushing the results back to the view. Model calls return observables, and each is
 * subscribed into the view's subscription holder. Driving route results arrive later through the
 * route listener callback, which hides the loading indicator shown when the search was sent.
 * Submitting an order chains into loading that order by its new id, storing it locally and then
 * telling the view.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.paotui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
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
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.OrderTimePickerDialog;

import app.util.AppLog;
import app.util.AppUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ErrandOrderPresenter implements OnGetPoiSearchResultListener, OnGetRoutePlanResultListener, PaotuiContract.PaotuiPresenter {

    private Context context;
    private PaotuiContract.PaotuiView view;
    private RoutePlanSearch routeSearch;
    private PaotuiContract.PaotuiModel model;

    public ErrandOrderPresenter(Context context, PaotuiContract.PaotuiView view) {
        this.context = context;
        this.view = view;
        model = new PaotuiModelImpl(context);

        // A single search instance is reused for every route request, and registering this
        // presenter as its listener is what routes driving results into onGetDrivingRouteResult.
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
    }

    @Override
    public void showTimePicker(TextView tv) {
        OrderTimePickerDialog.Builder builder = new OrderTimePickerDialog.Builder(context);
        builder.setTitle(context.getString(R.string.choice_time));
        builder.setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(context.getString(R.string.ok), (dialog, which) -> {
            String date = builder.getDate();
            String hour = builder.getTime();
            String minute = builder.getMinute();
            //保存选择的时间.
            tv.setText(formatTime(date, hour, minute));
            dialog.dismiss();

            // Null means the order is for now; otherwise the picked date, hour and minute are
            // parsed into a schedule time. The check compares against the localized now string,
            // the same test formatTime uses.
            Long scheduleTime = null;
            if (!hour.equals(context.getString(R.string.now))) {
                scheduleTime = AppUtil.parseScheduleTime(date, hour, minute);
            }
            view.setOrderTime(scheduleTime);
        });
        builder.create().show();
    }

    @Override
    public void loadPassenger(String phone) {
        // On error the view gets a null passenger, so it can clear anything shown from an earlier
        // lookup.
        view.getSubscriptionHolder().subscribe(model.fetchPassenger(phone).subscribe(new MySubscriber(context,true,true,new HaveErrSubscriberListener<PassengerBean>() {
            @Override
            public void onNext(PassengerBean passengerBean) {
                handlePassenger(passengerBean);
            }

            public void handlePassenger(PassengerBean passengerBean) {
                view.showPassenger(passengerBean);
            }

            @Override
            public void onError(int code) {
                view.showPassenger(null);
            }
        })));
    }

    @Override
    public void requestEstimate(double mileage, int zone, Long areaId, String weight) {
        // The guard stops a second show call when a route search or an earlier estimate already
        // has loading up. Both the success and error paths hide it again.
        if (!view.isLoading()) {view.showLoading();}
        view.getSubscriptionHolder().subscribe(model.fetchPrice(zone,mileage,areaId,weight).subscribe(new MySubscriber(context,false,false, new HaveErrSubscriberListener<Double>() {
            @Override
            public void onNext(Double price) {
                handleEstimate(price);
            }

            public void handleEstimate(Double price) {
                view.hideLoading();
                view.showEstimatedPrice(price);
            }

            @Override
            public void onError(int code) {
                view.hideLoading();
            }
        })));
    }

    @Override
    public void submitOrder(String startLocation, Double startLongitude, Double startLatitude,
                            String endLocation, Double endLongitude, Double endLatitude,
                            String contact, String contactPhone,
                            String remarks, Long errandType, String weight) {

        // The created order id goes to onOrderCreated, which fetches the full order rather than
        // building it from these arguments.
        view.getSubscriptionHolder().subscribe(model.createOrder(startLocation,startLongitude,startLatitude,endLocation,endLongitude,endLatitude,contact,contactPhone,remarks,errandType,weight)
                .subscribe(new MySubscriber<Long>(context, true, true, this::onOrderCreated)));
    }

    private void onOrderCreated(Long orderId) {
        AppLog.debug("orderId",""+orderId);
        loadOrder(orderId);
    }

    @Override
    public void requestRoutePrice(double lat1, double lng1, double lat2, double lng2) {
        // A coordinate of exactly zero counts as unset. If the start latitude is 0 and the rest
        // are set, no search is sent and no loading is shown.
        if (lat1 != 0 && lng1 != 0 && lat2 != 0 && lng2 != 0) {
            PlanNode startNode = PlanNode.withLocation(new LatLng(lat1, lng1));
            PlanNode endNode = PlanNode.withLocation(new LatLng(lat2, lng2));
            routeSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(startNode)
                    .to(endNode));
            // Loading is shown only after the search is sent. onGetDrivingRouteResult hides it
            // whatever the result holds.
            view.showLoading();
        }
    }

    @Override
    public void loadOrder(Long orderId) {
        view.getSubscriptionHolder().subscribe(model.fetchOrder(orderId).subscribe(new MySubscriber<PTOrder>(context,true,true,(order) -> convertToDynamicOrder(orderId,order))));
    }

    private void convertToDynamicOrder(Long orderId,PTOrder order) {
        // Deleting by id before saving swaps any stored copy for the fresh server copy.
        PTOrder.deleteById(orderId);
        order.saveOrder();
        // A dynamic order record is made only when none exists for this id with type errand, so
        // loading the same order again adds no duplicate.
        if (!DynamicOrder.isExits(order.orderId, "errand")) {
            DynamicOrder dynamicOrder = new DynamicOrder();
            dynamicOrder.orderId = order.orderId;
            dynamicOrder.orderType = "errand";
            dynamicOrder.shouldCash = order.shouldPay;
            dynamicOrder.saveOrder();
        }
        // The view is told using the requested id, not the id read back from the fetched order.
        view.onOrderCreated(orderId);
    }

    @Override
    public void start() {
        // The type list from the model goes straight to showTypes. Loading types starts as soon as
        // the view calls start.
        view.getSubscriptionHolder().subscribe(model.loadTypes().subscribe(new MySubscriber<List<ZCAndPTType>>(context,true,true,this::showTypes)));
    }

    private void showTypes(List types) {
        view.showTypes(types);
    }

    private String formatTime(String date, String hour, String minute) {
        // The "now" pick shows only that word; other picks join date, hour, minute and the minute
        // label with no separators.
        if (hour.equals(context.getString(R.string.now))) {
            return context.getString(R.string.now);
        }
        return date + hour + minute + context.getString(R.string.fen);
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        view.hideLoading();
        // Nothing reaches the view on an error, a null result or an empty route list, though
        // loading has already been hidden.
        if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            if (drivingRouteResult.getRouteLines() != null && drivingRouteResult.getRouteLines().size() != 0) {
                // Only the first suggested route is used.
                DrivingRouteLine routeLine = drivingRouteResult.getRouteLines().get(0);
                double distance = routeLine.getDistance();
                int duration = routeLine.getDuration();
                // Locale.US keeps a dot as the decimal mark so parseDouble can read the formatted
                // text back. For example, 12345 meters becomes 12.345 and then 12.3.
                DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
                distance = Double.parseDouble(df.format(distance / 1000));
                // Integer division drops leftover seconds, so 125 becomes 2 minutes.
                duration = duration / 60;
                view.showMileage(distance, duration);
            }
        }
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> allPoi = poiResult.getAllPoi();
            // Only the first POI in the result is passed to the view.
            if (allPoi.size() != 0) {
                PoiInfo poiInfo = allPoi.get(0);
                view.onLocationPicked(poiInfo);
            }
        }
    }

    /**
     * The transit, biking, walking, POI detail and indoor callbacks are left empty because this
     * presenter only acts on driving routes and POI results.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }
}
