package com.taltanix.daijia.driver.jxjncxsjdaijia.push;

import android.app.IntentService;
import android.content.Intent;

import app.util.AppLog;

/**
 * Receives the Getui push messages (registered by registerPushIntentService) and logs each one.
 */
public class GDetailService extends IntentService {

    public GDetailService() {
        super("GDetailService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppLog.debug("GDetailService", "push message: " + (intent == null ? null : intent.getExtras()));
    }
}
