/*
 * Fills TurnOrderActivity's six bound view fields by id from a source view and sets them back to
 * null in unbind; this screen has no click bindings. The one-argument constructor uses the
 * activity window's decor view as the source. Each lookup throws at bind time if the id is missing
 * or the view has the wrong type, so a layout without one of these ids fails in onCreate rather
 * than later.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

public class TurnOrderActivity_ViewBinding implements Unbinder {
  private TurnOrderActivity target;

  @UiThread
  public TurnOrderActivity_ViewBinding(TurnOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TurnOrderActivity_ViewBinding(TurnOrderActivity target, View source) {
    this.target = target;

    // Lookups run in this order, and the first missing id stops binding with an exception.
    target.orderNo = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'orderNo'", TextView.class);
    target.appointTime = Utils.findRequiredViewAsType(source, R.id.appoint_time, "field 'appointTime'", TextView.class);
    target.appointAddr = Utils.findRequiredViewAsType(source, R.id.appoint_addr, "field 'appointAddr'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.driver_swipeRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.driverRecyclerView = Utils.findRequiredViewAsType(source, R.id.driver_recyclerView, "field 'driverRecyclerView'", RecyclerView.class);
    target.empty_con = Utils.findRequiredViewAsType(source, R.id.empty_con, "field 'empty_con'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TurnOrderActivity target = this.target;
    // A second unbind call finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderNo = null;
    target.appointTime = null;
    target.appointAddr = null;
    target.swipeRefreshLayout = null;
    target.driverRecyclerView = null;
    target.empty_con = null;
  }
}
