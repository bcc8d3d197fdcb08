/*
 * Keeps a process-wide list of open activities; every method locks on the class, so callers on any
 * thread share one list.
 */
package jd.jszt.jimui.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The bundle's open screens.
 */
public final class ActivityRegistry {
    /**
     * Null until ensureInitialized runs; add, remove and clear all dereference it, so
     * ensureInitialized must come first.
     */
    private static List<Activity> activities;

    private ActivityRegistry() {
    }

    public static synchronized void ensureInitialized() {
        if (activities == null) {
            activities = new ArrayList<>();
        }
    }

    public static synchronized void add(Activity activity) {
        activities.add(activity);
    }

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized void clear() {
        activities.clear();
    }
}
