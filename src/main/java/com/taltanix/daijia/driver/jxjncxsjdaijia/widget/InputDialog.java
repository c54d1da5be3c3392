/*
 * Shows a dialog with a single text field and a confirm button, built through the nested builder.
 * The builder collects the hint, the button text and the listener, then create() inflates
 * dialog_input_layout, applies them and keeps a reference to the field. The confirm click checks
 * the field through getInputText(), so a caller's listener can read the same text from the builder
 * before it closes the dialog.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

import util.StringUtils;
import util.ToastUtils;

/**
 * Dialog with one amount field and a confirm button. Build it with InputDialogBuilder, which keeps
 * the field so the caller can read the typed text.
 */
public class InputDialog extends Dialog {

    public InputDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class InputDialogBuilder {
        private Context context;
        private String hint;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private EditText editText;

        public InputDialogBuilder(Context context) {
            this.context = context;
        }

        public InputDialogBuilder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public InputDialogBuilder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Empty input is refused with a toast and the listener is not called; the listener gets the
         * dialog and dismisses it itself.
         */
        public InputDialog create() {
            // Each create() builds a new dialog and rebinds editText to that dialog's field, so
            // getInputText reads whichever dialog was created last.
            final InputDialog dialog = new InputDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_input_layout, null);
            editText = (EditText) layout.findViewById(R.id.input_edit);
            // A null hint or button text keeps what the layout itself defines.
            if (hint != null) {
                editText.setHint(hint);
            }
            Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
            if (positiveText != null) {
                positiveButton.setText(positiveText);
            }
            // With no listener set, a confirm with text falls back to dismissing, so the dialog
            // can still be closed.
            positiveButton.setOnClickListener(v -> {
                if (StringUtils.isEmpty(getInputText())) {
                    ToastUtils.show(context, context.getString(R.string.input_amount));
                    return;
                }
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Valid only after create().
         */
        public String getInputText() {
            return editText.getText().toString();
        }
    }
}
