/*
 * Connects SetUpActivity's five @BindView fields to views by id and wires the change_language and
 * check_update views to the activity's changeLanguage and checkUpdate methods. The one-argument
 * constructor searches the window's decor view. Missing ids or wrong view types make
 * findRequiredView and findRequiredViewAsType throw. Click listeners are DebouncingOnClickListener
 * instances, which drop a rapid second tap. The two clickable views are kept in fields so unbind
 * can detach their listeners, and a second unbind throws.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.kyleduo.switchbutton.SwitchButton;

public class SetUpActivity_ViewBinding implements Unbinder {
  private SetUpActivity target;

  /**
   * Held only so unbind can remove the click listener; the activity has no field for this view.
   */
  private View changeLanguageView;
  private View checkUpdateView;

  @UiThread
  public SetUpActivity_ViewBinding(SetUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetUpActivity_ViewBinding(final SetUpActivity target, View source) {
    this.target = target;

    // Reused for both clickable views; each is copied into its own field before the variable is
    // reassigned.
    View view;
    target.voiceSwitch = Utils.findRequiredViewAsType(source, R.id.voice_switch, "field 'voiceSwitch'", SwitchButton.class);
    target.shakeSwitch = Utils.findRequiredViewAsType(source, R.id.shake_switch, "field 'shakeSwitch'", SwitchButton.class);
    target.version_name = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'version_name'", TextView.class);
    target.landSwitch = Utils.findRequiredViewAsType(source, R.id.land_switch, "field 'landSwitch'", SwitchButton.class);
    target.voiceOrderSwitch = Utils.findRequiredViewAsType(source, R.id.listen_voice_order, "field 'voiceOrderSwitch'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.change_language, "method 'changeLanguage'");
    changeLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_update, "method 'checkUpdate'");
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkUpdate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetUpActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit the already nulled click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voiceSwitch = null;
    target.shakeSwitch = null;
    target.version_name = null;
    target.landSwitch = null;
    target.voiceOrderSwitch = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // anonymous listener classes after unbinding.
    changeLanguageView.setOnClickListener(null);
    changeLanguageView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
  }
}
