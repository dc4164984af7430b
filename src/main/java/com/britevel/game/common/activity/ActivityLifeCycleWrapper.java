/*
 * Subclasses override only the callbacks they need and register under a name with
 * ActivityLifeCycleManager.
 */
package com.britevel.game.common.activity;

import android.app.Activity;

/**
 * A listener for the app's activity resume and pause; each does nothing unless overridden.
 */
public class ActivityLifeCycleWrapper {
    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }
}
