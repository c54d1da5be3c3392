package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

import android.app.Dialog;
import android.content.Context;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

/**
 * Floating dialog without a title. Callers give it its content with setContentView (the fee
 * detail or the insurance detail layout) and close it from their own close button.
 */
public class FeeDetailDialog extends Dialog {

    public FeeDetailDialog(Context context) {
        super(context, R.style.Dialog);
        setCanceledOnTouchOutside(true);
    }
}
