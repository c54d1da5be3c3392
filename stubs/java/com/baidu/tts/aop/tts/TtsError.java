// Stand-in for the Baidu TTS SDK's TtsError: why an auth failed (the stand-in auth never fails).
package com.baidu.tts.aop.tts;

public class TtsError {
    public String getDetailMessage() {
        return "";
    }
}
