/*
 * Callback that receives the raw FileObserver event bits and a path that may be null.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.fileobserver;

import android.support.annotation.Nullable;

public interface FileEventListener {
    void onFileEvent(int event, @Nullable String path);
}
