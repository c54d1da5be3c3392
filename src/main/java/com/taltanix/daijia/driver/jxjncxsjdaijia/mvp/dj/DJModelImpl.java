package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.dj;

import android.content.Context;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HttpResultFunc;

import hl.d_2;
import hn.a_2;
import ia.c_2;
import app.network.api.ServiceManager;

/**
 * Every call follows the same pattern. It takes driverApi from the ServiceManager singleton, maps
 * the result through a new HttpResultFunc built with this context, then applies the same two
 * chained calls. Keep new methods consistent with this chain.
 */
public class DJModelImpl implements DJContract.DJModel {

    /**
     * Held for this object's lifetime and handed to every HttpResultFunc. If an activity is passed
     * in, the model ties itself to that activity's lifetime.
     */
    private Context context;

    public DJModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public d_2<Object> cancelOrder(long orderId, String reason) {
        return ServiceManager.getInstance().driverApi.cancelOrder(orderId, reason)
                .r(new HttpResultFunc(context)).d(c_2.e())
                .a(a_2.a());
    }

    @Override
    public d_2<Object> finishOrder(long orderId, String token, String logs) {
        return ServiceManager.getInstance().driverApi.finishOrder(orderId, token, logs)
                .r(new HttpResultFunc(context)).d(c_2.e())
                .a(a_2.a());
    }

    @Override
    public d_2<Object> startOrder(long orderId, String token) {
        // driverApi.startOrder takes the token first and orderId second, which is the reverse of
        // this method's parameters.
        return ServiceManager.getInstance().driverApi.startOrder(token, orderId)
                .r(new HttpResultFunc(context)).d(c_2.e())
                .a(a_2.a());
    }

    @Override
    public d_2<Object> updateOrderStatus(long orderId, String token, int status) {
        // The same reversed order applies here, and status goes last.
        return ServiceManager.getInstance().driverApi.updateOrderStatus(token, orderId, status)
                .r(new HttpResultFunc(context)).d(c_2.e())
                .a(a_2.a());
    }

    @Override
    public d_2<DJOrder> getOrder(long orderId) {
        return ServiceManager.getInstance().driverApi.getOrder(orderId)
                .r(new HttpResultFunc(context)).d(c_2.e())
                .a(a_2.a());
    }

    @Override
    public d_2<Object> changeDestination(long orderId, String token, String address,
                                         double destLatidue, double destLondue) {
        // The destination latitude and longitude are forwarded in the same order they are
        // received.
        return ServiceManager.getInstance().driverApi.changeDestination(orderId, token, address, destLatidue, destLondue)
                .r(new HttpResultFunc(context)).d(c_2.e())
                .a(a_2.a());
    }

    @Override
    public d_2<Object> confirmOrder(long orderId, String token) {
        return null;
    }
}
