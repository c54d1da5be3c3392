/*
 * Binds FeeChoiceActivity's six view fields through ButterKnife and wires two click handlers. The
 * confirm button calls sure() and the add text calls add(). Both handlers are wrapped in
 * ButterKnife's debouncing listener. The two clickable views are kept in this binding so unbind
 * can remove their listeners after clearing the activity's fields. unbind may be called only once.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

public class FeeChoiceActivity_ViewBinding implements Unbinder {
  private FeeChoiceActivity target;

  /**
   * Kept only so unbind can detach the click listeners. The activity's own fields are nulled
   * first.
   */
  private View sureSelectView;

  private View addView;

  @UiThread
  public FeeChoiceActivity_ViewBinding(FeeChoiceActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeeChoiceActivity_ViewBinding(final FeeChoiceActivity target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.calc_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.calc_recycler, "field 'recyclerView'", RecyclerView.class);
    target.emptyCon = Utils.findRequiredViewAsType(source, R.id.empty_con, "field 'emptyCon'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    // The view is looked up once and used twice: cast into the field, and given the click
    // listener. The description names both uses for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.sure_select, "field 'sureSelect' and method 'sure'");
    target.sureSelect = Utils.castView(view, R.id.sure_select, "field 'sureSelect'", Button.class);
    sureSelectView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a fast double tap calls sure() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sure();
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "field 'addText' and method 'add'");
    target.addText = Utils.castView(view, R.id.add, "field 'addText'", TextView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeeChoiceActivity target = this.target;
    // target is nulled first, so a repeated unbind throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.emptyCon = null;
    target.title = null;
    target.sureSelect = null;
    target.addText = null;

    // Removing the listeners stops the views from calling sure() or add() on the unbound activity.
    sureSelectView.setOnClickListener(null);
    sureSelectView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
