package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

public class CheatingDialog_ViewBinding implements Unbinder {
  private CheatingDialog target;

  private View mileageSubView;
  private View mileageAddView;
  private View feeAddView;
  private View feeSubView;
  private View sureView;
  private View cancelView;

  @UiThread
  public CheatingDialog_ViewBinding(final CheatingDialog target, View source) {
    this.target = target;

    target.currentMileage = Utils.findRequiredViewAsType(source, R.id.current_mileage, "field 'currentMileage'", TextView.class);
    target.mileageEdit = Utils.findRequiredViewAsType(source, R.id.mileage_edit, "field 'mileageEdit'", EditText.class);
    target.currentFee = Utils.findRequiredViewAsType(source, R.id.current_fee, "field 'currentFee'", TextView.class);
    target.feeEdit = Utils.findRequiredViewAsType(source, R.id.fee_edit, "field 'feeEdit'", EditText.class);
    target.mileageTop = Utils.findRequiredView(source, R.id.mileage_top, "field 'mileageTop'");
    target.feeTop = Utils.findRequiredView(source, R.id.fee_top, "field 'feeTop'");
    target.cheating_layout = Utils.findRequiredViewAsType(source, R.id.cheating_layout, "field 'cheating_layout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.mileage_sub, "method 'mileage_sub'");
    mileageSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.mileage_sub();
      }
    });
    view = Utils.findRequiredView(source, R.id.mileage_add, "method 'mileage_add'");
    mileageAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.mileage_add();
      }
    });
    view = Utils.findRequiredView(source, R.id.fee_add, "method 'fee_add'");
    feeAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.fee_add();
      }
    });
    view = Utils.findRequiredView(source, R.id.fee_sub, "method 'fee_sub'");
    feeSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.fee_sub();
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_change, "method 'sure'");
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sure();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_change, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheatingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentMileage = null;
    target.mileageEdit = null;
    target.currentFee = null;
    target.feeEdit = null;
    target.mileageTop = null;
    target.feeTop = null;
    target.cheating_layout = null;

    mileageSubView.setOnClickListener(null);
    mileageSubView = null;
    mileageAddView.setOnClickListener(null);
    mileageAddView = null;
    feeAddView.setOnClickListener(null);
    feeAddView = null;
    feeSubView.setOnClickListener(null);
    feeSubView = null;
    sureView.setOnClickListener(null);
    sureView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
