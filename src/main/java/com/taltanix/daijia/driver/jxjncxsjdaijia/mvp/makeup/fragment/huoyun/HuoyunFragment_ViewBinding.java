/*
 * Connects a HuoyunFragment to its inflated layout. The constructor looks up each required view by
 * ID in the source view and stores it in the matching fragment field, and unbind later clears
 * those fields. The binder holds the fragment until unbind, which may run only once.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.huoyun;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

public class HuoyunFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value is what marks the bindings as cleared.
   */
  private HuoyunFragment target;

  /**
   * Every lookup is required: Butter Knife's findRequiredViewAsType throws if an ID is absent from
   * source or the view is not of the stated class. The layout must therefore contain all 28 views
   * for the binding to succeed.
   */
  @UiThread
  public HuoyunFragment_ViewBinding(HuoyunFragment target, View source) {
    this.target = target;

    // Field names and IDs do not always match, e.g. orderTimeBtn comes from R.id.order_time; the
    // quoted string only names the field in the error message.
    target.orderTimeBtn = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTimeBtn'", Button.class);
    target.need_move = Utils.findRequiredViewAsType(source, R.id.need_move, "field 'need_move'", RelativeLayout.class);
    target.moveJiao = Utils.findRequiredViewAsType(source, R.id.move_jiao, "field 'moveJiao'", ImageView.class);
    target.need_receipt = Utils.findRequiredViewAsType(source, R.id.need_receipt, "field 'need_receipt'", RelativeLayout.class);
    target.huidanJiao = Utils.findRequiredViewAsType(source, R.id.huidan_jiao, "field 'huidanJiao'", ImageView.class);
    target.need_return_money = Utils.findRequiredViewAsType(source, R.id.need_return_money, "field 'need_return_money'", RelativeLayout.class);
    target.huikuan_money = Utils.findRequiredViewAsType(source, R.id.huikuan_money, "field 'huikuan_money'", TextView.class);
    target.huikuanJiao = Utils.findRequiredViewAsType(source, R.id.huikuan_jiao, "field 'huikuanJiao'", ImageView.class);
    target.mileageText = Utils.findRequiredViewAsType(source, R.id.mileage_txt, "field 'mileageText'", TextView.class);
    target.esMoneyCon = Utils.findRequiredViewAsType(source, R.id.es_money_con, "field 'esMoneyCon'", LinearLayout.class);
    target.about = Utils.findRequiredViewAsType(source, R.id.about, "field 'about'", TextView.class);
    target.esMoneyText = Utils.findRequiredViewAsType(source, R.id.es_money_txt, "field 'esMoneyText'", TextView.class);
    target.unitText = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unitText'", TextView.class);
    target.feeDetailimg = Utils.findRequiredViewAsType(source, R.id.fee_detail, "field 'feeDetailimg'", ImageView.class);
    target.loadingCashContainer = Utils.findRequiredViewAsType(source, R.id.loading_cash_container, "field 'loadingCashContainer'", LinearLayout.class);
    target.loadingCashImg = Utils.findRequiredViewAsType(source, R.id.loading_cash, "field 'loadingCashImg'", ImageView.class);
    target.b_start_addr = Utils.findRequiredViewAsType(source, R.id.b_start_addr, "field 'b_start_addr'", TextView.class);
    target.b_start_phone = Utils.findRequiredViewAsType(source, R.id.b_start_phone, "field 'b_start_phone'", TextView.class);
    target.b_start_name = Utils.findRequiredViewAsType(source, R.id.b_start_name, "field 'b_start_name'", TextView.class);
    target.b_end_addr = Utils.findRequiredViewAsType(source, R.id.b_end_addr, "field 'b_end_addr'", TextView.class);
    target.b_end_phone = Utils.findRequiredViewAsType(source, R.id.b_end_phone, "field 'b_end_phone'", TextView.class);
    target.b_end_name = Utils.findRequiredViewAsType(source, R.id.b_end_name, "field 'b_end_name'", TextView.class);
    target.jing_recycler = Utils.findRequiredViewAsType(source, R.id.jing_recycler, "field 'jing_recycler'", RecyclerView.class);
    target.add_jing = Utils.findRequiredViewAsType(source, R.id.add_jing, "field 'add_jing'", Button.class);
    // remarkButton is bound to R.id.freight_order_content, so renaming either side must keep this
    // pairing.
    target.remarkButton = Utils.findRequiredViewAsType(source, R.id.freight_order_content, "field 'remarkButton'", Button.class);
    // The start and end place containers come from b_start_container and b_end_container, which
    // are separate from the b_start_* and b_end_* text views above.
    target.startPlaceLayout = Utils.findRequiredViewAsType(source, R.id.b_start_container, "field 'startPlaceLayout'", RelativeLayout.class);
    target.endPlaceLayout = Utils.findRequiredViewAsType(source, R.id.b_end_container, "field 'endPlaceLayout'", RelativeLayout.class);
    target.orderCreateBtn = Utils.findRequiredViewAsType(source, R.id.order_create, "field 'orderCreateBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HuoyunFragment target = this.target;
    // A second call finds target null and throws IllegalStateException instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its reference first; the local copy is used for the clearing below.
    this.target = null;

    // Nulling every bound field means the fragment no longer holds any of these views, and code
    // that touches them after unbind sees null.
    target.orderTimeBtn = null;
    target.need_move = null;
    target.moveJiao = null;
    target.need_receipt = null;
    target.huidanJiao = null;
    target.need_return_money = null;
    target.huikuan_money = null;
    target.huikuanJiao = null;
    target.mileageText = null;
    target.esMoneyCon = null;
    target.about = null;
    target.esMoneyText = null;
    target.unitText = null;
    target.feeDetailimg = null;
    target.loadingCashContainer = null;
    target.loadingCashImg = null;
    target.b_start_addr = null;
    target.b_start_phone = null;
    target.b_start_name = null;
    target.b_end_addr = null;
    target.b_end_phone = null;
    target.b_end_name = null;
    target.jing_recycler = null;
    target.add_jing = null;
    target.remarkButton = null;
    target.startPlaceLayout = null;
    target.endPlaceLayout = null;
    target.orderCreateBtn = null;
  }
}
