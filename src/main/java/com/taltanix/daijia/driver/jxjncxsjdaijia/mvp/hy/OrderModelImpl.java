package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.hy;

import android.content.Context;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HttpResultFunc;

import hl.d_2;
import app.network.api.ServiceManager;

/**
 * Builds the freight-order requests. Every request gets its response wrapped by an HttpResultFunc
 * bound to the context given here.
 */
public class OrderModelImpl implements HYFlowContract.HYFlowModel {

    private Context context;
    /**
     * This key is set once in the constructor and sent with every request except confirmOrder,
     * which passes its own literal.
     */
    private String appKey;

    public OrderModelImpl(Context context) {
        this.context = context;
        this.appKey = "YOUR_APP_KEY";
    }

    //confirm start
    @Override
    public d_2<Object> confirmStart(long id, String token) {

        // Arguments go in the order id, token, appKey. sendRemark keeps this order and puts the
        // remark just before the key.
        return ServiceManager.getInstance().weixinApi.confirmStart(id, token, appKey).r(new HttpResultFunc(context)).d(ia.c_2.e()).a(hn.a_2.a());
    }

    @Override
    public d_2<Object> updateStatus(long id, String token, int totalWait) {
        return ServiceManager.getInstance().weixinApi
                .updateStatus(id, appKey)
                .r(new HttpResultFunc(context)).d(ia.c_2.e()).a(hn.a_2.a());
    }

    @Override
    public d_2<Object> finishOrder(long id, String token) {
        return ServiceManager.getInstance().weixinApi
                .finishOrder(id,appKey)
                .r(new HttpResultFunc(context)).d(ia.c_2.e()).a(hn.a_2.a());
    }

    @Override
    public d_2<Object> sendRemark(long id, String token, String remark) {
        return ServiceManager.getInstance().weixinApi
                .sendRemark(id, token, remark,appKey)
                .r(new HttpResultFunc(context)).d(ia.c_2.e()).a(hn.a_2.a());
    }

    @Override
    public d_2<HYOrder> getOrder(long id) {
        return ServiceManager.getInstance().weixinApi
                .getOrder(id,appKey)
                .r(new HttpResultFunc(context)).d(ia.c_2.e()).a(hn.a_2.a());
    }

    @Override
    public d_2<Object> updateDestination(long id, String token, String toPlace, double endLat, double endLng) {
        return null;
    }

    @Override
    public d_2<Object> cancelRequest(long id, String reason) {
        return null;
    }

    @Override
    public d_2<Object> confirmOrder(long id, long cargoId) {
        return ServiceManager.getInstance().weixinApi.confirmOrder(id, cargoId, "YOUR_APP_KEY")
                .r(new HttpResultFunc(context)).d(ia.c_2.e()).a(hn.a_2.a());
    }

}
