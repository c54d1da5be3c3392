/*
 * Connects the three views SameOrderDriverActivity marks with @BindView to views found by id in
 * its layout, and clears them again. The one-argument constructor searches the activity window's
 * decor view. Utils.findRequiredViewAsType throws if an id is absent or its view has another type,
 * so the layout must hold all three ids with matching types. unbind nulls the fields and can run
 * only once.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

public class SameOrderDriverActivity_ViewBinding implements Unbinder {
  private SameOrderDriverActivity target;

  @UiThread
  public SameOrderDriverActivity_ViewBinding(SameOrderDriverActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SameOrderDriverActivity_ViewBinding(SameOrderDriverActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.driver_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.driver_refreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noSameOrder = Utils.findRequiredViewAsType(source, R.id.no_same_order, "field 'noSameOrder'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SameOrderDriverActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.noSameOrder = null;
  }
}
