package com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.ProgressHud;

import java.io.IOException;

import app.util.ApiClient;
import retrofit2.adapter.rxjava.HttpException;
import rx.Subscriber;

/**
 * Passes a result to its listener. With showProgress a wait dialog is up while the request runs
 * (cancelable: the back key cancels the request). An error goes to a HaveErrSubscriberListener as
 * its code (the server's code, -100 when the server could not be reached, -101 when its answer
 * could not be read); any other listener gets a toast instead.
 */
public class MySubscriber<T> extends Subscriber<T> {

    private Context context;
    private boolean showProgress;
    private boolean cancelable;
    private NoErrSubscriberListener<T> listener;
    private ProgressHud progressHud;

    public MySubscriber(Context context, boolean showProgress, boolean cancelable, NoErrSubscriberListener<T> listener) {
        this.context = context;
        this.showProgress = showProgress;
        this.cancelable = cancelable;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
            progressHud = ProgressHud.showProgressHud(context, context.getString(R.string.wait), true, cancelable,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (!isUnsubscribed()) {
                                unsubscribe();
                            }
                        }
                    });
        }
    }

    @Override
    public void onCompleted() {
        dismissProgress();
    }

    @Override
    public void onError(Throwable e) {
        dismissProgress();
        int code;
        String message;
        if (e instanceof HttpResultFunc.ServerException) {
            code = ((HttpResultFunc.ServerException) e).code;
            message = e.getMessage();
        } else if (e instanceof IOException || e instanceof HttpException) {
            code = -100;
            message = ApiClient.getErrorMessage(context, code);
        } else {
            code = -101;
            message = ApiClient.getErrorMessage(context, code);
        }
        if (listener instanceof HaveErrSubscriberListener) {
            ((HaveErrSubscriberListener<T>) listener).onError(code);
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNext(T t) {
        listener.onNext(t);
    }

    private void dismissProgress() {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
        progressHud = null;
    }
}
