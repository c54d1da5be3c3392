/*
 * Binds DetailActivity's four view fields through ButterKnife and clears them again on unbind. The
 * constructor looks up each view by id under the given root. unbind nulls the fields and may be
 * called only once.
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

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    // The quoted description names the field in the error raised when the id is missing or the
    // view has another type.
    target.detailRecyclerView = Utils.findRequiredViewAsType(source, R.id.detail_recyclerView, "field 'detailRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.detail_refreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rebateNumber = Utils.findRequiredViewAsType(source, R.id.rebate_number, "field 'rebateNumber'", TextView.class);
    target.empty_con = Utils.findRequiredViewAsType(source, R.id.empty_con, "field 'empty_con'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call is caught by this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.rebateNumber = null;
    target.empty_con = null;
  }
}
