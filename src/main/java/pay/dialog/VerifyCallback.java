package pay.dialog;

import pay.model.CodeResult;

/**
 * PayClient's answer to a submitted verification code: closes the progress dialog and shows the
 * result dialog (2 = paid, any other code = not paid) with the client's message.
 */
public class VerifyCallback {
    private final PaymentDialog paymentDialog;

    VerifyCallback(PaymentDialog paymentDialog) {
        this.paymentDialog = paymentDialog;
    }

    /**
     * success is false when the request itself failed; result then carries the reason.
     */
    public void onResult(CodeResult result, boolean success) {
        paymentDialog.cancelProgress();
        paymentDialog.showResultDialog(success && result.getRes_code() == 0 ? 2 : -1, result.getRes_message());
    }
}
