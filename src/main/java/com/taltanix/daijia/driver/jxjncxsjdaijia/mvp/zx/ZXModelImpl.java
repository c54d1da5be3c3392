package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.zx;

import android.content.Context;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.dj.DJModelImpl;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HttpResultFunc;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import app.network.api.ServiceManager;

/**
 * The zhuanxian order flow's requests: accept, refuse, arrive, start and change of destination are
 * the daijia ones; only the order itself is fetched through getZhuanxianOrderInfo.
 */
public class ZXModelImpl extends DJModelImpl {

    private Context context;

    public ZXModelImpl(Context context) {
        super(context);
        this.context = context;
    }

    public Observable<ZXOrder> getZXOrder(long orderId, String token) {
        return ServiceManager.getInstance().driverApi.getZhuanxianOrderInfo(orderId, token)
                .map(new HttpResultFunc(context)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
