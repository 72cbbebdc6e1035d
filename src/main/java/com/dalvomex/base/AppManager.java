/*
 * Process-wide singleton list of live activities. BaseActivity adds and removes itself, and
 * killActivity finishes every tracked activity of an exact class.
 */
package com.dalvomex.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理存活的Activity，便于关闭一组界面
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭指定类的Activity
     */
    public void killActivity(Class<?> cls) {
        // Iterates over a copy so that removals from the list during the loop cannot break
        // iteration; subclasses of cls are not matched.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }
}
