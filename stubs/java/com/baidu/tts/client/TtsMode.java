// Stand-in for the Baidu TTS SDK's TtsMode: the engine mode (only MIX is used).
package com.baidu.tts.client;

public enum TtsMode { MIX }
