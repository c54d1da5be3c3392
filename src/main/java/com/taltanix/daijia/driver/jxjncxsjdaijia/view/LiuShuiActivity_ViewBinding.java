/*
 * Connects each view field of LiuShuiActivity to the view with the matching id under a root view,
 * and clears those fields again on unbind. The constructor performs every lookup at once. unbind
 * may run only once per binding.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

/**
 * Holds the activity from binding until unbinding; a null target marks the bindings as cleared.
 */
public class LiuShuiActivity_ViewBinding implements Unbinder {
  private LiuShuiActivity target;

  @UiThread
  public LiuShuiActivity_ViewBinding(LiuShuiActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's content layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiuShuiActivity_ViewBinding(LiuShuiActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class fails here with the quoted
    // field name in the error, instead of leaving a null field.
    target.liushuiRecyclerView = Utils.findRequiredViewAsType(source, R.id.liushui_recyclerView, "field 'liushuiRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.liushui_refreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.imgPopup = Utils.findRequiredViewAsType(source, R.id.liushui_window, "field 'imgPopup'", ImageView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.business_radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.zhuanche = Utils.findRequiredViewAsType(source, R.id.business_zhuanche, "field 'zhuanche'", RadioButton.class);
    target.paotui = Utils.findRequiredViewAsType(source, R.id.business_paotui, "field 'paotui'", RadioButton.class);
    target.huoyun = Utils.findRequiredViewAsType(source, R.id.business_huoyun, "field 'huoyun'", RadioButton.class);
    target.daijia = Utils.findRequiredViewAsType(source, R.id.business_daijia, "field 'daijia'", RadioButton.class);
    target.zhuanxian = Utils.findRequiredViewAsType(source, R.id.business_zhuanxian, "field 'zhuanxian'", RadioButton.class);
    target.space_0 = Utils.findRequiredViewAsType(source, R.id.space_0, "field 'space_0'", Space.class);
    target.space_1 = Utils.findRequiredViewAsType(source, R.id.space_1, "field 'space_1'", Space.class);
    target.space_2 = Utils.findRequiredViewAsType(source, R.id.space_2, "field 'space_2'", Space.class);
    target.space_3 = Utils.findRequiredViewAsType(source, R.id.space_3, "field 'space_3'", Space.class);
    target.space_4 = Utils.findRequiredViewAsType(source, R.id.space_4, "field 'space_4'", Space.class);
    target.space_5 = Utils.findRequiredViewAsType(source, R.id.space_5, "field 'space_5'", Space.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.empty_con = Utils.findRequiredViewAsType(source, R.id.empty_con, "field 'empty_con'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiuShuiActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, then every bound field is set to null so the activity no
    // longer holds its views.
    this.target = null;

    target.liushuiRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.imgPopup = null;
    target.radioGroup = null;
    target.zhuanche = null;
    target.paotui = null;
    target.huoyun = null;
    target.daijia = null;
    target.zhuanxian = null;
    target.space_0 = null;
    target.space_1 = null;
    target.space_2 = null;
    target.space_3 = null;
    target.space_4 = null;
    target.space_5 = null;
    target.title = null;
    target.empty_con = null;
  }
}
