/*
 * Connects FeeSetActivity's fields to the views in its layout and routes three buttons to its
 * handler methods. The constructor does all of this in one pass over the root view. unbind()
 * reverses it: it nulls the fields and detaches the click listeners so the views no longer reach
 * the activity. A binding can be unbound only once.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

/**
 * Binds the FeeSetActivity views and wires add_rule_btn to addRuleBtn(), del_model to delModel()
 * and save_set to saveSet(). Every id is required in the layout.
 */
public class FeeSetActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind() and used to detect a second call.
   */
  private FeeSetActivity target;

  /**
   * The add, delete and save views are kept only so unbind() can remove their listeners.
   */
  private View addRuleBtnView;

  private View delModelView;

  private View saveSetView;

  /**
   * Uses the window's decor view as the root, so any view in the activity's layout can be found.
   */
  @UiThread
  public FeeSetActivity_ViewBinding(FeeSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws an exception if its id is missing, using the quoted description to
   * name the field or method. A layout without one of these ids therefore fails as soon as the
   * binding is built.
   */
  @UiThread
  public FeeSetActivity_ViewBinding(final FeeSetActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_rule_btn, "method 'addRuleBtn'");
    addRuleBtnView = view;
    // The debouncing listener ignores repeat clicks until the main thread re-enables it, so a
    // quick double tap calls addRuleBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addRuleBtn();
      }
    });
    target.editRuleName = Utils.findRequiredViewAsType(source, R.id.edit_rule_name, "field 'editRuleName'", EditText.class);
    target.qbLc = Utils.findRequiredViewAsType(source, R.id.edit_qb_lc, "field 'qbLc'", EditText.class);
    target.timeZoneCon = Utils.findRequiredViewAsType(source, R.id.time_zone_con, "field 'timeZoneCon'", LinearLayout.class);
    // The same view is both a field and a click target, so it is looked up once and then cast to
    // Button for the field.
    view = Utils.findRequiredView(source, R.id.del_model, "field 'delModelBtn' and method 'delModel'");
    target.delModelBtn = Utils.castView(view, R.id.del_model, "field 'delModelBtn'", Button.class);
    delModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delModel();
      }
    });
    target.mileageUnit = Utils.findRequiredViewAsType(source, R.id.mileage_unit, "field 'mileageUnit'", EditText.class);
    target.mileageUnitFee = Utils.findRequiredViewAsType(source, R.id.mileage_unit_fee, "field 'mileageUnitFee'", EditText.class);
    target.waitTimeUnit = Utils.findRequiredViewAsType(source, R.id.wait_time_unit, "field 'waitTimeUnit'", EditText.class);
    target.waitTimeUnitFee = Utils.findRequiredViewAsType(source, R.id.wait_time_unit_fee, "field 'waitTimeUnitFee'", EditText.class);
    view = Utils.findRequiredView(source, R.id.save_set, "method 'saveSet'");
    saveSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveSet();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeeSetActivity target = this.target;
    // A second unbind() fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding drops its reference even if a later step fails.
    this.target = null;

    target.editRuleName = null;
    target.qbLc = null;
    target.timeZoneCon = null;
    target.delModelBtn = null;
    target.mileageUnit = null;
    target.mileageUnitFee = null;
    target.waitTimeUnit = null;
    target.waitTimeUnitFee = null;

    // The anonymous listeners hold the activity, so they are removed to keep the views from
    // keeping it alive.
    addRuleBtnView.setOnClickListener(null);
    addRuleBtnView = null;
    delModelView.setOnClickListener(null);
    delModelView = null;
    saveSetView.setOnClickListener(null);
    saveSetView = null;
  }
}
