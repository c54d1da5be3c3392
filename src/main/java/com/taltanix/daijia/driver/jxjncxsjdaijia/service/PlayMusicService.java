package com.taltanix.daijia.driver.jxjncxsjdaijia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;

/**
 * Music played through DriverApp.mediaPlayer. ACTION_STOP_PLAY (DriverApp.stopPlayMusic) stops
 * and releases the player and the service.
 */
public class PlayMusicService extends Service {
    public static final String ACTION_STOP_PLAY = "com.taltanix.daijia.driver.jxjncxsjdaijia.paly.ACTION_STOP_PLAY";

    /** True while the music plays. */
    public static boolean isPlaying;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_STOP_PLAY.equals(intent.getAction())) {
            stopPlay();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void stopPlay() {
        if (DriverApp.mediaPlayer != null) {
            if (DriverApp.mediaPlayer.isPlaying()) {
                DriverApp.mediaPlayer.stop();
            }
            DriverApp.mediaPlayer.release();
            DriverApp.mediaPlayer = null;
        }
        isPlaying = false;
    }

    @Override
    public void onDestroy() {
        stopPlay();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
