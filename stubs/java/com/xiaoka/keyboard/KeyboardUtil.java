// Stand-in for the com.xiaoka.keyboard library's KeyboardUtil: a small on-screen keyboard (digits,
// lower-case letters, delete and done) added at the bottom of the given root layout. A
// KeyboardTouchListener shows it for its EditText, which it then types into, with the system
// keyboard kept away; the EditTexts given to setEditTexts keep the system keyboard and hide this
// one when touched. The key listener hears each key (the character, or Keyboard.KEYCODE_DELETE /
// KEYCODE_DONE); the callback hears each time it is shown.
package com.xiaoka.keyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class KeyboardUtil {
    private static final String[] ROWS = {"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm"};

    public boolean isShowing;

    private final Activity activity;
    private final LinearLayout root;
    private final ScrollView scrollView;
    private LinearLayout layout;
    private LinearLayout keys;
    private EditText target;
    private KeyboardCallback callback;
    private KeyboardListener listener;

    public interface KeyboardCallback {
        void onKeyboard(int keyboardType, EditText editText);
    }

    public interface KeyboardListener {
        void onKey(int keyCode, EditText editText);
    }

    public KeyboardUtil(Activity activity, LinearLayout root, ScrollView scrollView) {
        this.activity = activity;
        this.root = root;
        this.scrollView = scrollView;
    }

    public void setEditTexts(EditText[] editTexts) {
        for (EditText editText : editTexts) {
            editText.setOnTouchListener((v, event) -> {
                hideKeyboard();
                hideKeyboardLayout();
                return false;
            });
        }
    }

    public void setKeyboardCallback(KeyboardCallback callback) {
        this.callback = callback;
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    void show(EditText editText, int keyboardType, int scrollTo) {
        target = editText;
        editText.setShowSoftInputOnFocus(false);
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
        if (layout == null) {
            build();
        }
        layout.setVisibility(View.VISIBLE);
        keys.setVisibility(View.VISIBLE);
        isShowing = true;
        if (scrollView != null && scrollTo >= 0) {
            scrollView.scrollTo(0, scrollTo);
        }
        if (callback != null) {
            callback.onKeyboard(keyboardType, editText);
        }
    }

    public void hideKeyboard() {
        if (keys != null) {
            keys.setVisibility(View.GONE);
        }
        isShowing = false;
    }

    public void hideKeyboardLayout() {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    public void resetKeyboard() {
        target = null;
    }

    private void build() {
        layout = new LinearLayout(activity);
        keys = new LinearLayout(activity);
        keys.setOrientation(LinearLayout.VERTICAL);
        for (int r = 0; r <= ROWS.length; r++) {
            LinearLayout row = new LinearLayout(activity);
            if (r < ROWS.length) {
                for (char c : ROWS[r].toCharArray()) {
                    addKey(row, String.valueOf(c), c);
                }
            } else {
                addKey(row, "⌫", Keyboard.KEYCODE_DELETE);
                addKey(row, "完成", Keyboard.KEYCODE_DONE);
            }
            keys.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        layout.addView(keys, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void addKey(LinearLayout row, String label, int code) {
        Button key = new Button(activity);
        key.setText(label);
        key.setAllCaps(false);
        key.setOnClickListener(v -> press(code));
        row.addView(key, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    private void press(int code) {
        if (target != null) {
            Editable text = target.getText();
            int start = Math.max(0, target.getSelectionStart());
            int end = Math.max(start, target.getSelectionEnd());
            if (code == Keyboard.KEYCODE_DELETE) {
                if (end > start) {
                    text.delete(start, end);
                } else if (start > 0) {
                    text.delete(start - 1, start);
                }
            } else if (code != Keyboard.KEYCODE_DONE) {
                text.replace(start, end, String.valueOf((char) code));
            }
        }
        if (listener != null) {
            listener.onKey(code, target);
        }
        if (code == Keyboard.KEYCODE_DONE) {
            hideKeyboard();
            hideKeyboardLayout();
        }
    }
}
