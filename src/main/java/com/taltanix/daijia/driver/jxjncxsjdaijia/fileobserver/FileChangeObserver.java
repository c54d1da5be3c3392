/*
 * Watches one path for access and open events and forwards each event to one optional
 * FileEventListener; as with any FileObserver, nothing arrives until startWatching is called.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.fileobserver;

import android.os.FileObserver;
import android.support.annotation.Nullable;

/**
 * 文件监听器的子类
 * 在文件被访问或打开的时候进行回调
 */
public class FileChangeObserver extends FileObserver {

    private FileEventListener listener;

    public FileChangeObserver(String path) {
        // The mask limits callbacks to reads and opens, so writes, deletes and moves are not
        // reported.
        super(path, FileObserver.ACCESS | FileObserver.OPEN);
    }

    /**
     * 事件发生的时候回调
     */
    @Override
    public void onEvent(int event, @Nullable String path) {
        // Events that arrive while no listener is set are dropped.
        if (listener != null) {
            listener.onFileEvent(event, path);
        }
    }

    /**
     * 设置监听器
     */
    public void setOnFileListener(FileEventListener listener) {
        this.listener = listener;
    }
}
