/*
 * Pop-up with a single "read all" text that opens under a view, with its right edge lined up to
 * the anchor's. While it is open, an ImageView anchor shows the close icon, and dismiss puts
 * icon_more back. Tapping the text calls the listener and then closes the pop-up.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

/**
 * “查看全部”弹窗，显示在锚点View的下方
 */
public class ReadAllPopup extends PopupWindow implements
        android.view.View.OnClickListener {
    private OnReadAllListener listener;
    private int gravity = 0;
    Context context;
    View anchorView;

    private int popupWidth;

    public interface OnReadAllListener {
        public void onReadAll(View parent);
    }

    public ReadAllPopup(Context context) {
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // 设置弹框的宽度和高度
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // An empty background lets outside touches and the back key dismiss the pop-up.
        setBackgroundDrawable(new ColorDrawable());

        View view = View.inflate(context, R.layout.read_all_popup, null);
        setContentView(view);

        // The view is measured once with no limits, so its natural width is known before it is
        // shown.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED));
        popupWidth = view.getMeasuredWidth();

        TextView textView = (TextView) view.findViewById(R.id.read_all);
        textView.setOnClickListener(this);//点击自身

    }

    public void setOnClickListener(OnReadAllListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener the tap is ignored and the pop-up stays open.
        if (listener == null) {
            return;
        }
        listener.onReadAll(v);
        dismiss();
    }

    public void showAtAnchor(View anchor) {
        this.anchorView = anchor;
        if (anchor instanceof ImageView) {
            ((ImageView) anchor).setImageResource(R.mipmap.close);
        }
        int location[] = new int[2];
        anchor.getLocationInWindow(location);
        // x puts the pop-up's right edge at the anchor's: an anchor at x 600 that is 80 wide, with
        // a 200-wide pop-up, gives x 480. y is the anchor's bottom edge, in window coordinates.
        this.showAtLocation(anchor, gravity, location[0]
                + anchor.getWidth() - popupWidth, location[1] + anchor.getHeight());
    }

    @Override
    public void dismiss() {
        if (anchorView != null && anchorView instanceof ImageView) {
            ((ImageView) anchorView).setImageResource(R.mipmap.icon_more);
        }
        super.dismiss();
    }
}
