// Stand-in for the Aliyun push SDK's CommonCallback: the answer to a push registration.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
