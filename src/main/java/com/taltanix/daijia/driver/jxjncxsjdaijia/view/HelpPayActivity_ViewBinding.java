/*
 * Links HelpPayActivity's four annotated view fields to views found under a root view and can
 * clear those links again. The one-argument constructor uses the window's decor view as the root.
 * Each lookup requires the id to exist with the stated type, and otherwise fails with a message
 * that names the field. unbind sets the fields to null.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

public class HelpPayActivity_ViewBinding implements Unbinder {
    private HelpPayActivity target;

    @UiThread
    public HelpPayActivity_ViewBinding(HelpPayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HelpPayActivity_ViewBinding(HelpPayActivity target, View source) {
        this.target = target;

        target.pay_balance = Utils.findRequiredViewAsType(source, R.id.pay_balance, "field 'pay_balance'", TextView.class);
        target.pay_wenXin = Utils.findRequiredViewAsType(source, R.id.pay_wenXin, "field 'pay_wenXin'", RelativeLayout.class);
        target.pay_zhiFuBao = Utils.findRequiredViewAsType(source, R.id.pay_zhiFuBao, "field 'pay_zhiFuBao'", RelativeLayout.class);
        target.payUnion = Utils.findRequiredViewAsType(source, R.id.pay_union, "field 'payUnion'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HelpPayActivity target = this.target;
        // unbind works only once, because the first call clears target and any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pay_balance = null;
        target.pay_wenXin = null;
        target.pay_zhiFuBao = null;
        target.payUnion = null;
    }
}
