package pay.dialog;

import pay.model.CodeResult;

/**
 * PayClient's answer to a verification code request, applied to the dialog on the main thread.
 */
public class SendCodeCallback {
    private final PaymentDialog paymentDialog;

    SendCodeCallback(PaymentDialog paymentDialog) {
        this.paymentDialog = paymentDialog;
    }

    /**
     * success is false when the request itself failed; result then carries the reason.
     */
    public void onResult(CodeResult result, boolean success) {
        PaymentDialog.handleSendCodeResult(paymentDialog, result, success);
    }
}
