/*
 * Checks the three password fields in order and stops at the first failure with a toast, then
 * sends the change request with the current driver's employ token. On success it shows a toast,
 * sends a broadcast with the token-out-of-date action and closes the view. The request
 * subscription is kept in the view's holder.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.changePsw;

import android.content.Context;
import android.content.Intent;

import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.NoErrSubscriberListener;

import util.StringUtils;
import util.ToastUtils;

public class ChangePswPresenter implements ChangePswContract.Presenter {

    private Context context;

    private ChangePswContract.Model model;
    private ChangePswContract.View view;


    public ChangePswPresenter(ChangePswContract.View view,Context context) {
        this.context = context;
        this.view = view;
        model = new ChangePswRemoteModel(context);
    }

    @Override
    public void changePassword(String oldPassword, String newPassword, String confirmPassword) {
        // Checks run in screen order: old, new, confirm, then the match. For example, with the old
        // field filled and the new field empty, only the new-password prompt is shown.
        if(StringUtils.isEmpty(oldPassword)){
            ToastUtils.show(context, context.getResources().getString(R.string.change_old_password));
            return;
        }
        if(StringUtils.isEmpty(newPassword)){
            ToastUtils.show(context, context.getString(R.string.change_new_password));
            return;
        }
        if(StringUtils.isEmpty(confirmPassword)){
            ToastUtils.show(context, context.getString(R.string.change_confirm_password));
            return;
        }
        // The comparison is exact and case-sensitive, and it runs only after both values are known
        // to be non-empty.
        if(!newPassword.equals(confirmPassword)){
            ToastUtils.show(context,  context.getString(R.string.different_psw));
            return;
        }
        // confirmPassword is sent as the new password; it equals newPassword after the check
        // above. A logged-in driver is required, because getDriverInfo is dereferenced directly.
        view.getSubscriptionHolder().subscribe(model.changePassword(DriverApp.getInstance().getDriverInfo().employToken,oldPassword,confirmPassword)
                .subscribe(new MySubscriber<Object>(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        ToastUtils.show(context, context.getResources().getString(R.string.change_psw_success));
                        Intent intent = new Intent();
                        // The broadcast carries only an action, so any receiver registered for
                        // that action gets it.
                        intent.setAction("com.taltanix.daijia.driver.jxjncxsjdaijia.location.TOKEN_OUT_DATE");
                        context.sendBroadcast(intent);
                        // The view closes last, after the toast and broadcast have used the
                        // context.
                        view.close();
                    }
                })));

    }
}
