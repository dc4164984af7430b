/*
 * Keeps one process-wide registry of named lifecycle listeners and calls all of them on resume and
 * pause, in the order their names were first added. Nothing is ever removed from it.
 */
package com.britevel.game.common.activity;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands the app's activity resume and pause on to every listener, one listener per name.
 */
public class ActivityLifeCycleManager {
    /**
     * Created with the class and shared by every caller, so a listener stays registered across
     * activities.
     */
    private static final ActivityLifeCycleManager INSTANCE = new ActivityLifeCycleManager();

    private final Map<String, ActivityLifeCycleWrapper> listeners = new LinkedHashMap<>();

    public static ActivityLifeCycleManager getInstance() {
        return INSTANCE;
    }

    /** A second listener under the same name replaces the first. */
    public void addListener(String name, ActivityLifeCycleWrapper listener) {
        // LinkedHashMap keeps a name's original position when it is put again, so the replacement
        // is called where the first listener was.
        listeners.put(name, listener);
    }

    public void onResume(Activity activity) {
        for (ActivityLifeCycleWrapper listener : listeners.values()) {
            listener.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (ActivityLifeCycleWrapper listener : listeners.values()) {
            listener.onPause(activity);
        }
    }
}
