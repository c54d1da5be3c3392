/*
 * Runs the zhuanche make-up order flow for the screen behind ZhuancheView. It loads the company's
 * car types, lets the driver pick a time, looks up or registers the passenger by phone, asks the
 * server for a price estimate and finally creates the order. Network calls run on the io
 * scheduler, answer on the main thread and are held by the view's SubscriptionHolder. Baidu's
 * PoiSearch and RoutePlanSearch answer through this class's own callbacks. passengerPhone is
 * shared state: a passenger lookup must run before submitOrder, which sends that phone. After
 * creation the order is fetched again and cached locally with a DynamicOrder, and only then is the
 * view told.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.zhuanche;

import android.content.Context;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HttpResultFunc;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.OrderTimePickerDialog;

import app.network.api.ServiceManager;
import app.util.AppLog;
import app.util.AppUtil;
import util.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Presenter of the zhuanche order screen: car types, airport or station search, route, estimate,
 * passenger lookup or creation, and the order itself (through zhuancheApi). It is also the
 * listener of the POI and route searches it starts.
 */
public class ZhuanchePresenter implements OnGetPoiSearchResultListener, OnGetRoutePlanResultListener {

    /**
     * Used for strings, the time dialog, toasts and the mapping of HTTP results.
     */
    private Context context;
    /**
     * Every outcome this class reports goes back to the screen through this view.
     */
    private ZhuancheContract.ZhuancheView view;

    /**
     * City POI search whose only listener is this presenter; its results arrive in onGetPoiResult.
     */
    private PoiSearch poiSearch;
    /**
     * Driving route search; its results arrive in onGetDrivingRouteResult.
     */
    private RoutePlanSearch routeSearch;
    /**
     * The phone of the last passenger lookup; the order is made for it.
     */
    private String passengerPhone;

    /**
     * Both searches get their listener here, before any search can start, so no answer arrives
     * without a listener.
     */
    public ZhuanchePresenter(Context context, ZhuancheContract.ZhuancheView view) {
        this.context = context;
        this.view = view;

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
    }

    /**
     * Reads companyId and employToken from the app's current driver info, fetches that company's
     * car types and passes the list to showCarTypes.
     */
    public void requestCarTypes() {
        DriverInfo driverInfo = DriverApp.getInstance().getDriverInfo();
        view.getSubscriptionHolder().subscribe(ServiceManager.getInstance().zhuancheApi
                .findZhuancheTypes(driverInfo.companyId, driverInfo.employToken, "YOUR_APP_KEY")
                .map(new HttpResultFunc<List<ZCAndPTType>>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<List<ZCAndPTType>>(context, true, true, types -> view.showCarTypes(types))));
    }

    /**
     * Shows the order time dialog. On OK it writes the chosen label into textView and reports the
     * timestamp, or null when now was picked. Cancel only dismisses the dialog, so the previous
     * choice stays.
     */
    public void showTimePicker(TextView textView) {
        final OrderTimePickerDialog.Builder builder = new OrderTimePickerDialog.Builder(context);
        builder.setTitle(context.getString(R.string.choice_time));
        builder.setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(context.getString(R.string.ok), (dialog, which) -> {
            String date = builder.getDate();
            String hour = builder.getTime();
            String minute = builder.getMinute();
            dialog.dismiss();
            // Null stands for an order now.
            Long time = null;
            // The hour column carries the now label itself, so a choice of now is recognised by
            // comparing the hour with that string.
            if (hour.equals(context.getString(R.string.now))) {
                textView.setText(context.getString(R.string.now));
            } else {
                // The label is plain concatenation of date, hour, minute and the minute suffix
                // string, in that order.
                textView.setText(date + hour + minute + context.getString(R.string.fen));
                time = AppUtil.parseScheduleTime(date, hour, minute);
            }
            // Called in both branches, so switching back to now clears a time that was picked
            // before.
            view.showPickedTime(time);
        });
        builder.create().show();
    }

    /**
     * Lookup used while the phone is typed. It shows the passenger that was found, or null on any
     * error, so the view can drop a stale passenger.
     */
    public void loadPassenger(String phone) {
        // Stored before the request, so submitOrder uses the latest typed phone even if this
        // lookup fails.
        passengerPhone = phone;
        view.getSubscriptionHolder().subscribe(ServiceManager.getInstance().passengerApi
                .findPassenger(phone, "YOUR_APP_KEY")
                .map(new HttpResultFunc<PassengerBean>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<PassengerBean>(context, true, true, new HaveErrSubscriberListener<PassengerBean>() {
                    @Override
                    public void onNext(PassengerBean passenger) {
                        view.showPassenger(passenger);
                    }

                    @Override
                    public void onError(int code) {
                        view.showPassenger(null);
                    }
                })));
    }

    /**
     * Finds the passenger of phone, or creates one with name when there is none, and hands it to
     * onPassengerReady. A black-listed passenger stops here with its toast.
     */
    public void loadPassengerByPhone(String phone, String name) {
        // This is the same shared phone that loadPassenger sets; submitOrder reads it after
        // onPassengerReady.
        passengerPhone = phone;
        view.getSubscriptionHolder().subscribe(ServiceManager.getInstance().passengerApi
                .findPassenger(phone, "YOUR_APP_KEY")
                .map(new HttpResultFunc<PassengerBean>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<PassengerBean>(context, true, true, new HaveErrSubscriberListener<PassengerBean>() {
                    @Override
                    public void onNext(PassengerBean passenger) {
                        // When the server has no passenger for the phone, one is created with the
                        // typed name, and onPassengerReady follows from createPassenger.
                        if (passenger == null) {
                            createPassenger(phone, name);
                        } else if (passenger.inBlackList) {
                            ToastUtils.show(context, context.getString(R.string.black_list_phone));
                        } else {
                            view.onPassengerReady(passenger);
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // A failed lookup is handled like an unknown phone and also ends in
                        // creating a passenger.
                        createPassenger(phone, name);
                    }
                })));
    }

    /**
     * Registers the passenger under the driver's company id and abbreviation, then hands the new
     * record to onPassengerReady.
     */
    private void createPassenger(String phone, String name) {
        DriverInfo driverInfo = DriverApp.getInstance().getDriverInfo();
        view.getSubscriptionHolder().subscribe(ServiceManager.getInstance().passengerApi
                .createPassenger(phone, driverInfo.companyId, driverInfo.companyAbbreviation, "YOUR_APP_KEY", name, "driver")
                .map(new HttpResultFunc<PassengerBean>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<PassengerBean>(context, true, true, passenger -> view.onPassengerReady(passenger))));
    }

    /**
     * Estimate for a route of mileage km and minutes, in the area of the type, for the passenger's
     * phone; serviceType is the type's code (tangzu, rizu, jieji...).
     */
    public void requestEstimate(double mileage, int minutes, Long areaId, String phone, String serviceType, Long carTypeId) {
        // The indicator may already be running from planRoute, so it is started only when it is
        // not showing.
        if (!view.isLoading()) {
            view.showLoading();
        }
        // Passes false, false to MySubscriber, unlike the other requests in this class, and drives
        // the loading indicator itself in both callbacks.
        view.getSubscriptionHolder().subscribe(ServiceManager.getInstance().driverApi
                .getZhuanPrice(areaId, minutes, mileage, phone, serviceType, carTypeId)
                .map(new HttpResultFunc<EsMoneyResult>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<EsMoneyResult>(context, false, false, new HaveErrSubscriberListener<EsMoneyResult>() {
                    @Override
                    public void onNext(EsMoneyResult result) {
                        // The spinner is hidden before the estimate is shown, so the price takes
                        // its place.
                        view.hideLoading();
                        view.showEsMoney(result);
                    }

                    @Override
                    public void onError(int code) {
                        // Without this the spinner would stay up after a failed estimate; no price
                        // is shown in that case.
                        view.hideLoading();
                    }
                })));
    }

    /**
     * Asynchronous: only the first hit comes back, through onGetPoiResult, and an empty or failed
     * search shows nothing.
     */
    public void searchPoi(PoiCitySearchOption option) {
        poiSearch.searchInCity(option);
    }

    /**
     * Plans a driving route; nothing runs while any coordinate is 0 (not picked yet).
     */
    public void planRoute(double startLat, double startLng, double endLat, double endLng) {
        // A coordinate of exactly 0 marks a point not picked yet. With start (30.5, 114.3) and end
        // (0, 0), no search starts and no spinner shows.
        if (startLat == 0 || startLng == 0 || endLat == 0 || endLng == 0) {
            return;
        }
        routeSearch.drivingSearch(new DrivingRoutePlanOption()
                .from(PlanNode.withLocation(new LatLng(startLat, startLng)))
                .to(PlanNode.withLocation(new LatLng(endLat, endLng))));
        // The spinner starts only after the search is sent; onGetDrivingRouteResult hides it on
        // every outcome.
        view.showLoading();
    }

    /**
     * Creates the order for the passenger (the phone of the last lookup), then fetches it, stores
     * it with its DynamicOrder and tells the view.
     */
    public void submitOrder(PassengerBean passenger, Long time, String startAddress, double startLat, double startLng,
                            String endAddress, double endLat, double endLng, Long areaId, Long typeId,
                            String flightNo, String trainNo, double money, int travelTime, double mileage,
                            double startPrice, double mileagePrice, double travelTimePrice, VoiceOrder voiceOrder) {
        // The name comes from passenger but the phone comes from passengerPhone, the last lookup.
        // A voice order is linked by its id, or null when there is none.
        view.getSubscriptionHolder().subscribe(ServiceManager.getInstance().zhuancheApi
                .createZhuancheOrder(DriverApp.getInstance().getDriverInfo().employToken, passenger.passengerName,
                        passengerPhone, time, startAddress, startLat, startLng, endAddress, endLat, endLng,
                        areaId, typeId, flightNo, trainNo, money, travelTime, mileage, startPrice, mileagePrice,
                        travelTimePrice, voiceOrder == null ? null : voiceOrder.id, "YOUR_APP_KEY")
                .map(new HttpResultFunc<Long>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<Long>(context, true, true, orderId -> {
                    AppLog.debug("orderId", orderId + "");
                    // The server returns only the id, so the full order is fetched before anything
                    // is stored or shown.
                    loadOrder(orderId);
                })));
    }

    /**
     * Fetches the order that was just created, replaces any cached copy, adds its DynamicOrder at
     * most once and then tells the view.
     */
    private void loadOrder(Long orderId) {
        view.getSubscriptionHolder().subscribe(ServiceManager.getInstance().zhuancheApi
                .findZhuanOrder(orderId, "YOUR_APP_KEY")
                .map(new HttpResultFunc<ZCOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ZCOrder>(context, true, true, order -> {
                    // Deleting by id first means saving cannot leave two cached rows for the same
                    // order.
                    ZCOrder.deleteById(orderId);
                    order.saveOrder();
                    // Made by the driver at the passenger, so the order starts like a daijia one.
                    if (!DynamicOrder.isExits(order.orderId, "zhuanche")) {
                        DynamicOrder dynamicOrder = new DynamicOrder();
                        dynamicOrder.orderId = order.orderId;
                        dynamicOrder.orderType = "zhuanche";
                        // Only fixed-price orders copy their amount due; for other orders
                        // shouldCash is left unset.
                        if (order.fixPrice) {
                            dynamicOrder.shouldCash = order.shouldCash;
                        }
                        dynamicOrder.subStatus = 3;
                        // The wait timer and the travel timer both start at the moment of
                        // creation.
                        dynamicOrder.waitTimeStamp = System.currentTimeMillis();
                        dynamicOrder.travelTimeStamp = System.currentTimeMillis();
                        dynamicOrder.saveOrder();
                    }
                    view.onOrderCreated(orderId);
                })));
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null result, an error code, a null list and an empty list are all ignored without
        // telling the view.
        if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR
                && poiResult.getAllPoi() != null && poiResult.getAllPoi().size() != 0) {
            PoiInfo poiInfo = poiResult.getAllPoi().get(0);
            view.showStationPoi(poiInfo);
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // Hidden first, so the spinner from planRoute stops even when the route search fails.
        view.hideLoading();
        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR
                || drivingRouteResult.getRouteLines() == null || drivingRouteResult.getRouteLines().size() == 0) {
            return;
        }
        // Only the first proposed route is used.
        DrivingRouteLine routeLine = drivingRouteResult.getRouteLines().get(0);
        // Metres to km with one decimal, seconds to whole minutes.
        double mileage = Double.parseDouble(new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(routeLine.getDistance() / 1000.0));
        // Integer division drops the remainder: 1530 s gives 25 minutes.
        int minutes = routeLine.getDuration() / 60;
        view.showDistance(mileage, minutes);
    }

    /**
     * Walking, transit and biking searches are never started here, so these callbacks stay empty.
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

    /**
     * Only city searches are made, so POI detail and indoor results need no handling.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
    }
}
