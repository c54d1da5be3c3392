/*
 * Connects 37 fields of SettleActivity to views in its layout by id, and clears them again. The
 * one-argument constructor searches the activity window's decor view. Each lookup uses
 * Utils.findRequiredViewAsType, which throws when an id is missing or the view is not of the
 * requested class, so layout and field types must agree. No click or text listeners are attached
 * here, only view references, so any behaviour for these views is set up by SettleActivity itself.
 * unbind nulls the same 37 fields and throws if called twice.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

public class SettleActivity_ViewBinding implements Unbinder {
  private SettleActivity target;

  @UiThread
  public SettleActivity_ViewBinding(SettleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the order written; the first missing id throws and leaves every later field
   * unassigned, so a partly bound activity is possible if the exception is caught.
   */
  @UiThread
  public SettleActivity_ViewBinding(SettleActivity target, View source) {
    this.target = target;

    // customer_detail is requested as a RelativeLayout, so it is a container rather than a text
    // view, while customer_name and customer_type must be TextViews.
    target.customer_name = Utils.findRequiredViewAsType(source, R.id.customer_name, "field 'customer_name'", TextView.class);
    target.customer_type = Utils.findRequiredViewAsType(source, R.id.customer_type, "field 'customer_type'", TextView.class);
    target.customer_detail = Utils.findRequiredViewAsType(source, R.id.customer_detail, "field 'customer_detail'", RelativeLayout.class);
    // These six amount fields are all plain TextViews, so they can only display values and cannot
    // take input.
    target.pre_money = Utils.findRequiredViewAsType(source, R.id.pre_money, "field 'pre_money'", TextView.class);
    target.post_paid = Utils.findRequiredViewAsType(source, R.id.post_paid, "field 'post_paid'", TextView.class);
    target.qb_money = Utils.findRequiredViewAsType(source, R.id.qb_money, "field 'qb_money'", TextView.class);
    target.lc_money = Utils.findRequiredViewAsType(source, R.id.lc_money, "field 'lc_money'", TextView.class);
    target.travel_time_money = Utils.findRequiredViewAsType(source, R.id.travel_time_money, "field 'travel_time_money'", TextView.class);
    target.coupon_money = Utils.findRequiredViewAsType(source, R.id.coupon_money, "field 'coupon_money'", TextView.class);
    // guolu_fee, yuanc_fee and other_fee are EditTexts, so these three amounts can be typed in
    // directly as well as changed through the image views below.
    target.guolu_fee = Utils.findRequiredViewAsType(source, R.id.guolu_fee, "field 'guolu_fee'", EditText.class);
    target.yuanc_fee = Utils.findRequiredViewAsType(source, R.id.yuanc_fee, "field 'yuanc_fee'", EditText.class);
    target.other_fee = Utils.findRequiredViewAsType(source, R.id.other_fee, "field 'other_fee'", EditText.class);
    // Six sub and add ImageViews for guolu, yuanc and other, plus the good_weight pair; only the
    // view references are set here.
    target.guolu_sub = Utils.findRequiredViewAsType(source, R.id.guolu_sub, "field 'guolu_sub'", ImageView.class);
    target.guolu_add = Utils.findRequiredViewAsType(source, R.id.guolu_add, "field 'guolu_add'", ImageView.class);
    target.yuanc_sub = Utils.findRequiredViewAsType(source, R.id.yuanc_sub, "field 'yuanc_sub'", ImageView.class);
    target.yuanc_add = Utils.findRequiredViewAsType(source, R.id.yuanc_add, "field 'yuanc_add'", ImageView.class);
    target.other_sub = Utils.findRequiredViewAsType(source, R.id.other_sub, "field 'other_sub'", ImageView.class);
    target.other_add = Utils.findRequiredViewAsType(source, R.id.other_add, "field 'other_add'", ImageView.class);
    target.good_weight_sub = Utils.findRequiredViewAsType(source, R.id.good_weight_sub, "field 'good_weight_sub'", ImageView.class);
    target.good_weight_add = Utils.findRequiredViewAsType(source, R.id.good_weight_add, "field 'good_weight_add'", ImageView.class);
    // drive_dis and drive_time are display-only TextViews.
    target.drive_dis = Utils.findRequiredViewAsType(source, R.id.drive_dis, "field 'drive_dis'", TextView.class);
    target.drive_time = Utils.findRequiredViewAsType(source, R.id.drive_time, "field 'drive_time'", TextView.class);
    // qr_img is an ImageView with the hint_qr TextView bound next to it.
    target.qr_img = Utils.findRequiredViewAsType(source, R.id.qr_img, "field 'qr_img'", ImageView.class);
    target.hint_qr = Utils.findRequiredViewAsType(source, R.id.hint_qr, "field 'hint_qr'", TextView.class);
    // btn_settle is the only Button in this binding; it gets no listener here.
    target.btn_settle = Utils.findRequiredViewAsType(source, R.id.btn_settle, "field 'btn_settle'", Button.class);
    // wait_time and wait_time_money are TextViews; waitTimeMoneyContainer, bound further down, is
    // a separate RelativeLayout.
    target.wait_time = Utils.findRequiredViewAsType(source, R.id.wait_time, "field 'wait_time'", TextView.class);
    target.wait_time_money = Utils.findRequiredViewAsType(source, R.id.wait_time_money, "field 'wait_time_money'", TextView.class);
    // edit_remark is an EditText for free text.
    target.edit_remark = Utils.findRequiredViewAsType(source, R.id.edit_remark, "field 'edit_remark'", EditText.class);
    // Containers are bound apart from their text views, e.g. goodsCon and goodsFeeTxt, thanksCon
    // and thanksFeeTxt, so a row can be changed as a whole or just its text.
    target.couponContainer = Utils.findRequiredViewAsType(source, R.id.coupon_container, "field 'couponContainer'", RelativeLayout.class);
    target.goodsCon = Utils.findRequiredViewAsType(source, R.id.goods_con, "field 'goodsCon'", RelativeLayout.class);
    target.goodsFeeTxt = Utils.findRequiredViewAsType(source, R.id.goods_fee, "field 'goodsFeeTxt'", TextView.class);
    target.thanksCon = Utils.findRequiredViewAsType(source, R.id.thanks_con, "field 'thanksCon'", RelativeLayout.class);
    target.thanksFeeTxt = Utils.findRequiredViewAsType(source, R.id.thanks_fee, "field 'thanksFeeTxt'", TextView.class);
    // guoFeeCon and yuanchengFeeCon are LinearLayouts, unlike the RelativeLayout containers around
    // them; asking for the wrong class here would throw.
    target.guoFeeCon = Utils.findRequiredViewAsType(source, R.id.guolu_fee_con, "field 'guoFeeCon'", LinearLayout.class);
    target.yuanchengFeeCon = Utils.findRequiredViewAsType(source, R.id.yuancheng_fee_con, "field 'yuanchengFeeCon'", LinearLayout.class);
    target.waitTimeMoneyContainer = Utils.findRequiredViewAsType(source, R.id.wait_time_money_container, "field 'waitTimeMoneyContainer'", RelativeLayout.class);
    // goodsWeight is an EditText, bound next to the good_weight_sub and good_weight_add image
    // views above.
    target.goodsWeight = Utils.findRequiredViewAsType(source, R.id.goods_weight, "field 'goodsWeight'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettleActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here; a field added there must be added here
    // too, or it stays referenced after unbinding.
    target.customer_name = null;
    target.customer_type = null;
    target.customer_detail = null;
    target.pre_money = null;
    target.post_paid = null;
    target.qb_money = null;
    target.lc_money = null;
    target.travel_time_money = null;
    target.coupon_money = null;
    target.guolu_fee = null;
    target.yuanc_fee = null;
    target.other_fee = null;
    target.guolu_sub = null;
    target.guolu_add = null;
    target.yuanc_sub = null;
    target.yuanc_add = null;
    target.other_sub = null;
    target.other_add = null;
    target.good_weight_sub = null;
    target.good_weight_add = null;
    target.drive_dis = null;
    target.drive_time = null;
    target.qr_img = null;
    target.hint_qr = null;
    target.btn_settle = null;
    target.wait_time = null;
    target.wait_time_money = null;
    target.edit_remark = null;
    target.couponContainer = null;
    target.goodsCon = null;
    target.goodsFeeTxt = null;
    target.thanksCon = null;
    target.thanksFeeTxt = null;
    target.guoFeeCon = null;
    target.yuanchengFeeCon = null;
    target.waitTimeMoneyContainer = null;
    target.goodsWeight = null;
  }
}
