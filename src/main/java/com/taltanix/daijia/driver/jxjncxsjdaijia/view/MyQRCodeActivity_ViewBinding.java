/*
 * Binds MyQRCodeActivity's image and text fields and wires five share buttons to their click
 * methods. Each button is kept in a field so unbind can detach its listener. Clicks go through
 * debouncing listeners. unbind nulls the activity fields, removes the listeners and drops the
 * button references.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

public class MyQRCodeActivity_ViewBinding implements Unbinder {
    private MyQRCodeActivity target;

    /**
     * Button references are kept only so unbind can remove their listeners.
     */
    private View viewShareSms;
    private View viewShareQQ;
    private View viewShareQzone;
    private View viewShareWeixin;
    private View viewShareWxCircle;

    @UiThread
    public MyQRCodeActivity_ViewBinding(MyQRCodeActivity target) {
        // The one-argument form searches the activity's window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyQRCodeActivity_ViewBinding(final MyQRCodeActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or wrong view type fails with an error naming the field.
        target.QR_img = Utils.findRequiredViewAsType(source, R.id.QR_img, "field 'QR_img'", ImageView.class);
        target.shareCourage = Utils.findRequiredViewAsType(source, R.id.share_courage, "field 'shareCourage'", TextView.class);
        // Buttons are found without a type, so any view works; a missing id fails with an error
        // naming the method it was meant for.
        view = Utils.findRequiredView(source, R.id.share_sms, "method 'share2sms'");
        viewShareSms = view;
        // ButterKnife's debouncing listener drops rapid repeat taps, so each share action starts
        // once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share2sms();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_QQ, "method 'share2QQ'");
        viewShareQQ = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share2QQ();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_Qzone, "method 'share2Qzone'");
        viewShareQzone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share2Qzone();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_weixin, "method 'share2Wx'");
        viewShareWeixin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share2Wx();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_wxcircle, "method 'share2WxCircle'");
        viewShareWxCircle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share2WxCircle();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MyQRCodeActivity target = this.target;
        // A second unbind throws, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.QR_img = null;
        target.shareCourage = null;

        // Listeners are detached before the references are dropped, so the buttons no longer call
        // into the activity.
        viewShareSms.setOnClickListener(null);
        viewShareSms = null;
        viewShareQQ.setOnClickListener(null);
        viewShareQQ = null;
        viewShareQzone.setOnClickListener(null);
        viewShareQzone = null;
        viewShareWeixin.setOnClickListener(null);
        viewShareWeixin = null;
        viewShareWxCircle.setOnClickListener(null);
        viewShareWxCircle = null;
    }
}
