/*
 * Implements the order screen's data access by building calls on ServiceManager's passenger and
 * driver APIs. Each method follows the same chain: the API call, a map through HttpResultFunc to
 * the typed result, then subscribeOn the I/O scheduler and observeOn the Android main thread.
 * Subscribers can therefore update views directly. The stored Context is used only to build each
 * HttpResultFunc.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.daijia;

import android.content.Context;

import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HttpResultFunc;

import app.network.api.ServiceManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DaijiaModelImpl implements DaijiaContract.DaijiaModel {
    /**
     * Handed to every HttpResultFunc; it is held for the model's whole lifetime.
     */
    private Context context;


    public DaijiaModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public Observable<PassengerBean> requestPassenger(String phone) {
        return ServiceManager.getInstance()
                .passengerApi
                .findPassenger(phone, "YOUR_APP_KEY")
                .map(new HttpResultFunc<PassengerBean>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EsMoneyResult> requestEstimate(double mileage, int minutes, Long ruleAreaId, String phone) {
        // The server call takes the minutes before mileage, unlike this method's parameters.
        // employToken is read at call time, so driver info must already be loaded.
        return ServiceManager.getInstance()
                .driverApi
                .getMyPrice(DriverApp.getInstance().getDriverInfo().employToken,
                        minutes,
                        mileage,
                        ruleAreaId,
                        phone
                )
                .map(new HttpResultFunc<EsMoneyResult>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Long> createOrder(String startAddr, Double longitude, Double latitude, String contact, String passengerPhone, Long appointTime, String endAddr, Double endLongitude, Double endLatitude, Boolean buy, Boolean buyCardInsurance, Double cost, Long ruleAreaId) {
        // Arguments are forwarded in the same order as this method's parameters, after the
        // driver's employToken, which is read when the call is built and so needs driver info
        // loaded.
        return ServiceManager.getInstance().driverApi.fillOrderV4(DriverApp.getInstance()
                .getDriverInfo().employToken,
                startAddr,
                longitude,
                latitude,
                contact,
                passengerPhone,
                appointTime,
                endAddr,
                endLongitude,
                endLatitude,
                buy,
                buyCardInsurance,
                cost,
                ruleAreaId
        )
                .map(new HttpResultFunc<Long>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DJOrder> requestOrderDetail(Long orderId) {
        // Unlike the estimate and order-creation calls, this request sends no employToken, only
        // the order id.
        return ServiceManager.getInstance()
                .driverApi
                .getOrderInfo(orderId)
                .map(new HttpResultFunc<DJOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
