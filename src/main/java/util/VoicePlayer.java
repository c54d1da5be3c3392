package util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import app.util.FileUtils;

/**
 * Plays an order's voice message as soon as it is made: the copy kept in AA_VOICE under the voice
 * id when there is one, else the file at url. Only one message plays at a time; a new player
 * stops the previous one. The listener hears the start, the seconds left once a second, and the
 * stop (at the end, on error or on stop()).
 */
public class VoicePlayer {

    public interface OnPlayerStateListener {
        void onPlayStarted();

        void onPlayStopped();

        /**
         * remain: whole seconds still to play.
         */
        void onPlayProgress(int remain);
    }

    private static VoicePlayer current;

    private final OnPlayerStateListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private boolean stopped;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && !stopped) {
                int remain = (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000;
                listener.onPlayProgress(Math.max(remain, 0));
                handler.postDelayed(this, 1000);
            }
        }
    };

    public VoicePlayer(String url, long voiceId, Context context, OnPlayerStateListener listener) {
        this.listener = listener;
        if (current != null) {
            current.stop();
        }
        current = this;
        String source = url;
        String fileName = String.valueOf(voiceId);
        if (FileUtils.voiceFileExists(fileName)) {
            File file = new File(new File(Environment.getExternalStorageDirectory(), "AA_VOICE"), fileName);
            if (file.length() > 0) {
                source = file.getAbsolutePath();
            }
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(source);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (stopped) {
                        return;
                    }
                    mp.start();
                    VoicePlayer.this.listener.onPlayStarted();
                    handler.post(progressTask);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stop();
                    return true;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            stop();
        }
    }

    /**
     * Stops and releases the player; the listener hears onPlayStopped once.
     */
    public void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (current == this) {
            current = null;
        }
        listener.onPlayStopped();
    }
}
