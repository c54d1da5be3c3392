// Stand-in for the com.xiaoka.keyboard library's KeyboardTouchListener: when its EditText is
// tapped it shows the KeyboardUtil keyboard for it (the given keyboard type is handed to the
// keyboard callback; scrollTo >= 0 scrolls the ScrollView there first).
package com.xiaoka.keyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class KeyboardTouchListener implements View.OnTouchListener {
    private final KeyboardUtil keyboardUtil;
    private final int keyboardType;
    private final int scrollTo;

    public KeyboardTouchListener(KeyboardUtil keyboardUtil, int keyboardType, int scrollTo) {
        this.keyboardUtil = keyboardUtil;
        this.keyboardType = keyboardType;
        this.scrollTo = scrollTo;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && v instanceof EditText) {
            keyboardUtil.show((EditText) v, keyboardType, scrollTo);
        }
        return false;
    }
}
