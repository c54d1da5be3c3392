package com.taltanix.daijia.driver.jxjncxsjdaijia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltanix.daijia.driver.jxjncxsjdaijia.service.LocService;

import app.util.AppLog;

/**
 * Registered by LocService while orders run: holds LocService's "track upload" wake lock while the
 * screen is off, so fixes and uploads go on, and lets it go when the screen comes on.
 */
public class TrackReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLog.debug("TrackReceiver", "" + action);
        if (LocService.wakeLock == null) {
            return;
        }
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            if (!LocService.wakeLock.isHeld()) {
                LocService.wakeLock.acquire();
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            if (LocService.wakeLock.isHeld()) {
                LocService.wakeLock.release();
            }
        }
    }
}
