// Stand-in for the carrier (phone-bill) billing SDK's client, which is not served here. Nothing is
// ever paid: no verification code is sent, and a submitted code is never accepted, so every order
// stays unpaid. Answers come on the main looper, as the real client's callbacks would.
package pay.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import pay.model.CodeResult;

public class PayClient {
    private static PayClient instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized PayClient getInstance(Context context) {
        if (instance == null) {
            instance = new PayClient();
        }
        return instance;
    }

    public void requestVerifyCode(String tradeId, final SendCodeCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(new CodeResult(-1, "验证码发送失败", null, null), false);
            }
        });
    }

    public void submitVerifyCode(String tradeId, String verifyCode, final VerifyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(new CodeResult(-1, "验证码错误，支付失败", null, null), false);
            }
        });
    }
}
