package pay.dialog;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import pay.util.UiUtils;

/**
 * Main-thread side of CountDownTask: shows the seconds left on the send-code button and, at 0,
 * turns it back into an enabled "重新获取" button, as the dialog does after a confirm.
 */
class DialogHandler extends Handler {
    static final int COUNT_DOWN = 1;
    private final PaymentDialog paymentDialog;

    DialogHandler(PaymentDialog paymentDialog) {
        super(Looper.getMainLooper());
        this.paymentDialog = paymentDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != COUNT_DOWN || paymentDialog.sendCodeButton == null) {
            return;
        }
        if (msg.arg1 > 0) {
            paymentDialog.sendCodeButton.setText(msg.arg1 + "秒");
            return;
        }
        paymentDialog.sendCodeButton.setText("重新获取");
        paymentDialog.sendCodeButton.setBackgroundDrawable(UiUtils.toDrawable(
                UiUtils.loadBitmap(paymentDialog.context, "iapImageRes/btn_code.png")));
        paymentDialog.sendCodeButton.setTextColor(Color.parseColor("#ffffff"));
        paymentDialog.sendCodeButton.setEnabled(true);
    }
}
