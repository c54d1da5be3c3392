package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.zx;

import android.content.Context;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.dj.DJFlowPresenter;

import rx.Observable;

/**
 * Runs one zhuanxian (line) order through the daijia flow: the requests go through the daijia
 * calls of DriverApi (ZXModelImpl extends DJModelImpl); the order itself is a ZXOrder, synced
 * through getZhuanxianOrderInfo.
 */
public class ZXFlowPresenter extends DJFlowPresenter {

    public ZXFlowPresenter(Context context, long orderId) {
        super(context, orderId, "zhuanxian");
    }

    @Override
    protected BaseOrder loadOrder(long orderId) {
        return ZXOrder.findByID(orderId);
    }

    @Override
    protected Observable<? extends BaseOrder> fetchOrder(long orderId) {
        return ((ZXModelImpl) model).getZXOrder(orderId, token);
    }

    @Override
    protected void deleteOrder(long orderId) {
        ZXOrder.deleteById(orderId);
    }
}
