// Stand-in for the Baidu TTS SDK's AuthInfo: the result of SpeechSynthesizer.auth, always success.
package com.baidu.tts.auth;

import com.baidu.tts.aop.tts.TtsError;

public class AuthInfo {
    public boolean isSuccess() {
        return true;
    }

    public TtsError getTtsError() {
        return null;
    }
}
