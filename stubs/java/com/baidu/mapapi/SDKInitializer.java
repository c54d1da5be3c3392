// Stand-in for the Baidu map SDK's SDKInitializer: there is no map engine to start, so initialize
// only logs.
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class SDKInitializer {
    public static void initialize(Context context) {
        Log.i("SDKInitializer", "map stand-in initialised");
    }
}
