// Stand-in for the iFlytek SDK's SpeechSynthesizer: createSynthesizer calls the init listener with
// 0 on the main looper; startSpeaking logs the text (android.util.Log, tag "IflytekTts") and
// answers success (0). There is no engine, so it is never speaking.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SpeechSynthesizer {
    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInit(0));
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        Log.i("IflytekTts", "speak: " + text);
        return 0;
    }

    public boolean isSpeaking() {
        return false;
    }

    public void stopSpeaking() {
    }

    public boolean destroy() {
        return true;
    }
}
