package com.taltanix.daijia.driver.jxjncxsjdaijia.push;

import android.app.IntentService;
import android.content.Intent;

import app.util.AppLog;

/**
 * Receives the Aliyun cloud-channel push messages (set by setPushIntentService) and logs each one.
 */
public class AliDetailService extends IntentService {

    public AliDetailService() {
        super("AliDetailService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppLog.debug("AliDetailService", "push message: " + (intent == null ? null : intent.getExtras()));
    }
}
