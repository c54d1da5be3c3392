/*
 * Fetches the driver's SettingInfo for a token from ServiceManager's driverApi. The response is
 * mapped through HttpResultFunc, the request runs on the I/O scheduler and the result is delivered
 * on the Android main thread.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.main;

import android.content.Context;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HttpResultFunc;

import rx.Observable;
import app.network.api.ServiceManager;

public class SettingsModelImpl implements MainContract.SettingsModel {

    /**
     * Only used to build the HttpResultFunc for each fetch.
     */
    private Context context;

    public SettingsModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public Observable<SettingInfo> fetchSettings(String token) {
        return ServiceManager.getInstance().driverApi
                .getSettings(token)
                .map(new HttpResultFunc(context))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
