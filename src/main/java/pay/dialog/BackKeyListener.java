package pay.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keys of the pay dialog: Back is consumed, so the dialog closes only through its cancel and
 * close buttons, which tell the caller's handler.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
    private final PaymentDialog paymentDialog;

    BackKeyListener(PaymentDialog paymentDialog) {
        this.paymentDialog = paymentDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
