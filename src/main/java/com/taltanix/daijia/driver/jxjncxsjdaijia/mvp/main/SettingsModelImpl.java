package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.main;

import android.content.Context;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HttpResultFunc;

import hl.d_2;
import app.network.api.ServiceManager;

/**
 * Fetches driver settings by token through driverApi. The response is wrapped by an HttpResultFunc
 * bound to the context.
 */
public class SettingsModelImpl implements MainContract.SettingsModel {

    private Context context;

    public SettingsModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public d_2<SettingInfo> fetchSettings(String token) {
        return ServiceManager.getInstance().driverApi
                .getSettings(token)
                .r(new HttpResultFunc(context))
                .d(ia.c_2.e())
                .a(hn.a_2.a());
    }
}
