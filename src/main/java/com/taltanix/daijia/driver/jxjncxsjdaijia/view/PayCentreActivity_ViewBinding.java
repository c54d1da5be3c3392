/*
 * Connects PayCentreActivity's view fields to the views in its layout and releases them again. The
 * constructors look up each id under a root view and assign the view to the matching field. unbind
 * sets those fields back to null and can succeed only once.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

/**
 * Holds the activity only between construction and unbind.
 */
public class PayCentreActivity_ViewBinding implements Unbinder {
  private PayCentreActivity target;

  @UiThread
  public PayCentreActivity_ViewBinding(PayCentreActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set, as onCreate
    // does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayCentreActivity_ViewBinding(PayCentreActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type.
    target.pay_balance = Utils.findRequiredViewAsType(source, R.id.pay_balance, "field 'pay_balance'", TextView.class);
    target.pay_100yuan = Utils.findRequiredViewAsType(source, R.id.pay_100yuan, "field 'pay_100yuan'", CheckBox.class);
    target.pay_300yuan = Utils.findRequiredViewAsType(source, R.id.pay_300yuan, "field 'pay_300yuan'", CheckBox.class);
    target.pay_500yuan = Utils.findRequiredViewAsType(source, R.id.pay_500yuan, "field 'pay_500yuan'", CheckBox.class);
    target.pay_custom = Utils.findRequiredViewAsType(source, R.id.pay_custom, "field 'pay_custom'", EditText.class);
    target.pay_wenXin = Utils.findRequiredViewAsType(source, R.id.pay_wenXin, "field 'pay_wenXin'", RelativeLayout.class);
    target.pay_zhiFuBao = Utils.findRequiredViewAsType(source, R.id.pay_zhiFuBao, "field 'pay_zhiFuBao'", RelativeLayout.class);
    target.payUnion = Utils.findRequiredViewAsType(source, R.id.pay_union, "field 'payUnion'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayCentreActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pay_balance = null;
    target.pay_100yuan = null;
    target.pay_300yuan = null;
    target.pay_500yuan = null;
    target.pay_custom = null;
    target.pay_wenXin = null;
    target.pay_zhiFuBao = null;
    target.payUnion = null;
  }
}
