// Stand-in for the Baidu TTS SDK's SpeechError: a synthesis error (never raised by the stand-in).
package com.baidu.tts.client;

public class SpeechError {
}
