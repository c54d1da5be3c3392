/*
 * Connects TixianActivity's bound fields and its tixian click handler to views found in a source
 * view, and disconnects them in unbind. The one-argument constructor uses the activity window's
 * decor view as the source. Each lookup fails right away if the id is missing or has the wrong
 * type.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

public class TixianActivity_ViewBinding implements Unbinder {
  private TixianActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View tixianView;

  @UiThread
  public TixianActivity_ViewBinding(TixianActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TixianActivity_ViewBinding(final TixianActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id or the view is not a RecyclerView.
    target.tixianRecyclerView = Utils.findRequiredViewAsType(source, R.id.tixian_recyclerView, "field 'tixianRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.tixian_refreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.empty_con = Utils.findRequiredViewAsType(source, R.id.empty_con, "field 'empty_con'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tixian, "method 'tixian'");
    tixianView = view;
    // The debouncing listener filters rapid repeat taps, so one burst of taps opens ApplyTixian
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tixian();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TixianActivity target = this.target;
    // Clearing target first means a second unbind call is detected and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tixianRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.empty_con = null;

    tixianView.setOnClickListener(null);
    tixianView = null;
  }
}
