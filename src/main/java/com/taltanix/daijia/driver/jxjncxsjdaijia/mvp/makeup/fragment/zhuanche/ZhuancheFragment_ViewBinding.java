/*
 * Connects ZhuancheFragment's form widgets to its fields with ButterKnife and disconnects them
 * again. The constructor looks up each layout id under source and casts the view to the field's
 * widget type. unbind sets the same nineteen fields back to null, so the fragment must not touch
 * them afterwards.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.zhuanche;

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

/**
 * Implements ButterKnife's Unbinder, so the fragment holds one object that can release all of its
 * views at once.
 */
public class ZhuancheFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment between binding and unbind; null marks a binding that is already cleared.
     */
    private ZhuancheFragment target;

    /**
     * Must run on the UI thread, and source must be the fragment's inflated root, because every id
     * is searched under it.
     */
    @UiThread
    public ZhuancheFragment_ViewBinding(ZhuancheFragment target, View source) {
        this.target = target;

        // Each lookup is required: an id missing from the layout, or a widget of another class,
        // fails here, and the quoted field text is what the failure message names.
        target.playState = Utils.findRequiredViewAsType(source, R.id.play_state, "field 'playState'", TextView.class);
        target.orderPhone = Utils.findRequiredViewAsType(source, R.id.order_phone, "field 'orderPhone'", EditText.class);
        target.orderContactEdit = Utils.findRequiredViewAsType(source, R.id.order_contact, "field 'orderContactEdit'", EditText.class);
        target.orderTimeBtn = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTimeBtn'", Button.class);
        target.subMenuRecycler = Utils.findRequiredViewAsType(source, R.id.sub_menu_recycler, "field 'subMenuRecycler'", RecyclerView.class);
        target.orderLocBtn = Utils.findRequiredViewAsType(source, R.id.order_location, "field 'orderLocBtn'", Button.class);
        target.endLocBtn = Utils.findRequiredViewAsType(source, R.id.end_location, "field 'endLocBtn'", Button.class);
        target.trainOrAirPlaneEdit = Utils.findRequiredViewAsType(source, R.id.train_or_airplane, "field 'trainOrAirPlaneEdit'", EditText.class);
        target.mileageText = Utils.findRequiredViewAsType(source, R.id.mileage_txt, "field 'mileageText'", TextView.class);
        target.esMoneyCon = Utils.findRequiredViewAsType(source, R.id.es_money_con, "field 'esMoneyCon'", LinearLayout.class);
        target.esMoneyText = Utils.findRequiredViewAsType(source, R.id.es_money_txt, "field 'esMoneyText'", TextView.class);
        target.about = Utils.findRequiredViewAsType(source, R.id.about, "field 'about'", TextView.class);
        target.unitText = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unitText'", TextView.class);
        target.feeDetailimg = Utils.findRequiredViewAsType(source, R.id.fee_detail, "field 'feeDetailimg'", ImageView.class);
        target.orderCreateBtn = Utils.findRequiredViewAsType(source, R.id.order_create, "field 'orderCreateBtn'", Button.class);
        target.loadingCashContainer = Utils.findRequiredViewAsType(source, R.id.loading_cash_container, "field 'loadingCashContainer'", LinearLayout.class);
        target.loadingCashImg = Utils.findRequiredViewAsType(source, R.id.loading_cash, "field 'loadingCashImg'", ImageView.class);
        target.voiceCon = Utils.findRequiredViewAsType(source, R.id.voice_con, "field 'voiceCon'", LinearLayout.class);
        target.voiceImg = Utils.findRequiredViewAsType(source, R.id.voice_img, "field 'voiceImg'", ImageView.class);
    }

    /**
     * Releases the widget references and can be called only once per binding.
     */
    @Override
    @CallSuper
    public void unbind() {
        ZhuancheFragment target = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this binding no longer keeps the fragment reachable.
        this.target = null;

        // Nulling each field lets the old view tree be freed while the fragment object lives on,
        // for example when its view is destroyed and built again.
        target.playState = null;
        target.orderPhone = null;
        target.orderContactEdit = null;
        target.orderTimeBtn = null;
        target.subMenuRecycler = null;
        target.orderLocBtn = null;
        target.endLocBtn = null;
        target.trainOrAirPlaneEdit = null;
        target.mileageText = null;
        target.esMoneyCon = null;
        target.esMoneyText = null;
        target.about = null;
        target.unitText = null;
        target.feeDetailimg = null;
        target.orderCreateBtn = null;
        target.loadingCashContainer = null;
        target.loadingCashImg = null;
        target.voiceCon = null;
        target.voiceImg = null;
    }
}
