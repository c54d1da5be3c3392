/*
 * Turns each model call into one request on the ServiceManager APIs and unwraps the server result
 * with HttpResultFunc. It delivers the result on the Android main thread, so view callbacks can
 * touch widgets. No state is held between calls except the context given at construction.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.paotui;

import android.content.Context;

import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HttpResultFunc;

import app.network.api.ServiceManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.List;

/**
 * Builds each server request through ServiceManager. Every request runs through the same chain: map
 * with a new HttpResultFunc, then subscribeOn, then observeOn.
 */
public class PaotuiModelImpl implements PaotuiContract.PaotuiModel {
    /**
     * Handed to every HttpResultFunc; the class keeps no other state.
     */
    private Context context;

    public PaotuiModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public Observable<PassengerBean> fetchPassenger(String phone) {
        // Request work runs on the io scheduler, and the subscriber sees the result on the main
        // thread.
        return ServiceManager.getInstance()
                .passengerApi.findPassenger(phone, "YOUR_APP_KEY")
                .map(new HttpResultFunc(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Double> fetchPrice(Integer zone, Double mileage, Long areaId, String weight) {
        // The service receives zone, mileage and area id in that order, with weight last, after
        // the app key.
        return ServiceManager.getInstance()
                .weixinApi.estimatePrice(zone, mileage, areaId, "YOUR_APP_KEY", weight)
                .map(new HttpResultFunc(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PTOrder> fetchOrder(Long orderId) {
        return ServiceManager.getInstance()
                .weixinApi.findOrder(orderId, "YOUR_APP_KEY")
                .map(new HttpResultFunc(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ZCAndPTType>> loadTypes() {
        // Company id and employ token are read from the current driver info at call time, so
        // driver info must be loaded before types are requested.
        return ServiceManager.getInstance()
                .weixinApi.findTypes(DriverApp.getInstance().getDriverInfo().companyId,
                        DriverApp.getInstance().getDriverInfo().employToken, "YOUR_APP_KEY")
                .map(new HttpResultFunc(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Long> createOrder(String startLocation,
                                 Double startLongitude,
                                 Double startLatitude,
                                 String endLocation,
                                 Double endLongitude,
                                 Double endLatitude,
                                 String contact,
                                 String contactPhone,
                                 String remarks,
                                 Long errandType,
                                 String weight) {
        // The token is read when the order is built; the other arguments pass through in the
        // contract's order, with the app key inserted before weight.
        String employToken = DriverApp.getInstance().getDriverInfo().employToken;
        return ServiceManager.getInstance()
                .weixinApi.createOrder(employToken, startLocation, startLongitude, startLatitude, endLocation,
                        endLongitude, endLatitude, contact, contactPhone, remarks, errandType,
                        "YOUR_APP_KEY", weight)
                .map(new HttpResultFunc(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
