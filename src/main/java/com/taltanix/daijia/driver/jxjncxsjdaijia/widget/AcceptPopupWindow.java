package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

/**
 * Menu of the voice order screen, shown below its anchor: the options are the buttons of one
 * RadioGroup (xiao_dan cancels the voice order). A choice goes to the listener and closes the menu.
 */
public class AcceptPopupWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener {
    private OnOptionSelectedListener listener;
    private View anchorView;
    private int popupWidth;

    public interface OnOptionSelectedListener {
        void onOptionSelected(RadioGroup view, int optionId);
    }

    public AcceptPopupWindow(Context context) {
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable());

        View view = View.inflate(context, R.layout.accept_popup_layout, null);
        setContentView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupWidth = view.getMeasuredWidth();

        RadioGroup group = (RadioGroup) view.findViewById(R.id.accept_options);
        group.setOnCheckedChangeListener(this);
    }

    public void setOnClickListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (listener != null && checkedId != -1) {
            listener.onOptionSelected(group, checkedId);
        }
        dismiss();
    }

    /**
     * Shows the menu just below the anchor, right-aligned to it; an ImageView anchor shows the
     * close icon while the menu is open.
     */
    public void show(View anchor) {
        this.anchorView = anchor;
        if (anchor instanceof ImageView) {
            ((ImageView) anchor).setImageResource(R.mipmap.close);
        }
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        showAtLocation(anchor, 0, location[0] + anchor.getWidth() - popupWidth,
                location[1] + anchor.getHeight());
    }

    @Override
    public void dismiss() {
        if (anchorView instanceof ImageView) {
            ((ImageView) anchorView).setImageResource(R.mipmap.icon_more);
        }
        super.dismiss();
    }
}
