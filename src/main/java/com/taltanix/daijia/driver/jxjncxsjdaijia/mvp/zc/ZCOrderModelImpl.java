/*
 * Each method only assembles the request chain and returns it; nothing is sent until the caller
 * subscribes. The action calls send the order id, the token and the fixed app key, and return an
 * untyped Object result. getOrder sends no token and returns a typed ZCOrder.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.zc;

import android.content.Context;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HttpResultFunc;

import app.network.api.ServiceManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Builds the zhuanche order requests on zhuancheApi. Each result is unwrapped by an HttpResultFunc
 * bound to the context given here, requested on the io scheduler and delivered on the main thread.
 * The method names are the ones ZCFlowPresenter calls.
 */
public class ZCOrderModelImpl {

    private Context context;
    /**
     * Set once in the constructor and passed as the last argument of every request.
     */
    private String appKey;

    public ZCOrderModelImpl(Context context) {
        this.context = context;
        this.appKey = "YOUR_APP_KEY";
    }

    //接单
    public Observable<Object> acceptOrder(long orderId, String token) {
        // The raw HttpResultFunc has no type argument, so the result is only Object, and the
        // mapping is unchecked.
        return ServiceManager.getInstance().zhuancheApi.acceptZhuanOrder(orderId, token, appKey)
                .map(new HttpResultFunc(context)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //拒单
    public Observable<Object> refuseOrder(long orderId, String token, String remark) {
        // remark is passed through as given, with no check for null or empty text.
        return ServiceManager.getInstance().zhuancheApi.refuseZhuanOrder(orderId, token, remark, appKey)
                .map(new HttpResultFunc(context)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //出发 (wait mode only)
    public Observable<Object> arriveAtStart(long orderId, String token) {
        return ServiceManager.getInstance().zhuancheApi.arriveZhuanStart(orderId, token, appKey)
                .map(new HttpResultFunc(context)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //到达约定地点
    public Observable<Object> arrive(long orderId, String token) {
        return ServiceManager.getInstance().zhuancheApi.arriveZhuanPlace(orderId, token, appKey)
                .map(new HttpResultFunc(context)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //开始服务, waitedTime in minutes
    public Observable<Object> startService(long orderId, String token, int waitedTime) {
        // waitedTime is forwarded unchanged; converting the driver's measured wait into this unit
        // is up to the caller.
        return ServiceManager.getInstance().zhuancheApi.startZhuanDrive(orderId, token, waitedTime, appKey)
                .map(new HttpResultFunc(context)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ZCOrder> getOrder(long orderId) {
        // The only call typed with HttpResultFunc<ZCOrder>, so subscribers get the unwrapped order
        // directly.
        return ServiceManager.getInstance().zhuancheApi.findZhuanOrder(orderId, appKey)
                .map(new HttpResultFunc<ZCOrder>(context)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改目的地
    public Observable<Object> changeEndAddress(long orderId, String token, String toPlace, double endLat, double endLng) {
        // Sends the new place text with its coordinates in lat, lng order, matching the parameter
        // order here.
        return ServiceManager.getInstance().zhuancheApi.changeZhuanEnd(orderId, token, toPlace, endLat, endLng, appKey)
                .map(new HttpResultFunc(context)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
