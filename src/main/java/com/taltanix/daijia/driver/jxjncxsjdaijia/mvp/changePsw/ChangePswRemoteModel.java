/*
 * Sends the password change to the driver API through ServiceManager. The call runs on the IO
 * scheduler and results arrive on the Android main thread, so subscribers can update the UI.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.changePsw;

import android.content.Context;

import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HttpResultFunc;

import app.network.api.ServiceManager;
import rx.Observable;

public class ChangePswRemoteModel implements ChangePswContract.Model{

    private Context context;

    public ChangePswRemoteModel(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Object> changePassword(String employToken, String oldPassword, String newPassword) {
        // HttpResultFunc maps the raw response to the emitted value and decides how error codes
        // are handled. Without observeOn on the main thread, the presenter's toast and close would
        // run on an IO thread.
        return ServiceManager.getInstance().driverApi
                .modifyPass(employToken, oldPassword, newPassword)
                .map(new HttpResultFunc(context))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
