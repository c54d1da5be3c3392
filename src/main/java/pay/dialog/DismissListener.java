package pay.dialog;

import android.view.View;

/**
 * The ok button of the result dialog: closes it.
 */
class DismissListener implements View.OnClickListener {
    private final PaymentDialog paymentDialog;

    DismissListener(PaymentDialog paymentDialog) {
        this.paymentDialog = paymentDialog;
    }

    @Override
    public void onClick(View v) {
        paymentDialog.dismissDialog();
    }
}
