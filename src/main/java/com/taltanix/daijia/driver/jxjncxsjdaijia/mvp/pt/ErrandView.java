package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.pt;

import android.content.Context;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HttpResultFunc;

import app.network.api.ServiceManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The errand flow's model (PtUpFlowActivity names it so): builds the errand order requests on
 * weixinApi. Each result is unwrapped by an HttpResultFunc bound to the context given here,
 * requested on the io scheduler and delivered on the main thread.
 */
public class ErrandView implements PtContract.PtModel {

    private Context context;
    private String appKey;

    public ErrandView(Context context) {
        this.context = context;
        this.appKey = "YOUR_APP_KEY";
    }

    @Override
    public Observable<PTOrder> loadPtOrder(long order_id) {
        return ServiceManager.getInstance().weixinApi.findOrder(order_id, appKey)
                .map(new HttpResultFunc<PTOrder>(context)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Not used by the errand flow; no request is built.
     */
    @Override
    public Observable<Object> updateOrderFlag(long id, String mobile, Boolean flag) {
        return null;
    }

    /**
     * Not used by the errand flow; no request is built.
     */
    @Override
    public Observable<Object> updateOrderStatus(long id, String mobile, int status) {
        return null;
    }

    //接单
    @Override
    public Observable<Object> acceptOrder(long orderId, String token) {
        return ServiceManager.getInstance().weixinApi.acceptErrandOrder(orderId, token, appKey)
                .map(new HttpResultFunc(context)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //拒单
    @Override
    public Observable<Object> refuseOrder(long orderId, String token, String reason) {
        return ServiceManager.getInstance().weixinApi.refuseErrandOrder(orderId, token, reason, appKey)
                .map(new HttpResultFunc(context)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //到达约定地点
    @Override
    public Observable<Object> arrive(long orderId, String token) {
        return ServiceManager.getInstance().weixinApi.arriveErrandPlace(orderId, token, appKey)
                .map(new HttpResultFunc(context)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //开始服务
    @Override
    public Observable<Object> startDrive(long orderId, String token, int waitedTime) {
        return ServiceManager.getInstance().weixinApi.startErrandDrive(orderId, token, waitedTime, appKey)
                .map(new HttpResultFunc(context)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改目的地
    @Override
    public Observable<Object> changeEndAddress(long orderId, String token, String address, double latitude, double longitude) {
        return ServiceManager.getInstance().weixinApi.changeErrandEnd(orderId, token, address, latitude, longitude, appKey)
                .map(new HttpResultFunc(context)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
