// Stand-in for the iFlytek SDK's SynthesizerListener: the type of startSpeaking's listener
// argument (the callers pass null; the stand-in reports nothing through it).
package com.iflytek.cloud;

public interface SynthesizerListener {
}
