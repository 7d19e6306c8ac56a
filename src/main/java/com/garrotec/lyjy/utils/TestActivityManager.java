/*
 * Tracks screens in one shared list of weak references, so the list alone never keeps a screen in
 * memory; callers add and remove screens, hasActivity checks for a live one of a class, and
 * removeALLActivity finishes them all and empties the list.
 */
package com.garrotec.lyjy.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The open screens. Screens are held weakly, and only live, unfinished ones count.
 */
public class TestActivityManager {

    private static final TestActivityManager INSTANCE = new TestActivityManager();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private WeakReference<Activity> currentActivity;

    public static TestActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public void removeActivity(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            // Also drops entries whose screen has been collected, pruning the list as it goes.
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    /**
     * Finishes every tracked screen.
     */
    public void removeALLActivity() {
        // Iterates over a copy, so a change to the list during the loop cannot break the
        // iteration.
        for (WeakReference<Activity> ref : new ArrayList<>(activities)) {
            Activity a = ref.get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        // Empties the list afterwards, including collected and already-finishing entries.
        activities.clear();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /**
     * Whether a live, unfinished screen of this class is open.
     */
    public boolean hasActivity(Class<?> clazz) {
        for (WeakReference<Activity> ref : activities) {
            Activity a = ref.get();
            // Compares exact classes, so an instance of a subclass of clazz does not count.
            if (a != null && a.getClass() == clazz && !a.isFinishing() && !a.isDestroyed()) {
                return true;
            }
        }
        return false;
    }
}
