// Stand-in for the UnionPay SDK's UPPayAssistEx: nothing is ever paid; startPay hands the calling
// activity, on the main looper, the result Intent the UnionPay plugin would, with pay_result
// "fail", through its onActivityResult.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {
    private static final int REQUEST_CODE = 10;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        if (context instanceof Activity) {
            Intent data = new Intent().putExtra("pay_result", "fail");
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(context, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
        return 0;
    }
}
