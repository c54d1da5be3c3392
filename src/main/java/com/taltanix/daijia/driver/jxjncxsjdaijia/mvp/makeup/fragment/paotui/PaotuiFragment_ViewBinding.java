/*
 * Connects the fragment's widget fields to views in its layout and later releases them. The
 * constructor looks up each id in the source view and casts the result to the field's type. unbind
 * then nulls the same sixteen fields, so the fragment holds no view references once it is unbound.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.paotui;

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

public class PaotuiFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private PaotuiFragment target;

  @UiThread
  public PaotuiFragment_ViewBinding(PaotuiFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing from the layout or belongs to a view of
    // another type, and the quoted text names the field in that error.
    target.orderContentBtn = Utils.findRequiredViewAsType(source, R.id.order_content, "field 'orderContentBtn'", Button.class);
    target.orderTimeBtn = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTimeBtn'", Button.class);
    target.orderPhone = Utils.findRequiredViewAsType(source, R.id.order_phone, "field 'orderPhone'", EditText.class);
    target.orderContactEdit = Utils.findRequiredViewAsType(source, R.id.order_contact, "field 'orderContactEdit'", EditText.class);
    target.orderLocBtn = Utils.findRequiredViewAsType(source, R.id.order_location, "field 'orderLocBtn'", Button.class);
    target.endLocBtn = Utils.findRequiredViewAsType(source, R.id.end_location, "field 'endLocBtn'", Button.class);
    target.mileageText = Utils.findRequiredViewAsType(source, R.id.mileage_txt, "field 'mileageText'", TextView.class);
    target.esMoneyCon = Utils.findRequiredViewAsType(source, R.id.es_money_con, "field 'esMoneyCon'", LinearLayout.class);
    target.about = Utils.findRequiredViewAsType(source, R.id.about, "field 'about'", TextView.class);
    target.esMoneyText = Utils.findRequiredViewAsType(source, R.id.es_money_txt, "field 'esMoneyText'", TextView.class);
    target.unitText = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unitText'", TextView.class);
    target.loadingCashContainer = Utils.findRequiredViewAsType(source, R.id.loading_cash_container, "field 'loadingCashContainer'", LinearLayout.class);
    target.loadingCashImg = Utils.findRequiredViewAsType(source, R.id.loading_cash, "field 'loadingCashImg'", ImageView.class);
    target.orderCreateBtn = Utils.findRequiredViewAsType(source, R.id.order_create, "field 'orderCreateBtn'", Button.class);
    target.subMenuRecycler = Utils.findRequiredViewAsType(source, R.id.sub_menu_recycler, "field 'subMenuRecycler'", RecyclerView.class);
    target.inputGoodWeight = Utils.findRequiredViewAsType(source, R.id.input_good_weight, "field 'inputGoodWeight'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaotuiFragment target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding drops its own reference to the fragment as well.
    this.target = null;

    target.orderContentBtn = null;
    target.orderTimeBtn = null;
    target.orderPhone = null;
    target.orderContactEdit = null;
    target.orderLocBtn = null;
    target.endLocBtn = null;
    target.mileageText = null;
    target.esMoneyCon = null;
    target.about = null;
    target.esMoneyText = null;
    target.unitText = null;
    target.loadingCashContainer = null;
    target.loadingCashImg = null;
    target.orderCreateBtn = null;
    target.subMenuRecycler = null;
    target.inputGoodWeight = null;
  }
}
