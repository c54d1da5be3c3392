package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.changePsw;

import android.content.Context;

import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HttpResultFunc;

import app.network.api.ServiceManager;
import hl.d_2;

public class ChangePswRemoteModel implements ChangePswContract.Model{

    private Context context;

    public ChangePswRemoteModel(Context context) {
        this.context = context;
    }

    @Override
    public d_2<Object> changePassword(String employToken, String oldPassword, String newPassword) {
        // The server call is passed through HttpResultFunc, which takes the context.
        return ServiceManager.getInstance().driverApi
                .changePassword(employToken, oldPassword, newPassword)
                .r(new HttpResultFunc(context))
                .d(ia.c_2.e())
                .a(hn.a_2.a());
    }
}
