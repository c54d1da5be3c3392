/*
 * Wires WeatherActivity's seven view fields to their layout views by id and routes clicks on the
 * back view to back(); unbind reverses both.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

public class WeatherActivity_ViewBinding implements Unbinder {
  private WeatherActivity target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View backView;

  @UiThread
  public WeatherActivity_ViewBinding(WeatherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeatherActivity_ViewBinding(final WeatherActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or names a view of another type, so
    // binding fails at once instead of leaving a null field.
    target.today_temperature = Utils.findRequiredViewAsType(source, R.id.today_temperature, "field 'today_temperature'", TextView.class);
    target.today_type = Utils.findRequiredViewAsType(source, R.id.today_type, "field 'today_type'", TextView.class);
    target.weather_city = Utils.findRequiredViewAsType(source, R.id.weather_city, "field 'weather_city'", TextView.class);
    target.tomorrow_type = Utils.findRequiredViewAsType(source, R.id.tomorrow_type, "field 'tomorrow_type'", TextView.class);
    target.tomorrow_temperature = Utils.findRequiredViewAsType(source, R.id.tomorrow_temperature, "field 'tomorrow_temperature'", TextView.class);
    target.today_pic = Utils.findRequiredViewAsType(source, R.id.today_pic, "field 'today_pic'", ImageView.class);
    target.tomorrow_pic = Utils.findRequiredViewAsType(source, R.id.tomorrow_pic, "field 'tomorrow_pic'", ImageView.class);
    // findRequiredView checks only that the view exists; its type does not matter for a click.
    view = Utils.findRequiredView(source, R.id.weather_back, "method 'back'");
    backView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherActivity target = this.target;
    // Unbinding twice throws; target is cleared before the fields so this check works on the next
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.today_temperature = null;
    target.today_type = null;
    target.weather_city = null;
    target.tomorrow_type = null;
    target.tomorrow_temperature = null;
    target.today_pic = null;
    target.tomorrow_pic = null;

    // Removing the listener drops its reference to the activity through target.
    backView.setOnClickListener(null);
    backView = null;
  }
}
