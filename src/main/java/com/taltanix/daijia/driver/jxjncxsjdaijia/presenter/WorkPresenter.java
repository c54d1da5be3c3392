/*
 * Pulls driver data from the server through Retrofit calls built by ApiClient, parses each
 * NormalBody reply with Gson and hands the results to an OrderListView. Each public load method
 * sends one request and reports back only through the view, toasts or broadcasts. loadOrders also
 * rebuilds the locally stored order tables and reconciles them with DynamicOrder records, which
 * hold per-order progress and fee state across refreshes. loadOrders always starts loadVoiceOrder
 * first, and loadVoiceOrder falls back to loadVoiceOrderCount when no voice order comes back. The
 * view, the context and errandStartPrice are shared by all callbacks.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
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
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.ApiService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.NormalBody;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.driver.callback.OrderListView;
import app.util.ApiClient;
import app.util.AppLog;
import app.util.AppUtil;
import app.util.OrderDataCleaner;
import util.StringUtils;
import util.ToastUtils;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkPresenter {
    /**
     * Receives every result and loading-state change; every callback below calls into it.
     */
    private OrderListView view;
    /**
     * Used for toasts, error-message lookup, the device id and the token broadcast.
     */
    private Context context;

    public WorkPresenter(OrderListView view, Context context) {
        this.view = view;
        this.context = context;
        // Only created here; nothing in this class registers or unregisters it, so the holder of
        // the presenter must do that.
        locationReceiver = new LocationChangeReceiver();
    }

    public class LocationChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getParcelableExtra returns null when the "params_location" extra is absent, so the
            // view may be given a null location.
            BDLocation loc = intent.getParcelableExtra("params_location");
            view.onLocationChanged(loc);
        }
    }

    /**
     * Public so the owning screen can register it for location broadcasts.
     */
    public LocationChangeReceiver locationReceiver;

    public void loadNearDrivers(Double lng, Double lat, boolean isCharment) {
        // When isCharment is true, no request is sent and the view is not told anything.
        if (isCharment)
            return;

        // The service method takes latitude before longitude, so lat and lng are swapped relative
        // to this method's own parameter order.
        ApiClient.create(ApiService.class).queryNearDrivers(DriverApp.getInstance().getDriverInfo().employToken,lat,lng)
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        // Non-200 replies go through onFailure with null arguments so they show
                        // the same generic message (code -100) as a network failure.
                        if (response.code() != 200) {
                            onFailure(null, null);
                            return;
                        }
                        NormalBody body = response.body();
                        if (body.code == 0) {
                            Gson gson = new Gson();
                            // On code 0 the data is expected to be a JSON array; each element is
                            // mapped to a NearDriver, in order, before the whole list is passed to
                            // the view.
                            JsonArray infos = body.data.getAsJsonArray();
                            List<NearDriver> drivers = new ArrayList<NearDriver>();
                            for (JsonElement one : infos) {
                                drivers.add(gson.fromJson(one, NearDriver.class));
                            }
                            view.showNearDrivers(drivers);
                        } else {
                            ToastUtils.show(context, ApiClient.getErrorMessage(context, body.code));
                        }
                    }
                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        ToastUtils.show(context, ApiClient.getErrorMessage(context, -100));
                    }
                });
    }

    public void loadFile(String url) {
        // Blank or null URLs are ignored without notifying the view.
        if (StringUtils.isBlank(url)) {
            return;
        }
        ApiClient.create(ApiService.class).getUrl(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                ResponseBody body = response.body();
                try {
                    // bytes() reads the whole response body into memory; if reading fails, the
                    // error is only printed and the view never hears about it.
                    view.onFileLoaded(body.bytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    public void loadDriverInfo() {
        // Fetches the current driver's record using the stored employ token.
        ApiClient.create(ApiService.class).getEmploy(DriverApp.getInstance().getDriverInfo().employToken)
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        if (response.code() != 200) {
                            onFailure(null, null);
                            return;
                        }
                        NormalBody body = response.body();
                        if (body.code == 0) {
                            DriverInfo info = new Gson().fromJson(body.data, DriverInfo.class);
                            // Stamps the fresh record with the current time in milliseconds before
                            // updateBasic runs on it.
                            info.updateTime = System.currentTimeMillis();
                            info.updateBasic();
                            view.onDriverInfoUpdated();
                        } else {
                            ToastUtils.show(context, ApiClient.getErrorMessage(context, body.code));
                            // Code -5 shows its error toast and then logs the driver out.
                            if (body.code == -5) {
                                DriverApp.getInstance().logout();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        ToastUtils.show(context, ApiClient.getErrorMessage(context, -100));
                    }
                });
    }

    /**
     * Copies a server-confirmed settlement into the local DynamicOrder for the same id and type.
     * It runs only when the order has treatment set and the local subStatus is not already 6.
     * Because it then sets subStatus to 6, later refreshes leave the record alone. In loadOrders
     * each call comes after a DynamicOrder has been created for the order if none existed, so the
     * lookup is expected to find a record.
     */
    private void applyConfirmedOrder(BaseOrder order) {
        DynamicOrder dorder = DynamicOrder.findByIDAndType(order.orderId, order.orderType);
        if(dorder.subStatus != 6 && order.treatment) {
            dorder.subStatus = 6;
            dorder.isCheck = 2;
            dorder.shouldCash = order.realCash;
            dorder.guoluFee = order.guoluMoney;
            dorder.yuancFee = order.yuanchengMoney;
            dorder.otherFee = order.otherMoney;
            // Amount left to pay is the real charge minus the coupon: realCash 50 and couponMoney
            // 10 give postPaid 40.
            dorder.postPaid = order.realCash - order.couponMoney;
            dorder.memo = order.memo;
            // Server mileage is multiplied by 1000, so 3.2 is stored as 3200.0.
            dorder.mileage = order.mileage * 1000.0;
            dorder.waitedTime = order.waitedTime;
            dorder.travelTime = order.travelTime;

            dorder.waitFee = order.waitPrice;
            dorder.disFee = order.mileagePrice;
            dorder.qbFee = order.startPrice;
            dorder.travalTimeCost = order.runTimePrice;
            dorder.updateConfirmAdjust();
        }
    }

    /**
     * Set during loadOrders to the startPrice of the last errand order matched in the DynamicOrder
     * walk; it keeps its old value when no errand order is present.
     */
    public double errandStartPrice; //跑腿起步价

    public void loadOrders(String employToken) {
        // The voice-order request runs in parallel with the order request; its results come back
        // independently through the view.
        loadVoiceOrder();
        ApiClient.create(ApiService.class).indexOrders(employToken).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // Loading and refresh indicators are cleared before the status check. A non-200
                // reply then calls onFailure, which clears them a second time.
                view.hideLoading();
                view.stopRefresh();
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody body = response.body();
                List<BaseOrder> orders = new ArrayList<>();
                if (body.code == 0) {
                    HomeResult result = new Gson().fromJson(body.data, HomeResult.class);
                    //先清空dao数据 然后在重新保存
                    DJOrder.deleteAll();
                    HYOrder.deleteAll();
                    ZCOrder.deleteAll();
                    PTOrder.deleteAll();
                    ZXOrder.deleteAll();

                    // Price tables are cleared together with the orders.
                    PriceInfo.deleteAll();
                    DistancePriceInfo.deleteAll();

                    if (result.daijiaTasks != null) {
                        for (DJOrder order : result.daijiaTasks) {
                            order.saveOrder();
                            // A DynamicOrder is created only when none exists for this id and
                            // type. This keeps the local progress and fee state of orders already
                            // in hand across refreshes. New records start with isCheck 1, and
                            // orders with status 0 or 1 get subStatus -1.
                            if (!DynamicOrder.isExits(order.orderId, "daijia")) {
                                DynamicOrder dy = new DynamicOrder();
                                dy.orderId = order.orderId;
                                dy.orderType = "daijia";
                                dy.shouldCash = order.shouldCash;
                                dy.isCheck = 1;
                                if (order.status <= 1 ) {
                                    dy.subStatus = -1;
                                }
                                dy.saveOrder();
                            }
                            // Applied to every order, new or existing, so a settlement confirmed
                            // on the server reaches the local record on the next refresh.
                            applyConfirmedOrder(order);
                        }
                    }
                    if (result.zhuanTasks != null) {
                        for (ZCOrder order : result.zhuanTasks) {
                            order.saveOrder();
                            if (!DynamicOrder.isExits(order.orderId, "zhuanche")) {
                                DynamicOrder dy = new DynamicOrder();
                                dy.orderId = order.orderId;
                                dy.orderType = "zhuanche";
                                dy.time = order.time;
                                // For this kind, shouldCash is copied only for fixed-price orders;
                                // otherwise the new record keeps its default.
                                if(order.fixPrice){
                                    dy.shouldCash = order.shouldCash;
                                }
                                // When isMakePrice is 1, makePrice becomes the start fee (qbFee)
                                // and the flag is copied too.
                                if(order.isMakePrice == 1){
                                    dy.qbFee = order.makePrice;
                                    dy.isMakePrice = order.isMakePrice;
                                }
                                dy.isCheck = 1;
                                if (order.status <= 1 ) {
                                    dy.subStatus = -1;
                                }
                                dy.saveOrder();
                            }
                            applyConfirmedOrder(order);
                        }
                    }
                    if (result.errandTasks != null) {
                        for (PTOrder order : result.errandTasks) {
                            order.saveOrder();
                            if (!DynamicOrder.isExits(order.orderId, "errand")) {
                                DynamicOrder dy = new DynamicOrder();
                                dy.orderId = order.orderId;
                                dy.orderType = "errand";
                                // Errand orders take the amount due from shouldPay rather than
                                // shouldCash.
                                dy.shouldCash = order.shouldPay;
                                dy.isCheck = 1;
                                if (order.status <= 1 ) {
                                    dy.subStatus = -1;
                                }
                                dy.saveOrder();
                            }else {
                                // An existing errand record in subStatus -2 goes back to -1 when
                                // the order's status is 0 or 1. updateSubstatus is called for
                                // every -2 record, even when the value is unchanged.
                                DynamicOrder dy = DynamicOrder.findByIDAndType(order.orderId, "errand");
                                if(dy.subStatus == -2){
                                    if (order.status <= 1) {
                                        dy.subStatus = -1;
                                    }
                                    dy.updateSubstatus();
                                }
                            }
                            applyConfirmedOrder(order);
                        }
                    }
                    if (result.freightTasks != null) {
                        for (HYOrder order : result.freightTasks) {
                            order.saveOrder();
                            if (!DynamicOrder.isExits(order.orderId, "freight")) {
                                DynamicOrder dy = new DynamicOrder();
                                dy.orderId = order.orderId;
                                dy.orderType = "freight";
                                if(order.fixPrice){
                                    dy.shouldCash = order.shouldCash;
                                }
                                dy.isCheck = 1;
                                if (order.status <= 1 ) {
                                    dy.subStatus = -1;
                                }
                                dy.saveOrder();
                            }
                            applyConfirmedOrder(order);
                        }
                    }
                    if (result.zhuanxianTasks != null) {
                        for (ZXOrder order : result.zhuanxianTasks) {
                            order.saveOrder();
                            if (!DynamicOrder.isExits(order.orderId, "zhuanxian")) {
                                DynamicOrder dy = new DynamicOrder();
                                dy.orderId = order.orderId;
                                dy.orderType = "zhuanxian";
                                if(order.fixPrice){
                                    dy.shouldCash = order.shouldCash;
                                }
                                dy.isCheck = 1;
                                if (order.status <= 1 ) {
                                    dy.subStatus = -1;
                                }
                                dy.saveOrder();
                            }
                            applyConfirmedOrder(order);
                        }
                    }

                    // Snapshot of all local progress records, taken after the new ones above were
                    // saved; both passes below work from it.
                    List<DynamicOrder> dynamicOrders = DynamicOrder.findAll();
                    //这里查询让我显示的最新的订单类，取代原来返回的订单
                    List<ZCOrder> zcOrders = ZCOrder.findAll();
                    // First pass: every stored zhuanche order that has some DynamicOrder with the
                    // same orderId is added to the display list. The record's type is not
                    // compared, so these orders always come first in the list.
                    for (ZCOrder zcOrder : zcOrders) {
                        if (zcOrder.orderType.equals("zhuanche")) {
                            for (DynamicOrder dynamicOrder : dynamicOrders) {
                                if (dynamicOrder.orderId == zcOrder.orderId) {
                                    orders.add(zcOrder);
                                    break;
                                }
                            }
                        }
                    }
                    // Second pass: each DynamicOrder is matched against the freshly saved table of
                    // its type. A record with no matching order means the server no longer returns
                    // that order. The record is then deleted and OrderDataCleaner removes its
                    // data. For example, a daijia record for order 42 that is missing from the new
                    // daijia list is removed. Records whose type matches none of the five branches
                    // are kept but not shown.
                    for (DynamicOrder dynamicOrder : dynamicOrders) {
                        boolean isHaveOrder = false;
                        if (dynamicOrder.orderType.equals("daijia")) {
                            //这里查询让我显示的最新的订单类，取代原来返回的订单
                            List<DJOrder> allOrders = DJOrder.findAll();
                            for (DJOrder djOrder : allOrders) {
                                if (dynamicOrder.orderId == djOrder.orderId) {
                                    isHaveOrder = true;
                                    orders.add(djOrder);
                                    break;
                                }
                            }
                            if (!isHaveOrder) {
                                dynamicOrder.delete();
                                OrderDataCleaner.deleteOrderData(dynamicOrder.orderId, dynamicOrder.orderType);
                            }
                        } else if (dynamicOrder.orderType.equals("zhuanche")) {
                            //这里查询让我显示的最新的订单类，取代原来返回的订单

                            for (ZCOrder zcOrder : ZCOrder.findAll()) {
                                if (dynamicOrder.orderId == zcOrder.orderId) {
                                    isHaveOrder = true;
                                    break;
                                }
                            }
                            if (!isHaveOrder) {
                                dynamicOrder.delete();
                                OrderDataCleaner.deleteOrderData(dynamicOrder.orderId, dynamicOrder.orderType);
                            }
                        } else if (dynamicOrder.orderType.equals("errand")) {
                            //这里查询让我显示的最新的订单类，取代原来返回的订单
                            List<PTOrder> ptOrders = PTOrder.findAll();
                            for (PTOrder ptOrder : ptOrders) {
                                if (dynamicOrder.orderId == ptOrder.orderId) {
                                    //设置跑腿起步价
                                    errandStartPrice = ptOrder.startPrice;
                                    isHaveOrder = true;
                                    orders.add(ptOrder);
                                    break;
                                }
                            }
                            if (!isHaveOrder) {
                                dynamicOrder.delete();
                                OrderDataCleaner.deleteOrderData(dynamicOrder.orderId, dynamicOrder.orderType);
                            }
                        } else if (dynamicOrder.orderType.equals("freight")) {
                            //这里查询让我显示的最新的订单类，取代原来返回的订单
                            List<HYOrder> freights = HYOrder.findAll();
                            for (HYOrder freight : freights) {
                                if (dynamicOrder.orderId == freight.orderId) {
                                    isHaveOrder = true;
                                    orders.add(freight);
                                    break;
                                }
                            }
                            if (!isHaveOrder) {
                                dynamicOrder.delete();
                                OrderDataCleaner.deleteOrderData(dynamicOrder.orderId, dynamicOrder.orderType);
                            }
                        } else if (dynamicOrder.orderType.equals("zhuanxian")) {
                            //这里查询让我显示的最新的订单类，取代原来返回的订单
                            List<ZXOrder> zxOrders = ZXOrder.findAll();
                            for (ZXOrder zxOrder : zxOrders) {
                                if (dynamicOrder.orderId == zxOrder.orderId) {
                                    isHaveOrder = true;
                                    orders.add(zxOrder);
                                    // Debug-logs every matched zhuanche-line order.
                                    AppLog.debug("Tracer:", zxOrder.toString());
                                    break;
                                }
                            }
                            if (!isHaveOrder) {
                                dynamicOrder.delete();
                                OrderDataCleaner.deleteOrderData(dynamicOrder.orderId, dynamicOrder.orderType);
                            }
                        }
                    }
                    // The list holds zhuanche orders first, then the other kinds in the order of
                    // the DynamicOrder snapshot.
                    view.showOrders(orders);
                } else if (body.code == -3 || body.code == -2) {
                    Intent intent = new Intent();
                    intent.setAction("com.taltanix.daijia.driver.jxjncxsjdaijia.location.TOKEN_OUT_DATE");
                    context.sendBroadcast(intent);
                } else {
                    ToastUtils.show(context, ApiClient.getErrorMessage(context, body.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                // On failure the view's current order list is left as it is; only the indicators
                // are cleared and a generic error is shown.
                view.stopRefresh();
                view.hideLoading();
                ToastUtils.show(context, ApiClient.getErrorMessage(context, -100));
            }
        });
    }

    public void loadPayments(String employToken) {
        ApiClient.create(ApiService.class).indexPayments(employToken).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody body = response.body();
                if (body.code == 0) {
                    PaymentResult result = new Gson().fromJson(body.data, PaymentResult.class);
                    // Passes today's records along with today's and yesterday's totals.
                    view.showPayments(result.todayRecords, result.todayTotal, result.yesterdayTotal);
                } else {
                    ToastUtils.show(context, ApiClient.getErrorMessage(context, body.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtils.show(context, ApiClient.getErrorMessage(context, -100));
            }
        });
    }

    public void loadVoiceOrderCount() {
        // Sends fixed arguments 1 and 10 with the driver's companyId; only the totalElements count
        // of the reply is used.
        ApiClient.create(ApiService.class).indexVoiceOrders(1,10,DriverApp.getInstance().getDriverInfo().companyId).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody normalBody = response.body();
                if(normalBody.code == 0) {
                    VoicePageResult voicePageResult = new Gson().fromJson(normalBody.data, VoicePageResult.class);
                    view.showVoiceOrderCount(voicePageResult.totalElements);
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {

            }
        });
    }

    /**司机查询是否有语音订单*/
    public void loadVoiceOrder() {
        // Every outcome except a non-empty array (an empty array, an error code, a non-200 reply
        // or a network failure) shows no voice order and falls back to asking for the count
        // instead.
        ApiClient.create(ApiService.class).queryDriverVoiceOrder(DriverApp.getInstance().getDriverId()).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody normalBody = response.body();
                if(normalBody.code == 0){
                    JsonArray array = normalBody.data.getAsJsonArray();
                    if(array.size() == 0){
                        loadVoiceOrderCount();
                        view.showVoiceOrder(null);
                    }else {
                        // Only the first element is used, even when the array holds several voice
                        // orders.
                        JsonElement element = array.get(0);
                        VoiceOrder voiceOrder = new Gson().fromJson(element,VoiceOrder.class);
                        view.showVoiceOrder(voiceOrder);
                    }
                }else {
                    loadVoiceOrderCount();
                    view.showVoiceOrder(null);
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                loadVoiceOrderCount();
                view.showVoiceOrder(null);
            }
        });
    }

    public void loadNotices(String token,int page, int rows) {
        // Any failure, whether from the server code, the HTTP status or the network, is reported
        // only through onNoticesFailed, with no toast.
        ApiClient.create(ApiService.class).queryNotice(token, page, rows).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody body = response.body();
                // On success the view gets the unread figure together with the notice data.
                if (body.code == 0) {
                    NoticeQueryResult result = new Gson().fromJson(body.data, NoticeQueryResult.class);
                    view.showNotices(result.notRead, result.notice);
                } else {
                    view.onNoticesFailed();
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                view.onNoticesFailed();
            }
        });
    }

    /**
     * 记录登录坐标
     */
    public void recordLogin(double lng, double lat) {
        // Fire-and-forget: sends the employ token, this device's udid and the coordinates. Both
        // callbacks are empty, so neither success nor failure is reported.
        ApiService api = ApiClient.create(ApiService.class);
        String udid = AppUtil.getDeviceUdid(context);
        api.loginRecord(DriverApp.getInstance().getDriverInfo().employToken, udid, lng, lat).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {

            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {

            }
        });
    }
}
