/*
 * Wraps the freight-order endpoints of ServiceManager's weixinApi as RxJava Observables for the
 * order presenter. Each live request maps its response through a new HttpResultFunc built from the
 * stored context, runs on the I/O scheduler and delivers on the Android main thread, so callers
 * only subscribe. The token-based flow methods at the end have no requests of their own: each
 * forwards to one of the freight calls above it.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.hy;

import android.content.Context;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HttpResultFunc;

import rx.Observable;
import app.network.api.ServiceManager;

public class OrderModelImpl implements HYFlowContract.HYFlowModel {

    /**
     * Only used to build an HttpResultFunc for each request.
     */
    private Context context;
    /**
     * Set once in the constructor and sent with every request except confirmOrder, which passes
     * its own literal.
     */
    private String appKey;

    public OrderModelImpl(Context context) {
        this.context = context;
        this.appKey = "YOUR_APP_KEY";
    }

    //confirm start
    @Override
    public Observable<Object> confirmStart(long id, String token) {

        // Sends the order id, driver token and app key. The presenter's acceptOrder relies on this
        // call to accept an order.
        return ServiceManager.getInstance().weixinApi.confirmStart(id, token, appKey).map(new HttpResultFunc(context)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> updateStatus(long id, String token, int totalWait) {
        // Only id and appKey reach the request; token and totalWait are not sent.
        return ServiceManager.getInstance().weixinApi
                .updateStatus(id, appKey)
                .map(new HttpResultFunc(context)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> finishOrder(long id, String token) {
        // Only the id and appKey are sent; the token is not part of the request.
        return ServiceManager.getInstance().weixinApi
                .finishOrder(id,appKey)
                .map(new HttpResultFunc(context)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> sendRemark(long id, String token, String remark) {
        // The remark text goes out with id, token and appKey. The presenter uses this call to
        // refuse an order, with the reason as the remark.
        return ServiceManager.getInstance().weixinApi
                .sendRemark(id, token, remark,appKey)
                .map(new HttpResultFunc(context)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<HYOrder> getOrder(long id) {
        // Loads the server copy through findFreightOrder. The presenter's syncOrder casts each
        // emitted item to HYOrder and stores it in place of the local one.
        return ServiceManager.getInstance().weixinApi
                .findFreightOrder(id,appKey)
                .map(new HttpResultFunc(context)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> updateDestination(long id, String token, String toPlace, double endLat, double endLng) {
        return null;
    }

    @Override
    public Observable<Object> cancelRequest(long id, String reason) {
        return null;
    }

    @Override
    public Observable<Object> confirmOrder(long id, long cargoId) {
        return ServiceManager.getInstance().weixinApi.confirmOrder(id, cargoId, "YOUR_APP_KEY")
                .map(new HttpResultFunc(context)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Accepts the order for the given employee rather than for the token holder.
     */
    @Override
    public Observable<Object> acceptOrder(long orderId, long employId) {
        // Overload resolution picks this version when the second argument is a long rather than a
        // String. The employee id is sent instead of any token.
        return ServiceManager.getInstance().weixinApi.acceptFreightOrder(orderId, employId, appKey)
                .map(new HttpResultFunc(context)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    // The shared order steps, each the freight request of the same meaning.
    @Override
    public Observable<Object> acceptOrder(long orderId, String token) {
        // A token-based accept becomes confirmStart, the same request the presenter's acceptOrder
        // sends directly.
        return confirmStart(orderId, token);
    }

    @Override
    public Observable<Object> refuseOrder(long orderId, String token, String reason) {
        // The refusal reason travels as the remark of sendRemark.
        return sendRemark(orderId, token, reason);
    }

    @Override
    public Observable<Object> arrive(long orderId, String token) {
        // Arrival is reported through finishOrder.
        return finishOrder(orderId, token);
    }

    @Override
    public Observable<Object> startDrive(long orderId, String token, int waitedTime) {
        // waitedTime is handed on as totalWait.
        return updateStatus(orderId, token, waitedTime);
    }

    @Override
    public Observable<Object> changeEndAddress(long orderId, String token, String address, double latitude, double longitude) {
        return updateDestination(orderId, token, address, latitude, longitude);
    }

}
