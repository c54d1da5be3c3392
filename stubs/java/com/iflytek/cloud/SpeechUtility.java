// Stand-in for the iFlytek SDK's SpeechUtility: createUtility only logs.
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

public class SpeechUtility {
    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        Log.i("IflytekTts", "createUtility");
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
