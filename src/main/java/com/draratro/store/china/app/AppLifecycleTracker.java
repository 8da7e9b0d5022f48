/*
 * Receives activity lifecycle events and turns them into three things. It keeps the live activity
 * list in AppActivityStack, counts started activities to tell whether the app is visible, and
 * makes the resume and pause calls Adobe Mobile needs to collect lifecycle data.
 */
package com.draratro.store.china.app;

import android.app.Activity;

import com.adobe.mobile.Config;

/**
 * Fed by BaseActivity's lifecycle: keeps AppActivityStack, counts started activities and hands
 * the lifecycle to Adobe Mobile.
 */
public class AppLifecycleTracker {
    private static final AppLifecycleTracker INSTANCE = new AppLifecycleTracker();
    /**
     * Goes up on start and down on stop. The next activity starts before the previous one stops,
     * so the count stays above zero while switching screens.
     */
    private int startedCount = 0;
    private Activity resumedActivity;

    public static AppLifecycleTracker getInstance() {
        return INSTANCE;
    }

    public void onActivityCreated(Activity activity) {
        AppActivityStack.getInstance().push(activity);
    }

    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    public void onActivityResumed(Activity activity) {
        resumedActivity = activity;
        Config.collectLifecycleData(activity);
    }

    public void onActivityPaused(Activity activity) {
        // Cleared only when the pausing activity is the one recorded, so a different activity
        // recorded later is kept.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
        Config.pauseCollectingLifecycleData();
    }

    public void onActivityStopped(Activity activity) {
        // Never drops below zero, even if a stop arrives without its start.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    /**
     * A finishing activity is no longer live, though onDestroy comes later.
     */
    public void onActivityFinished(Activity activity) {
        AppActivityStack.getInstance().remove(activity);
    }

    public void onActivityDestroyed(Activity activity) {
        AppActivityStack.getInstance().remove(activity);
    }

    /**
     * True while at least one activity of the app is visible.
     */
    public boolean isForeground() {
        return startedCount > 0;
    }

    public Activity getResumedActivity() {
        return resumedActivity;
    }
}
