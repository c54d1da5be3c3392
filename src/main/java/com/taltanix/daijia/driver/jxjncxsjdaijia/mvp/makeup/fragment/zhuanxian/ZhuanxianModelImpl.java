/*
 * Turns each data request of the screen into an RxJava Observable built on the ServiceManager API
 * objects. Every method follows the same chain: it calls the remote API, passes the response
 * through a HttpResultFunc built on the stored context, runs the request on the IO scheduler and
 * delivers the result on the Android main thread. No state is kept besides the context. Driver
 * identity comes from DriverApp: the driver id for routes, the employ token for order details and
 * the company fields for company passengers.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.zhuanxian;

import android.content.Context;

import app.network.api.ServiceManager;

import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZhuanxianPrice;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZhuanxianRoute;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.zhuanxian.ZhuanxianContract.ZhuanxianModel;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HttpResultFunc;

import rx.Observable;

public class ZhuanxianModelImpl implements ZhuanxianModel{

    /**
     * Kept only to build a new HttpResultFunc for each request.
     */
    private Context context;

    public ZhuanxianModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public Observable<ZhuanxianRoute> loadRoute() {
        // The route request is keyed by the current driver's id from DriverApp plus a fixed app
        // key string.
        return ServiceManager.getInstance().zhuanxianApi.getRoute(DriverApp.getInstance().getDriverId(), "YOUR_APP_KEY")
                .map(new HttpResultFunc(context))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Long> createZhuanxianOrder(Integer delivery_type, Long employeeId, String employeeName, String employeePhone, Long srcAreaId, String srcAreaName, String srcAddress, String srcExtAddress, Double srcLatitude,
                                                 Double srcLongitude, Long destAreaId, String destAreaName, Double destLatitude, Double destLongitude, Long routeId, String routeName, String flightNo, Long vanId,
                                                 String licenseNo, Integer paymentWay, Double payAmount, String couponCodes, Double totalDistance, Long expectTimestamp, String contact, String contactPhone, String key_1, String key_2, String key_3) {
        // Forwards all arguments unchanged and in order. The Observable emits the id of the
        // created order, which the presenter then uses to fetch the full order.
        return ServiceManager.getInstance().zhuanxianApi.createOrder(delivery_type, employeeId, employeeName, employeePhone, srcAreaId, srcAreaName, srcAddress,
                srcExtAddress, srcLatitude, srcLongitude, destAreaId, destAreaName, destLatitude, destLongitude, routeId, routeName, flightNo, vanId, licenseNo,
                paymentWay, payAmount, couponCodes, totalDistance, expectTimestamp, contact, contactPhone, key_1, key_2, key_3)
                .map(new HttpResultFunc(context))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ZhuanxianPrice> loadPrice(Long vanId) {
        return ServiceManager.getInstance().driverApi.getZhuanxianPrice(vanId)
                .map(new HttpResultFunc(context))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<ZXOrder> loadOrder(Long orderId) {
        // employToken is read from DriverApp's driver info when this method is called and the
        // Observable is built, not later when it is subscribed.
        return ServiceManager.getInstance().driverApi.getZhuanxianOrderInfo(orderId, DriverApp.getInstance().getDriverInfo().employToken)
                .map(new HttpResultFunc(context))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PassengerBean> loadPassenger(String phone) {
        return ServiceManager.getInstance().passengerApi.findPassenger(phone, "YOUR_APP_KEY").map(new HttpResultFunc(context))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PassengerBean> loadPassengerByCompany(String idCard, String phone){
        // idCard is sent twice, as the first and the last argument. Between them come the
        // logged-in driver's company id and abbreviation, the app key string and phone.
        return ServiceManager.getInstance().passengerApi.getCompanyPassenger(
                idCard,
                DriverApp.getInstance().getDriverInfo().companyId, DriverApp.getInstance().getDriverInfo().companyAbbreviation, "YOUR_APP_KEY",phone,idCard).map(new HttpResultFunc(context))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
