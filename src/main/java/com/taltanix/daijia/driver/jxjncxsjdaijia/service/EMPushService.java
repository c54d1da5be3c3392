package com.taltanix.daijia.driver.jxjncxsjdaijia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.util.AppLog;

/**
 * The push connection service handed to PushManager.initialize. It runs while the driver can be
 * reached; logout stops it with ACTION_STOP_CONNECT.
 */
public class EMPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.debug("EMPushService", "push connection started");
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        AppLog.debug("EMPushService", "push connection stopped");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
