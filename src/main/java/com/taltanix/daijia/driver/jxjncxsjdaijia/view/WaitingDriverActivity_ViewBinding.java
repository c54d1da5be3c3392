/*
 * Connects WaitingDriverActivity's three view fields to their layout views by id and clears them
 * again on unbind.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

public class WaitingDriverActivity_ViewBinding implements Unbinder {
  private WaitingDriverActivity target;

  @UiThread
  public WaitingDriverActivity_ViewBinding(WaitingDriverActivity target) {
    // Without an explicit root, the window's decor view is searched, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaitingDriverActivity_ViewBinding(WaitingDriverActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change shows up at bind time rather than as a null field later.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.wait_pick_swipe, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.picker_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyCon = Utils.findRequiredViewAsType(source, R.id.empty_con, "field 'emptyCon'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitingDriverActivity target = this.target;
    // A second unbind throws; target is cleared before the fields so this check holds on the next
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.emptyCon = null;
  }
}
