package pay.dialog;

import java.util.TimerTask;

/**
 * Ticks once a second on PaymentDialog's timer thread and hands the seconds left to the dialog's
 * DialogHandler, which updates the send-code button on the main thread. It stops after 0.
 */
class CountDownTask extends TimerTask {
    private final PaymentDialog paymentDialog;
    private int seconds;

    CountDownTask(PaymentDialog paymentDialog, int seconds) {
        this.paymentDialog = paymentDialog;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        paymentDialog.uiHandler.obtainMessage(DialogHandler.COUNT_DOWN, seconds, 0).sendToTarget();
        if (--seconds < 0) {
            cancel();
        }
    }
}
