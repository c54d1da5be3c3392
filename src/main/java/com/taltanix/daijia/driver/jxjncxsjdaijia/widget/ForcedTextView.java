package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that always reports itself focused, so a marquee set on it keeps scrolling without
 * the view holding the focus.
 */
public class ForcedTextView extends TextView {

    public ForcedTextView(Context context) {
        super(context);
    }

    public ForcedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForcedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
