// Stand-in for the Alipay SDK's PayTask: nothing is ever paid; pay answers at once with the
// "cancelled" result string (resultStatus 6001) in the SDK's "resultStatus={..};memo={..};result={..}"
// form that the callers parse.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={not paid};result={}";
    }
}
