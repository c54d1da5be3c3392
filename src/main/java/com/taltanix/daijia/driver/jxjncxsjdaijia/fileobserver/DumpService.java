package com.taltanix.daijia.driver.jxjncxsjdaijia.fileobserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.util.AppLog;

/**
 * Watches the app's files directory with a FileChangeObserver while it runs and logs every access
 * or open of a file in it.
 */
public class DumpService extends Service {

    private FileChangeObserver observer;

    @Override
    public void onCreate() {
        super.onCreate();
        observer = new FileChangeObserver(getFilesDir().getAbsolutePath());
        observer.setOnFileListener((event, path) -> AppLog.debug("DumpService", "event " + event + " on " + path));
        observer.startWatching();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        observer.stopWatching();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
