package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

/**
 * The turnover screen's range menu: a RadioGroup layout of ranges shown below its anchor. Tapping a
 * range hands its id to the listener and closes the menu.
 */
public class DateRangePopup extends PopupWindow {

    private RadioGroup rootView;
    private OnRangeSelectedListener listener;

    public interface OnRangeSelectedListener {
        void onSelected(RadioGroup rootView, int id);
    }

    /**
     * @param layoutId a layout whose root is a RadioGroup of the ranges
     * @param type     the range shown now (today, yesterday, thismonth or lastmonth), checked at start
     */
    public DateRangePopup(Context context, int layoutId, String type) {
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A background lets an outside touch and the back key close the popup.
        setBackgroundDrawable(new ColorDrawable());

        rootView = (RadioGroup) View.inflate(context, layoutId, null);
        setContentView(rootView);

        if ("today".equals(type)) {
            rootView.check(R.id.radio_today);
        } else if ("yesterday".equals(type)) {
            rootView.check(R.id.radio_yesterday);
        } else if ("thismonth".equals(type)) {
            rootView.check(R.id.radio_this_month);
        } else if ("lastmonth".equals(type)) {
            rootView.check(R.id.radio_last_month);
        }

        // Clicks rather than check changes, so choosing the range already checked reloads it too.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(rootView, v.getId());
                }
                dismiss();
            }
        };
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View child = rootView.getChildAt(i);
            if (child instanceof RadioButton) {
                child.setOnClickListener(clickListener);
            }
        }
    }

    public void setOnClickListener(OnRangeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the menu just below the anchor.
     */
    public void showAnchoredTo(View anchor) {
        showAsDropDown(anchor);
    }
}
