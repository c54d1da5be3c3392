/*
 * Keeps a process-wide, lazily created list of open activities, so any code can reach the top
 * screen or close groups of screens. pushActivity and currentActivity first prune entries that are
 * finishing or destroyed. The group closes match each activity's simple class name against fixed
 * names and drop the matches from the list. exit finishes everything and then kills the process.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The open activities, in the order they were created. BaseActivity pushes each one in onCreate;
 * finished or destroyed ones are dropped whenever the stack is walked.
 */
public class ActivityStack {

    /**
     * The screens that serve an order; all of them close when the order ends.
     */
    private static final List<String> ORDER_ACTIVITIES = Arrays.asList(
            "DJFlowActivity", "ZCFlowActivity", "HYFlowActivity", "PtUpFlowActivity",
            "ZXFlowActivity", "SettleActivity", "OldTaximeterActivity", "OldMiddleWaitActivity");

    private static ActivityStack instance;

    /**
     * Ordered oldest first, so the last element is the current activity; guarded by this object's
     * monitor in the synchronized methods.
     */
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public synchronized void pushActivity(Activity activity) {
        prune();
        // Null and an activity that is already present are ignored, so a repeated push keeps its
        // original position.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The most recently created activity still open, or null.
     */
    public synchronized Activity currentActivity() {
        prune();
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized void finishAll() {
        // Walks a copy and clears the list afterwards; activities that are already finishing are
        // skipped, so finish is not called on them twice.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * Closes every activity and ends the process.
     */
    public void exit(Context context) {
        finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void finishOrderActivities() {
        finishByName(ORDER_ACTIVITIES);
    }

    public void finishWaitingDriverActivities() {
        finishByName(Arrays.asList("WaitingDriverActivity"));
    }

    public void finishWorkCarActivities() {
        finishByName(Arrays.asList("WCActivity"));
    }

    /**
     * Matching is by simple class name only, so a class with the same name in another package also
     * closes. Each match leaves the list, even one that was already finishing.
     */
    private synchronized void finishByName(List<String> names) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (names.contains(activity.getClass().getSimpleName())) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                it.remove();
            }
        }
    }

    /**
     * Runs only inside pushActivity and currentActivity, which already hold the lock. isDestroyed
     * needs API 17 or newer.
     */
    private void prune() {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.isFinishing() || activity.isDestroyed()) {
                it.remove();
            }
        }
    }
}
