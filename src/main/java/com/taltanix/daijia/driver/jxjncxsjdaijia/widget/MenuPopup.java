/*
 * Shows the order menu as a drop-down under an anchor view and reports which item was tapped. The
 * constructor inflates menu_popup, points all four items at the popup itself and hides items by
 * order type and sub-status. onClick closes the popup before passing the tapped view on, so the
 * listener tells the items apart by view id.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

/**
 * 订单菜单: same-order drivers, cancel, transfer (daijia only) and call the company. Cancel and
 * transfer are left out while the order is being served (subStatus 3 and 5).
 */
public class MenuPopup extends PopupWindow implements View.OnClickListener {

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public MenuPopup(Activity activity, String orderType, int subStatus) {
        // The final true makes the popup focusable, so it takes input while it is shown.
        super(LayoutInflater.from(activity).inflate(R.layout.menu_popup, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View content = getContentView();
        // Example: at subStatus 3 cancel and transfer are hidden. A "daijia" order at subStatus 1
        // shows all four items, and any other type at that status shows three.
        boolean serving = subStatus == 3 || subStatus == 5;
        content.findViewById(R.id.begin_same_driver).setOnClickListener(this);
        content.findViewById(R.id.begin_cancel_order).setOnClickListener(this);
        content.findViewById(R.id.begin_assignment_order).setOnClickListener(this);
        content.findViewById(R.id.begin_contact).setOnClickListener(this);
        content.findViewById(R.id.begin_cancel_order).setVisibility(serving ? View.GONE : View.VISIBLE);
        content.findViewById(R.id.begin_assignment_order).setVisibility(
                "daijia".equals(orderType) && !serving ? View.VISIBLE : View.GONE);
        // A transparent background, together with outside touches, lets a tap outside close the
        // popup without drawing a frame around the layout.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    public void setOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 显示在锚点View的下方
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onItemClick(v);
        }
    }
}
