/*
 * A centred numeric text field capped at CODE_LENGTH characters. Whenever an edit leaves exactly
 * that many characters, it passes its whole text to the registered CodeCompleteListener. The
 * one-argument constructor delegates to the two-argument one, so both get the same filter and
 * watcher.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Input for a numeric SMS code of CODE_LENGTH digits. When the last digit is typed the listener
 * gets the whole code.
 */
public class VerifyCodeView extends AppCompatEditText {
    public static final int CODE_LENGTH = 6;

    private CodeCompleteListener listener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Longer input, typed or pasted, is cut to 6 characters, so the text can reach the length
        // checked below but never go past it.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setGravity(Gravity.CENTER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, so replacing one digit of a full field reports the
                // code again; with no listener set, the complete code is simply dropped.
                if (s.length() == CODE_LENGTH && listener != null) {
                    listener.onCodeComplete(s.toString());
                }
            }
        });
    }

    public void setOnCodeListener(CodeCompleteListener listener) {
        this.listener = listener;
    }
}
