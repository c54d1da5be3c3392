// Stand-in for the Baidu TTS SDK's SpeechSynthesizer: there is no speech engine, so speak logs the
// text (android.util.Log, tag "BaiduTts") and answers success (0); auth always succeeds and the
// settings are accepted and have no effect.
package com.baidu.tts.client;

import android.content.Context;
import android.util.Log;

import com.baidu.tts.auth.AuthInfo;

public class SpeechSynthesizer {
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_SPEAKER = "spd_speaker";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI = "HIGH_SPEED_SYNTHESIZE_WIFI";
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_PITCH = "pitch";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_AUDIO_RATE = "audio_rate";
    public static final String AUDIO_BITRATE_AMR_15K85 = "AMR_15K85";
    public static final String PARAM_AUDIO_ENCODE = "audio_encode";
    public static final String AUDIO_ENCODE_AMR = "AMR";

    private static final SpeechSynthesizer INSTANCE = new SpeechSynthesizer();

    public static SpeechSynthesizer getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) { }
    public int setParam(String key, String value) { return 0; }
    public int setAppId(String appId) { return 0; }
    public int setApiKey(String apiKey, String secretKey) { return 0; }
    public int setStereoVolume(float left, float right) { return 0; }
    public AuthInfo auth(TtsMode mode) { return new AuthInfo(); }
    public int initTts(TtsMode mode) { return 0; }
    public int loadEnglishModel(String textModel, String speechModel) { return 0; }
    /**
     * The listener is dropped here, so none of its synthesis or playback events, such as
     * onSpeechStart and onSpeechFinish, ever arrive, unlike the SDK, which reports them for each
     * utterance.
     */
    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) { }

    public int speak(String text) {
        Log.i("BaiduTts", "speak: " + text);
        return 0;
    }

    public int stop() { return 0; }
    public int release() { return 0; }
}
