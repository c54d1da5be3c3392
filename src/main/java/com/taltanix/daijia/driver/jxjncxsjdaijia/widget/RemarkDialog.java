/*
 * Builds a text-entry dialog with optional confirm and cancel buttons from settings collected on a
 * Builder. create inflates dialog_remark_layout into a RemarkDialog with the Dialog style, wires
 * the buttons, fills in the hint and initial text, and returns the dialog without showing it. The
 * confirm button refuses empty input with a toast. Neither button dismisses the dialog by itself,
 * so the listeners decide that. getInputText reads the text field found by the latest create, so
 * it works only after create.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

import util.StringUtils;
import util.ToastUtils;

public class RemarkDialog extends Dialog {

    public RemarkDialog(Context context) {
        super(context);
    }

    public RemarkDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private String hint;
        private View customView;//自定义的view
        private String title;//标题
        private String negativeText;//取消按钮文字
        private String positiveText;//确定按钮文字
        private DialogInterface.OnClickListener positiveListener;//确定按钮监听
        private DialogInterface.OnClickListener negativeListener;//取消按钮监听

        /**
         * Set by create rather than by the caller; getInputText and the confirm check read it.
         */
        private EditText editText;
        private String initialText;

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        /**
         * The resource overloads resolve their text at once through the builder's context.
         */
        public Builder setHint(int hint) {
            this.hint = (String) context.getText(hint);
            return this;
        }

        /**
         * 设置标题
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * 设置标题
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置自定义view
         */
        public Builder setCustomView(View v) {
            customView = v;
            return this;
        }

        /**
         * Holds the text placed in the field when create runs.
         */
        public Builder setText(String text) {
            initialText = text;
            return this;
        }


        /**
         * 设置确定按钮
         */
        public Builder setPositiveButton(int positiveButtonText, final DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        /**
         * 设置确定按钮
         */
        public Builder setPositiveButton(String positiveButtonText, final DialogInterface.OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * 设置取消按钮
         */
        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        /**
         * 设置取消按钮
         */
        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        public RemarkDialog create() {
            // instantiate the dialog with the custom Theme
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final RemarkDialog dialog = new RemarkDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_remark_layout, null);

            editText = (EditText) layout.findViewById(R.id.edit_money);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                // A button with text but no listener is shown but does nothing when tapped.
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Empty input shows the refuse_reason text, keeps the dialog
                                    // open and does not call the listener.
                                    if (StringUtils.isEmpty(getInputText())) {
                                        ToastUtils.show(context, context.getResources().getString(R.string.refuse_reason));
                                        return;
                                    }
                                    // The listener receives this dialog as its DialogInterface,
                                    // with BUTTON_POSITIVE naming the button.
                                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }
            // The cancel button likewise shows only when its text was set.
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }

            // set the hint, or the custom content view
            if (hint != null) {
                // A hint takes priority: customView is used only when hint is null, and it then
                // replaces everything inside the content area.
                editText.setHint(hint);
            } else if (customView != null) {
                // if no hint set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(
                        customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));

            }

            // initialText is set after the hint, so a non-empty initialText hides the hint until
            // the field is cleared.
            if (initialText != null) {
                editText.setText(initialText);
            }

            // The layout was already added above; setContentView makes it the dialog's only
            // content.
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Precondition: create has run, since editText is null before that.
         */
        public String getInputText() {
            return editText.getText().toString();
        }
    }
}
