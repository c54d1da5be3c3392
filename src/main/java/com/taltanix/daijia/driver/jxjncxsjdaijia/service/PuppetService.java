package com.taltanix.daijia.driver.jxjncxsjdaijia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.util.AppLog;

/**
 * The keep-alive service of process2, the partner of DaemonService. It only stays running; the
 * system restarts it when it is killed.
 */
public class PuppetService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.debug("PuppetService", "started");
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
