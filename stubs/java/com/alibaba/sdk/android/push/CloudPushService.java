// Stand-in for the Aliyun push SDK's CloudPushService: the push service that
// PushServiceFactory.getCloudPushService hands out (its register answers success through the
// callback; no messages ever arrive).
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    void setPushIntentService(Class<?> intentService);
}
