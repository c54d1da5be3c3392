package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.AppLog;

public class CustomerViewPager extends ViewPager implements View.OnTouchListener {
    public CustomerViewPager(Context context) {
        super(context);
    }

    public CustomerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        for (int i = 0; i < getChildCount(); i++) {
            AppLog.debug("childViewSize", "" + getChildCount());
            AppLog.debug("childView", getChildAt(i).getClass().getName());
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
