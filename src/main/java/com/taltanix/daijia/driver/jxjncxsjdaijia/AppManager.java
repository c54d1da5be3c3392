package com.taltanix.daijia.driver.jxjncxsjdaijia;

import android.app.Activity;

/**
 * Closes the screen on top, as tracked by ActivityStack.
 */
public class AppManager {

    private static AppManager instance;

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * Finishes the most recently created activity that is still open.
     */
    public void finishActivity() {
        Activity activity = ActivityStack.getInstance().currentActivity();
        if (activity != null) {
            activity.finish();
            ActivityStack.getInstance().removeActivity(activity);
        }
    }
}
