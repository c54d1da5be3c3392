/*
 * Restarts the location service when a broadcast carrying GRAY_ACTION arrives and at least one
 * DynamicOrder is stored, then appends a timestamped line to a file on external storage; any other
 * action is logged and otherwise ignored.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.dirty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.service.LocService;

import app.util.AppLog;
import app.util.AppUtil;
import app.util.FileUtils;

public class DirtyReceiver extends BroadcastReceiver {
    /**
     * Action this receiver reacts to; a sender must use this exact string, including its spelling.
     */
    public static final String GRAY_ACTION = "com.taltanix.daijia.driver.jxjncxsjdaijia.GRAY_ACTTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLog.debug("DirtyReceiver", "收到了广播");
        if (GRAY_ACTION.equals(action)) {
            AppLog.debug("DirtyReceiver", "灰色保活手段唤醒广播的action");
            // Nothing is started or written when no orders are stored, so the broadcast only logs.
            if (DynamicOrder.findAll().size() != 0) {
                AppLog.debug("DirtyReceiver", "重新开启Service");
                // The check goes by fully qualified class name, so moving or renaming LocService
                // means it will always be seen as not running.
                if (!AppUtil.isServiceRunning(context, "com.taltanix.daijia.driver.jxjncxsjdaijia.service.LocService")) {
                    Intent locIntent = new Intent(context, LocService.class);
                    locIntent.setAction("com.taltanix.daijia.driver.jxjncxsjdaijia.location.ACTION_START_LOCATION");
                    locIntent.setPackage(context.getPackageName());
                    context.startService(locIntent);
                }
                // Runs whether or not the service had to be started, and a failed write is
                // swallowed so it cannot crash the receiver.
                try {
                    FileUtils.saveToExternal(context, "xiaoka", "xiaoka.txt", AppUtil.TimeFormatter.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "唤醒了定位服务。\n");
                } catch (Exception ignored) {
                }
            }
        }
    }
}
