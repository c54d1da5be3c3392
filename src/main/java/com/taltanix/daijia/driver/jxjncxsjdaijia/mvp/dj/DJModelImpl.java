/*
 * Sends the driver's order actions and the order lookup to the server through ServiceManager's
 * driverApi, and returns each reply as an RxJava Observable. Every method follows the same chain:
 * the API call, a map through HttpResultFunc built with the stored Context, subscription on the io
 * scheduler, and delivery on the Android main thread. Nothing runs until a caller subscribes, and
 * no state is kept between calls besides the Context.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.dj;

import android.content.Context;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HttpResultFunc;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import app.network.api.ServiceManager;

/**
 * Methods that DJContract.DJModel does not declare itself, such as refuseOrder, arrive,
 * changeEndAddress and acceptOrder, override members of the OrderApi it extends.
 */
public class DJModelImpl implements DJContract.DJModel {

    /**
     * Passed to each new HttpResultFunc, one per call. It is held for the model's whole lifetime.
     */
    private Context context;

    public DJModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Object> cancelOrder(long orderId, String reason) {
        // subscribeOn(Schedulers.io()) moves the request off the main thread.
        // observeOn(AndroidSchedulers.mainThread()) lets subscribers update views directly when
        // the result arrives. Removing either call changes which thread the subscriber code runs
        // on.
        return ServiceManager.getInstance().driverApi.cancelOrder(orderId, reason)
                .map(new HttpResultFunc(context)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> refuseOrder(long orderId, String token, String reason) {
        return ServiceManager.getInstance().driverApi.refuseTask(orderId, token, reason)
                .map(new HttpResultFunc(context)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> arrive(long orderId, String token) {
        // driverApi.arrivePlace takes the token first and orderId second, which is the reverse of
        // this method's parameters.
        return ServiceManager.getInstance().driverApi.arrivePlace(token, orderId)
                .map(new HttpResultFunc(context)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> startDrive(long orderId, String token, int waitedTime) {
        // The same reversed order applies here, and waitedTime goes last.
        return ServiceManager.getInstance().driverApi.startDrive(token, orderId, waitedTime)
                .map(new HttpResultFunc(context)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DJOrder> getOrder(long orderId) {
        // The HttpResultFunc mapping is the only step between the raw getOrderInfo reply and the
        // DJOrder the Observable is declared to emit.
        return ServiceManager.getInstance().driverApi.getOrderInfo(orderId)
                .map(new HttpResultFunc(context)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> changeEndAddress(long orderId, String token, String address,
                                         double latitude, double longitude) {
        // Unlike arrive and startDrive, this call keeps the parameter order unchanged. It passes
        // orderId, token, address, latitude and longitude straight through.
        return ServiceManager.getInstance().driverApi.changeToPlace(orderId, token, address, latitude, longitude)
                .map(new HttpResultFunc(context)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> acceptOrder(long orderId, String token) {
        return ServiceManager.getInstance().driverApi.acceptTask(orderId, token)
                .map(new HttpResultFunc(context)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
