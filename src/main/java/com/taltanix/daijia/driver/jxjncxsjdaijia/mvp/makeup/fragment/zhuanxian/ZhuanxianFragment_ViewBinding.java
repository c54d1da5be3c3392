/*
 * Looks up fourteen views in a caller-supplied root view and stores each in the matching field of
 * a ZhuanxianFragment, then clears them again on unbind(). The constructor must receive the
 * inflated root before the fragment touches any of these fields. After unbind() the fields are
 * null, and a second unbind() throws.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.zhuanxian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

public class ZhuanxianFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment only while bindings are live; unbind() sets it to null, and that null is
     * how a repeated unbind() is detected.
     */
    private ZhuanxianFragment target;

    @UiThread
    public ZhuanxianFragment_ViewBinding(ZhuanxianFragment target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws IllegalStateException if the id is missing
        // or the view is not of the given class; the quoted field name goes into that message.
        target.routeNameText = Utils.findRequiredViewAsType(source, R.id.route_name, "field 'routeNameText'", TextView.class);
        target.subMenuRecycler = Utils.findRequiredViewAsType(source, R.id.sub_menu_recycler, "field 'subMenuRecycler'", RecyclerView.class);
        target.orderTimeBtn = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTimeBtn'", Button.class);
        target.orderLocBtn = Utils.findRequiredViewAsType(source, R.id.order_location, "field 'orderLocBtn'", Button.class);
        target.endLocBtn = Utils.findRequiredViewAsType(source, R.id.end_location, "field 'endLocBtn'", Button.class);
        target.orderPhone = Utils.findRequiredViewAsType(source, R.id.order_phone, "field 'orderPhone'", EditText.class);
        target.orderContactEdit = Utils.findRequiredViewAsType(source, R.id.order_contact, "field 'orderContactEdit'", EditText.class);
        target.esMoneyCon = Utils.findRequiredViewAsType(source, R.id.es_money_con, "field 'esMoneyCon'", LinearLayout.class);
        target.about = Utils.findRequiredViewAsType(source, R.id.about, "field 'about'", TextView.class);
        target.esMoneyText = Utils.findRequiredViewAsType(source, R.id.es_money_txt, "field 'esMoneyText'", TextView.class);
        target.unitText = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unitText'", TextView.class);
        target.loadingCashContainer = Utils.findRequiredViewAsType(source, R.id.loading_cash_container, "field 'loadingCashContainer'", LinearLayout.class);
        target.loadingCashImg = Utils.findRequiredViewAsType(source, R.id.loading_cash, "field 'loadingCashImg'", ImageView.class);
        target.orderCreateBtn = Utils.findRequiredViewAsType(source, R.id.order_create, "field 'orderCreateBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZhuanxianFragment target = this.target;
        // A second unbind() fails here instead of nulling the fields of a fragment that is no
        // longer tracked.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, so the fragment keeps no references
        // to the old view tree.
        target.routeNameText = null;
        target.subMenuRecycler = null;
        target.orderTimeBtn = null;
        target.orderLocBtn = null;
        target.endLocBtn = null;
        target.orderPhone = null;
        target.orderContactEdit = null;
        target.esMoneyCon = null;
        target.about = null;
        target.esMoneyText = null;
        target.unitText = null;
        target.loadingCashContainer = null;
        target.loadingCashImg = null;
        target.orderCreateBtn = null;
    }
}
