// Stand-in for the Aliyun push SDK's PushServiceFactory: init does nothing and
// getCloudPushService hands out the one stand-in CloudPushService, whose register answers
// success through the callback and after which no messages arrive.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService() {
        private Class<?> intentService;

        @Override
        public void register(Context context, CommonCallback callback) {
            callback.onSuccess("stand-in registered");
        }

        @Override
        public void setPushIntentService(Class<?> intentService) {
            this.intentService = intentService;
        }
    };

    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
