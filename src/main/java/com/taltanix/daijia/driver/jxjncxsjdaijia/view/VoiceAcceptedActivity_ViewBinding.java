/*
 * Connects VoiceAcceptedActivity's three ImageView fields and its three click handlers to views
 * found in a source view, and clears them all in unbind. The one-argument constructor uses the
 * activity window's decor view as the source. The accepted_window view serves as both a field and
 * a click target, so it is looked up once and then cast. Each clickable view is kept in a field so
 * that unbind can detach its listener. Every lookup throws if the id is missing, and a second
 * unbind throws because target is already null.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

public class VoiceAcceptedActivity_ViewBinding implements Unbinder {
  private VoiceAcceptedActivity target;

  /**
   * These three fields hold the clickable views so unbind can remove their listeners.
   */
  private View acceptedWindowView;

  private View createOrderView;

  private View callCusView;

  @UiThread
  public VoiceAcceptedActivity_ViewBinding(VoiceAcceptedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceAcceptedActivity_ViewBinding(final VoiceAcceptedActivity target, View source) {
    this.target = target;

    View view;
    target.bigPlayIcon = Utils.findRequiredViewAsType(source, R.id.big_play_icon, "field 'bigPlayIcon'", ImageView.class);
    target.voiceImg = Utils.findRequiredViewAsType(source, R.id.voice_img, "field 'voiceImg'", ImageView.class);
    // The description names both uses so a failed lookup reports the field and the method
    // together.
    view = Utils.findRequiredView(source, R.id.accepted_window, "field 'acceptedWindow' and method 'acceptedWindow'");
    // Throws if the view found for accepted_window is not an ImageView.
    target.acceptedWindow = Utils.castView(view, R.id.accepted_window, "field 'acceptedWindow'", ImageView.class);
    acceptedWindowView = view;
    // Debouncing filters rapid repeat taps, so a burst of taps opens the popup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.acceptedWindow();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_order, "method 'createOrder'");
    createOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_cus, "method 'callCus'");
    callCusView = view;
    // Rapid repeat taps on call_cus are filtered the same way, so a burst of taps dials once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callCus();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceAcceptedActivity target = this.target;
    // Clearing target first lets a repeated unbind call be detected and rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bigPlayIcon = null;
    target.voiceImg = null;
    target.acceptedWindow = null;

    acceptedWindowView.setOnClickListener(null);
    acceptedWindowView = null;
    createOrderView.setOnClickListener(null);
    createOrderView = null;
    callCusView.setOnClickListener(null);
    callCusView = null;
  }
}
