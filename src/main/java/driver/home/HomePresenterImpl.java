/*
 * Drives the driver home screen: it fetches data through DriverApiImpl, rebuilds the local order
 * store, and pushes results into the HomeView. Every load method follows the same path: build a
 * MySubscriber around a handler, subscribe to an api observable keyed by the employ token from
 * DriverApp's cached driver info, and add that subscription to the view's SubscriptionHolder so
 * the view can cancel all pending requests at once. Network handlers then call back into the view
 * on the main thread. Alongside this it runs reverse geocoding, an online-time Timer, timekeeping
 * service intents, location checks and push registration.
 */
package driver.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.AppConfig;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DistancePriceInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.HomeResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.NearDriver;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.NoticeQueryResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PaymentResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PriceInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.VoicePageResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.push.GDetailService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.jxjncxsjdaijia.service.EMPushService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.service.TimeKeepingService;
import com.igexin.sdk.PushManager;

import mvp.base.SubscriptionHolder;

import app.util.AppLog;
import app.util.AppUtil;
import util.AvatarTransformation;
import app.util.Base64Utils;
import app.util.DeviceUtils;
import app.util.OrderDataCleaner;
import util.StringUtils;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 司机主页 presenter 实现
 *
 */

public class HomePresenterImpl implements DriverHomeContract.HomePresenter{

    /**
     * Guards loadNearDrivers only: set before the request and cleared in handleNearDrivers or
     * onError, so overlapping calls are dropped rather than queued.
     */
    private boolean requesting = false;
    /**
     * Created lazily by the first reverseGeocode call, with its listener attached once; later
     * calls reuse it and only issue a new search.
     */
    private GeoCoder geoCoder;
    private Context context;
    private DriverHomeContract.HomeView view;
    /**
     * Owned by the view; every network subscription is added here so the view can cancel them
     * together.
     */
    private SubscriptionHolder subscriptionHolder;
    private DriverHomeContract.DriverApi api;
    /**
     * Created lazily by startOnlineTimer and cancelled and cleared by stopTimer; a cancelled Timer
     * cannot take new tasks, which is why the field is set back to null.
     */
    Timer timer;
    /**
     * Seconds counted since the online time was last shown; the timer thread increments it and
     * showOnlineTime resets it to zero.
     */
    private long elapsedSeconds;

    public HomePresenterImpl(DriverHomeContract.HomeView view, Context context) {
        this.view = view;
        this.context = context;
        // The view must already return its holder when this presenter is built, because it is read
        // once here and never refreshed.
        this.subscriptionHolder = view.getSubscriptionHolder();
        api = new DriverApiImpl(context);
    }

    @Override
    public void loadNearDrivers(Double lat, Double lng) {
        // A call made while a previous near-driver request is still pending returns at once
        // without a request.
        if(requesting)
            return;
        requesting = true;
        MySubscriber<List<NearDriver>> subscriber = new MySubscriber<>(context, false, false,
                new HaveErrSubscriberListener<List<NearDriver>>() {
                    @Override
                    public void onNext(List<NearDriver> nearDrivers) {
                        handleNearDrivers(nearDrivers);
                    }

                    @Override
                    public void onError(int code) {
                        // Clearing the flag on any error lets the next call retry; the code itself
                        // is not used.
                        requesting = false;
                    }
                });
        // The token is read from DriverApp at call time, so a refreshed token is picked up by the
        // next request.
        subscriptionHolder.subscribe(
                api.getNearDrivers(DriverApp.getInstance().getDriverInfo().employToken, lat, lng)
                        .subscribe(subscriber)
        );
    }

    /**
     * Shows the list first, then frees the guard for the next loadNearDrivers call.
     */
    private void handleNearDrivers(List<NearDriver> nearDrivers) {
        view.showNearDrivers(nearDrivers);
        requesting = false;
    }

    @Override
    public void showAvatar(ImageView imageView, String cardImage) {
        // Center-crops, then applies the avatar transformation, shows the driver placeholder until
        // the image arrives, and caches both the source and the transformed image on disk.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .transform(new AvatarTransformation())
                .placeholder(R.mipmap.driver_pic)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context)
                .load(cardImage)
                .apply(requestOptions)
                .into(imageView);
    }

    @Override
    public void loadDriverInfo() {
        MySubscriber<DriverInfo> subscriber = new MySubscriber<>(context, false, false,
                (DriverInfo driverInfo) -> handleDriverInfo(driverInfo));
        subscriptionHolder.subscribe(
                api.getDriverInfo(DriverApp.getInstance().getDriverInfo().employToken)
                        .subscribe(subscriber)
        );
    }

    /**
     * Stamps the fetch time and lets the bean update its stored basic data; the view is then told
     * to refresh instead of being handed the object.
     */
    private void handleDriverInfo(DriverInfo driverInfo) {
        driverInfo.updateTime = System.currentTimeMillis();
        driverInfo.updateBasic();
        view.refreshDriverInfo();
    }

    /**
     * Copies the server's settled fees into the local DynamicOrder the first time the server marks
     * the order as treated. Setting subStatus to 6 makes later calls no-ops, so repeated syncs
     * never overwrite the copied values. A DynamicOrder for the id and type must exist, since the
     * lookup result is used without a null check; loadHomeTasks creates one before calling.
     */
    @Override
    public void syncOrderFee(BaseOrder order) {
        DynamicOrder dynamicOrder = DynamicOrder.findByIDAndType(order.orderId, order.orderType);
        if(dynamicOrder.subStatus != 6 && order.treatment) {
            dynamicOrder.subStatus = 6;
            dynamicOrder.isCheck = 2;
            dynamicOrder.shouldCash = order.realCash;
            dynamicOrder.guoluFee = order.guoluMoney;
            dynamicOrder.yuancFee = order.yuanchengMoney;
            dynamicOrder.otherFee = order.otherMoney;
            // Amount left to collect after the coupon; for example realCash 58.0 and couponMoney
            // 10.0 give 48.0.
            dynamicOrder.postPaid = order.realCash - order.couponMoney;
            dynamicOrder.memo = order.memo;
            // For example a mileage of 3.2 becomes 3200.
            dynamicOrder.mileage = order.mileage * 1000;//公里转化米
            dynamicOrder.waitedTime = order.waitedTime;
            dynamicOrder.travelTime = order.travelTime;
            dynamicOrder.waitFee = order.waitPrice;
            dynamicOrder.disFee = order.mileagePrice;
            dynamicOrder.qbFee = order.startPrice;
            //运时费
            dynamicOrder.travalTimeCost = order.runTimePrice;
            // Runs after every fee field above has been set, so it sees the complete adjustment.
            dynamicOrder.updateConfirmAdjust();
        }
    }

    @Override
    public void loadHomeTasks() {
        MySubscriber<HomeResult> subscriber = new MySubscriber<>(context, false, false,
                new HaveErrSubscriberListener<HomeResult>() {
                    @Override
                    public void onNext(HomeResult homeResult) {
                        handleHomeTasks(homeResult);
                    }

                    @Override
                    public void onError(int code) {
                        // Only codes -3 and -2 trigger the token-out-of-date broadcast for other
                        // components to handle; other error codes are ignored here.
                        if(code == -3 || code == -2){
                            Intent tokenOutDate = new Intent();
                            tokenOutDate.setAction("com.taltanix.daijia.driver.jxjncxsjdaijia.location.TOKEN_OUT_DATE");
                            context.sendBroadcast(tokenOutDate);
                        }
                    }

                    // Rebuilds the local order store from the server response and hands the
                    // matched orders to the view. First the five order tables and both price
                    // tables are emptied, then each non-null task list is saved, a DynamicOrder is
                    // created for any order not yet tracked, and fees are synced. Finally every
                    // DynamicOrder is matched against the saved orders of its type: matches are
                    // shown, and rows with no match are deleted together with their stored data.
                    void handleHomeTasks(HomeResult homeResult) {
                        List<BaseOrder> orders = new ArrayList<>();

                        // DynamicOrder rows are not cleared here, so local progress on an order
                        // survives the rebuild while the order tables mirror only the latest
                        // response.
                        DJOrder.deleteAll();
                        HYOrder.deleteAll();
                        ZCOrder.deleteAll();
                        PTOrder.deleteAll();
                        ZXOrder.deleteAll();
                        PriceInfo.deleteAll();
                        DistancePriceInfo.deleteAll();

                        // A null list means no tasks of that kind, leaving its table empty after
                        // the wipe above.
                        if(homeResult.daijiaTasks != null){
                            for(DJOrder order: homeResult.daijiaTasks){
                                order.saveOrder();

                                // A DynamicOrder is created only when none exists for this id and
                                // type, so an order already in progress keeps its local state; new
                                // orders with status 1 or below start at subStatus -1.
                                if(!DynamicOrder.isExits(order.orderId, "daijia")){
                                    DynamicOrder dynamicOrder = new DynamicOrder();
                                    dynamicOrder.orderId = order.orderId;
                                    dynamicOrder.orderType = "daijia";
                                    dynamicOrder.shouldCash = order.shouldCash;
                                    if(order.status <= 1) {
                                        dynamicOrder.subStatus = -1;
                                    }
                                    dynamicOrder.saveOrder();
                                }

                                // Runs after the DynamicOrder is guaranteed to exist, which
                                // syncOrderFee relies on.
                                syncOrderFee(order);
                            }
                        }

                        if(homeResult.zhuanTasks != null){
                            for(ZCOrder order:homeResult.zhuanTasks){
                                order.saveOrder();

                                if(!DynamicOrder.isExits(order.orderId, "zhuanche")){
                                    DynamicOrder dynamicOrder = new DynamicOrder();
                                    dynamicOrder.orderId = order.orderId;
                                    dynamicOrder.orderType = "zhuanche";
                                    // zhuanche orders copy shouldCash only when fixPrice is set,
                                    // and when isMakePrice is 1 its makePrice becomes qbFee.
                                    if(order.fixPrice) {
                                        dynamicOrder.shouldCash = order.shouldCash;
                                    }
                                    if(order.isMakePrice == 1){
                                        dynamicOrder.qbFee = order.makePrice;
                                        dynamicOrder.isMakePrice = order.isMakePrice;
                                    }
                                    if(order.status <= 1) {
                                        dynamicOrder.subStatus = -1;
                                    }
                                    dynamicOrder.saveOrder();
                                }

                                syncOrderFee(order);
                            }
                        }

                        if(homeResult.errandTasks != null){
                            for(PTOrder order:homeResult.errandTasks){
                                order.saveOrder();

                                if(!DynamicOrder.isExits(order.orderId, "errand")){
                                    DynamicOrder dynamicOrder = new DynamicOrder();
                                    dynamicOrder.orderId = order.orderId;
                                    dynamicOrder.orderType = "errand";
                                    // Errand orders take their amount from shouldPay rather than
                                    // shouldCash.
                                    dynamicOrder.shouldCash = order.shouldPay;
                                    if(order.status <= 1) {
                                        dynamicOrder.subStatus = -1;
                                    }
                                    dynamicOrder.saveOrder();
                                }

                                syncOrderFee(order);
                            }
                        }

                        if(homeResult.freightTasks != null){
                            for(HYOrder order:homeResult.freightTasks){
                                order.saveOrder();

                                if(!DynamicOrder.isExits(order.orderId, "freight")){
                                    DynamicOrder dynamicOrder = new DynamicOrder();
                                    dynamicOrder.orderId = order.orderId;
                                    dynamicOrder.orderType = "freight";
                                    // Freight orders, like zhuanche and zhuanxian orders, copy
                                    // shouldCash only when fixPrice is set.
                                    if(order.fixPrice)
                                        dynamicOrder.shouldCash = order.shouldCash;
                                    if(order.status <= 1)
                                        dynamicOrder.subStatus = -1;
                                    dynamicOrder.saveOrder();
                                }

                                syncOrderFee(order);
                            }
                        }

                        if(homeResult.zhuanxianTasks != null){
                            for(ZXOrder order:homeResult.zhuanxianTasks){
                                order.saveOrder();

                                if(!DynamicOrder.isExits(order.orderId, "zhuanxian")){
                                    DynamicOrder dynamicOrder = new DynamicOrder();
                                    dynamicOrder.orderId = order.orderId;
                                    dynamicOrder.orderType = "zhuanxian";
                                    if(order.fixPrice) {
                                        dynamicOrder.shouldCash = order.shouldCash;
                                    }
                                    if(order.status <= 1) {
                                        dynamicOrder.subStatus = -1;
                                    }
                                    dynamicOrder.saveOrder();
                                }

                                syncOrderFee(order);
                            }
                        }

                        // Reconciles tracked orders with the rebuilt tables. Example: if
                        // DynamicOrder rows exist for daijia orders 101 and 102 but the response
                        // held only 102, then 102 is added to the list and 101 is deleted together
                        // with its data. Rows whose type is none of the five names are neither
                        // shown nor deleted, and the list follows findAll's order rather than
                        // grouping by type.
                        for(DynamicOrder dynamicOrder:DynamicOrder.findAll()){
                            boolean isExits = false;

                            if(dynamicOrder.orderType.equals("daijia")){
                                for(DJOrder dj:DJOrder.findAll()){
                                    if(dynamicOrder.orderId == dj.orderId) {
                                        isExits = true;
                                        orders.add(dj);
                                        break;
                                    }
                                }

                                // No saved order of this type has the id any more, so the tracking
                                // row and the order's stored data are removed.
                                if(!isExits){
                                    dynamicOrder.delete();
                                    OrderDataCleaner.deleteOrderData(dynamicOrder.orderId, dynamicOrder.orderType);
                                }
                            }else if(dynamicOrder.orderType.equals("zhuanche")){
                                for(ZCOrder zc:ZCOrder.findAll()){
                                    if(dynamicOrder.orderId == zc.orderId) {
                                        isExits = true;
                                        orders.add(zc);
                                        break;
                                    }
                                }

                                if(!isExits){
                                    dynamicOrder.delete();
                                    OrderDataCleaner.deleteOrderData(dynamicOrder.orderId, dynamicOrder.orderType);
                                }
                            }else if(dynamicOrder.orderType.equals("errand")){
                                for(PTOrder pt:PTOrder.findAll()){
                                    if(dynamicOrder.orderId == pt.orderId) {
                                        isExits = true;
                                        orders.add(pt);
                                        break;
                                    }
                                }

                                if(!isExits){
                                    dynamicOrder.delete();
                                    OrderDataCleaner.deleteOrderData(dynamicOrder.orderId, dynamicOrder.orderType);
                                }
                            }else if(dynamicOrder.orderType.equals("freight")){
                                for(HYOrder hy:HYOrder.findAll()){
                                    if(dynamicOrder.orderId == hy.orderId) {
                                        isExits = true;
                                        orders.add(hy);
                                        break;
                                    }
                                }

                                if(!isExits){
                                    dynamicOrder.delete();
                                    OrderDataCleaner.deleteOrderData(dynamicOrder.orderId, dynamicOrder.orderType);
                                }
                            }else if(dynamicOrder.orderType.equals("zhuanxian")){
                                for(ZXOrder zx:ZXOrder.findAll()){
                                    if(dynamicOrder.orderId == zx.orderId) {
                                        isExits = true;
                                        orders.add(zx);
                                        break;
                                    }
                                }

                                if(!isExits){
                                    dynamicOrder.delete();
                                    OrderDataCleaner.deleteOrderData(dynamicOrder.orderId, dynamicOrder.orderType);
                                }
                            }
                        }

                        // Called even when the list is empty; showNoTasks is not used on this
                        // path.
                        view.showHomeTasks(orders);
                    }

                }
        );
        subscriptionHolder.subscribe(
                api.getHomeTasks(DriverApp.getInstance().getDriverInfo().employToken)
                        .subscribe(subscriber)
        );
    }

    /**
     * Hands today's records and the today and yesterday totals to the view; other fields of the
     * result are not used.
     */
    @Override
    public void loadPayment() {
        MySubscriber<PaymentResult> subscriber = new MySubscriber<>(context, false, false,
                (PaymentResult paymentResult) -> handlePayment(paymentResult));
        subscriptionHolder.subscribe(
                api.getPayment(DriverApp.getInstance().getDriverInfo().employToken)
                        .subscribe(subscriber)
        );
    }

    private void handlePayment(PaymentResult paymentResult) {
        view.showPayment(paymentResult.todayRecords, paymentResult.todayTotal, paymentResult.yesterdayTotal);
    }

    /**
     * Requests page 1 with size 10, but only totalElements is shown, as the voice count.
     */
    @Override
    public void loadVoiceList() {
        MySubscriber<VoicePageResult> subscriber = new MySubscriber<>(context, false, false,
                (VoicePageResult voicePageResult) -> handleVoicePage(voicePageResult));
        subscriptionHolder.subscribe(
                api.getVoiceList(1, 10, DriverApp.getInstance().getDriverInfo().companyId)
                        .subscribe(subscriber)
        );
    }

    private void handleVoicePage(VoicePageResult voicePageResult) {
        view.showVoiceCount(voicePageResult.totalElements);
    }

    @Override
    public void loadVoiceOrder() {
        MySubscriber<List<VoiceOrder>> subscriber = new MySubscriber<>(context, false, false,
                (List<VoiceOrder> vodrs) -> handleVoiceOrders(vodrs));
        // Keyed by DriverApp's driver id rather than the employ token.
        subscriptionHolder.subscribe(
                api.getVoiceOrders(DriverApp.getInstance().getDriverId())
                        .subscribe(subscriber)
        );
    }

    /**
     * Shows the first voice order when any exist; otherwise it refreshes the voice count and
     * clears the shown order by passing null.
     */
    private void handleVoiceOrders(List<VoiceOrder> vodrs) {
        if(vodrs != null && vodrs.size() != 0){
            VoiceOrder voiceOrder = vodrs.get(0);
            view.showVoiceOrder(voiceOrder);
        }else {
            loadVoiceList();
            view.showVoiceOrder(null);
        }
    }

    @Override
    public void loadNotice() {
        MySubscriber<NoticeQueryResult> subscriber = new MySubscriber<>(context, false, false,
                (NoticeQueryResult result) -> handleNotice(result));
        // Requests page 0 of size 10, unlike the voice list, which starts at page 1.
        subscriptionHolder.subscribe(
                api.getNotice(DriverApp.getInstance().getDriverInfo().employToken, 0, 10)
                        .subscribe(subscriber)
        );
    }

    /**
     * A null result or zero unread notices both show the empty state; otherwise the unread count
     * and the notice object are shown.
     */
    private void handleNotice(NoticeQueryResult noticeResult) {
        if(noticeResult != null && noticeResult.notRead != 0){
            view.showNotice(noticeResult.notRead, noticeResult.notice);
        }else {
            view.showNoNotice();
        }
    }

    @Override
    public void reportLocation(double lat, double lng) {
        // Sends the device udid alongside the token and coordinates; the reply is passed to
        // onReported.
        String deviceId = AppUtil.getDeviceUdid(context);
        MySubscriber<Object> subscriber = new MySubscriber<>(context, false, false,
                (Object o) -> onReported(o));

        subscriptionHolder.subscribe(
                api.reportLocation(DriverApp.getInstance().getDriverInfo().employToken, deviceId, lat, lng)
                .subscribe(subscriber)
        );
    }

    /**
     * Takes the reply and does nothing with it.
     */
    private static void onReported(Object result) { }

    @Override
    public void reverseGeocode(double lat, double lng) {
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
            /**
             * 设置地理编码检索监听者
             */
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult arg0) {

                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    // Replies arrive asynchronously here; a null result leaves the shown address
                    // unchanged.
                    if (result != null) {
                        List<PoiInfo> poiInfos = result.getPoiList();
                        String addressInfo;
                        String addressDetail = "";
                        ReverseGeoCodeResult.AddressComponent addressComponent = result
                                .getAddressDetail();
                        // Starts from the default road string, which the street name replaces when
                        // present.
                        addressInfo = context.getString(R.string.wu_ming_lu);
                        if (poiInfos != null && poiInfos.size() != 0 && StringUtils.isNotEmpty(poiInfos.get(0).name)) {
                            addressDetail = poiInfos.get(0).name;
                        }
                        // Address assembly. Example: street "Renmin Rd", street number "12" and
                        // first POI "City Park" give "Renmin Rd12  City Park". Only this branch
                        // appends the POI name and saves the address, Base64-encoded, under
                        // lastAddr; with no address component the default string alone is shown.
                        if (addressComponent != null) {
                            if (addressComponent.street != null) {
                                addressInfo = addressComponent.street;
                            }
                            if (addressComponent.streetNumber != null) {
                                addressInfo = addressInfo + addressComponent.streetNumber;
                            }
                            AppLog.info("addressComponent", addressInfo);
                            addressInfo = addressInfo + "  " + addressDetail;
                            SharedPreferences.Editor editor = AppConfig.getInstance()
                                    .getPrefs().edit();
                            editor.putString("lastAddr", Base64Utils.encode(addressInfo));
                            editor.apply();
                        }
                        view.showAddress(addressInfo);
                    }
                }
            });
        }
        // Only the search is issued per call; the answer comes back through the listener above,
        // not as a return value.
        LatLng ptCenter = new LatLng(lat, lng);
        // 反Geo搜索
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(ptCenter));
    }

    /**
     * Starts TimeKeepingService with an explicit component and package; start and stop differ only
     * in the action, which the service receives through the intent.
     */
    @Override
    public void startTimeKeeping() {
        Intent intent = new Intent(context, TimeKeepingService.class);
        intent.setPackage(context.getPackageName());
        intent.setAction("com.taltanix.daijia.driver.jxjncxsjdaijia.service.START_JISHI");
        context.startService(intent);
    }

    @Override
    public void stopTimeKeeping() {
        Intent intent = new Intent(context, TimeKeepingService.class);
        intent.setPackage(context.getPackageName());
        intent.setAction("com.taltanix.daijia.driver.jxjncxsjdaijia.service.STOP_JISHI");
        context.startService(intent);
    }

    /**
     * GPS and Wi-Fi being off only raise toasts; the result depends only on whether location
     * services are open. When they are closed a dialog is shown and false is returned at once,
     * before the user answers.
     */
    @Override
    public boolean checkLocationEnabled() {
        boolean isOpenedGps = DeviceUtils.isGpsEnabled(context);
        if (!isOpenedGps) {
            ToastUtils.show(context,
                    context.getResources().getString(R.string.no_gps), 1);
        }

        boolean isOpenedWiFi = DeviceUtils.isWifiEnabled(context);
        if (!isOpenedWiFi) {
            ToastUtils.show(context,
                    context.getResources().getString(R.string.closed_wifi),
                    1);
        }

        boolean isOpenedNetWork = DeviceUtils.isLocationOpen(context);
        if (!isOpenedNetWork) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle(context.getResources().getString(R.string.hint));
            dialog.setMessage(context.getResources().getString(R.string.please_open_gps));
            dialog.setNegativeButton(context.getResources().getString(R.string.ok),
                    (dialogInterface, i) -> onGpsDialogClick(dialogInterface, i));
            dialog.show();
            return false;
        }
        return true;
    }

    /**
     * Checks again when the dialog button is pressed: if location is now open the dialog is
     * dismissed; otherwise it opens the location settings screen, except on devices whose
     * manufacturer is ZTE, where only a toast is shown. Any exception while launching the settings
     * falls back to the same toast.
     */
    private void onGpsDialogClick(DialogInterface dialog, int which) {
        boolean isOpenedNetWork = DeviceUtils.isLocationOpen(context);
        if (!isOpenedNetWork) {
            // 转到手机设置界面，用户设置GPS
            try {
                if ("ZTE".equalsIgnoreCase(Build.MANUFACTURER)) {
                    ToastUtils.show(context,
                            context.getResources().getString(R.string.please_open_gps));
                } else {
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                ToastUtils.show(context,
                        context.getResources().getString(R.string.please_open_gps));
            }
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Each tick runs on the Timer's own background thread, adding one second and redrawing once 60
     * have passed since the last showOnlineTime reset, so the display refreshes about once a
     * minute. Each call adds a further task to the shared timer, so calling twice without
     * stopTimer in between makes elapsedSeconds advance twice per second.
     */
    @Override
    public void startOnlineTimer(long startTime){
        if(timer == null){
            timer = new Timer();
        }

        elapsedSeconds = ((System.currentTimeMillis() - startTime)/1000) % 60;
        // Shows the current time immediately instead of waiting for the first full minute.
        showOnlineTime(startTime);

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                elapsedSeconds += 1;
                if(elapsedSeconds == 60 ){
                    showOnlineTime(startTime);
                }
            }
        }, 0, 1000);
    }

    /**
     * Formats the elapsed online time as the prefix string, two-digit hours, a full-width colon
     * and two-digit minutes, dropping seconds. Example: a start 11140 seconds ago gives hour 3 and
     * minute (11140 - 10800) / 60 = 5, so the text ends in 03：05. Hours of 100 or more print all
     * their digits.
     */
    @Override
    public void showOnlineTime(long startTime){
        long time = (System.currentTimeMillis() - startTime)/1000;
        StringBuffer string = new StringBuffer(12);
        string.append(context.getString(R.string.onLine_time));
        long hour = (System.currentTimeMillis() - startTime)/1000/3600;
        if(hour < 10){
            string.append("0"+hour+"：");
        }else {
            string.append(hour+"：");
        }
        long minute = (time - hour*3600)/60;
        if(minute<10){
            string.append("0"+minute);
        }else {
            string.append(""+minute);
        }
        view.showOnlineTime(string.toString());
        // Restarting the count here is what makes the timer redraw 60 ticks later.
        elapsedSeconds = 0;
    }

    @Override
    public void stopTimer(){
        // Does nothing when no timer is running; clearing the field lets the next startOnlineTimer
        // build a new Timer.
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Initializes the push SDK with EMPushService and registers GDetailService as its intent
     * service, both bound to the application context rather than the given context.
     */
    @Override
    public void initPush(){
        PushManager.getInstance().initialize(context.getApplicationContext(), EMPushService.class);
        PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), GDetailService.class);
    }
}
