/*
 * Shows three wheels for an order time and hands the choice back through the builder. The Builder
 * constructor fills the day and hour labels from resources. create() inflates dialog_time_picker2,
 * binds each wheel to its label array and wires both buttons. The getters turn each wheel's
 * current value back into its label. The wheels are assigned only in create(), and each later
 * create() rebinds them to the newest dialog.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

/**
 * Picks the time of an order: a day (today, tomorrow, the day after), an hour ("now" or "0点" to
 * "23点") and a minute ("00" to "50" in steps of 10). Build it with Builder; the positive listener
 * reads the choice with getDate, getTime (the hour, or R.string.now for an order now) and getMinute.
 */
public class OrderTimePickerDialog extends Dialog {

    public OrderTimePickerDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        /**
         * Minute labels; a wheel value of 3 reads back as "30".
         */
        private static final String[] MINUTES = {"00", "10", "20", "30", "40", "50"};

        private Context context;
        private String title;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        /**
         * These label arrays are indexed by wheel value. They are built once per Builder and
         * shared by every dialog it creates.
         */
        private String[] days;
        private String[] hours;
        private NumberPicker dayPicker;
        private NumberPicker hourPicker;
        private NumberPicker minutePicker;

        public Builder(Context context) {
            this.context = context;
            // Day labels in wheel order: values 0, 1 and 2 map to today, tomorrow and bermorgen.
            days = new String[]{context.getString(R.string.today), context.getString(R.string.tomorrow),
                    context.getString(R.string.bermorgen)};
            // There are 25 slots: index 0 is the "now" label and index h + 1 holds hour h. So
            // wheel value 15 reads "14点" and value 24 reads "23点".
            hours = new String[25];
            hours[0] = context.getString(R.string.now);
            for (int h = 0; h < 24; h++) {
                hours[h + 1] = h + "点";
            }
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * A button without a listener just dismisses the dialog. A listener receives the dialog
         * and the button constant instead, and closing the dialog is then up to it.
         */
        public OrderTimePickerDialog create() {
            final OrderTimePickerDialog dialog = new OrderTimePickerDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_time_picker2, null);
            TextView titleText = (TextView) layout.findViewById(R.id.picker_title);
            // A null title keeps the layout's own text.
            if (title != null) {
                titleText.setText(title);
            }
            dayPicker = initPicker(layout, R.id.picker_day, days);
            hourPicker = initPicker(layout, R.id.picker_hour, hours);
            minutePicker = initPicker(layout, R.id.picker_minute, MINUTES);

            Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
            Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
            if (positiveText != null) {
                positiveButton.setText(positiveText);
            }
            if (negativeText != null) {
                negativeButton.setText(negativeText);
            }
            positiveButton.setOnClickListener(v -> {
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dialog.dismiss();
                }
            });
            negativeButton.setOnClickListener(v -> {
                if (negativeListener != null) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Setting min to 0 and max to length − 1 makes the wheel value equal the array index that
         * the getters read back. With wrapping off, the wheel stops at the first and last label.
         * Blocking descendant focus keeps the wheel's inner text field from taking focus, so the
         * value can't be typed in.
         */
        private NumberPicker initPicker(View layout, int id, String[] values) {
            NumberPicker picker = (NumberPicker) layout.findViewById(id);
            picker.setMinValue(0);
            picker.setMaxValue(values.length - 1);
            picker.setDisplayedValues(values);
            picker.setWrapSelectorWheel(false);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            return picker;
        }

        /**
         * The day: R.string.today, tomorrow or bermorgen. Valid after create().
         */
        public String getDate() {
            return days[dayPicker.getValue()];
        }

        /**
         * The hour, e.g. "14点", or R.string.now for an order now. Valid after create().
         */
        public String getTime() {
            return hours[hourPicker.getValue()];
        }

        /**
         * The minute, e.g. "30". Valid after create().
         */
        public String getMinute() {
            return MINUTES[minutePicker.getValue()];
        }
    }
}
