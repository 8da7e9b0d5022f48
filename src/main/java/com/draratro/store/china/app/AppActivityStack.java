/*
 * Keeps the app's live activities in one list in creation order, oldest first, behind a single
 * shared instance.
 */
package com.draratro.store.china.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of live activities, oldest first. AppLifecycleTracker pushes and removes them.
 */
public class AppActivityStack {
    private static final AppActivityStack INSTANCE = new AppActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static AppActivityStack getInstance() {
        return INSTANCE;
    }

    /**
     * Package-private, so only code in this package changes the list. An activity already held is
     * not added again and keeps its first position.
     */
    void push(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * A copy of the stack, so callers may finish activities while walking it.
     */
    public List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    /**
     * The newest activity still held, or null when the list is empty.
     */
    public Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
