/*
 * Asks the backend for the analytics settings of this build's game id and cps in onCreate. On
 * success it starts two analytics plug-ins with those settings, and a failure is only logged.
 * Resume and pause go through ActivityLifeCycleManager, so they reach whatever listeners are
 * registered there at that moment.
 */
package com.britevel.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.britevel.game.analytics.AppLogAnalytics;
import com.britevel.game.analytics.GDTAnalytics;
import com.britevel.game.api.IApiListener;
import com.britevel.game.api.impl.CoreApi;
import com.britevel.game.common.activity.ActivityLifeCycleManager;
import com.britevel.game.data.UTTData;
import com.britevel.game.plugin.analytics.IAnalytics;

/**
 * Fetches the game's analytics settings, then starts the analytics plug-ins with them and hands
 * them the activity's resume and pause.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener runs later on the main thread, so onCreate returns before either plug-in
        // has started, and a resume that comes first reaches no plug-in listener.
        CoreApi.getTTData(BuildConfig.GAME_ID, BuildConfig.CPS, new IApiListener<UTTData>() {
            @Override
            public void onSuccess(UTTData data) {
                // AppLog is initialised and sent both init events before GDT starts, all inside
                // one main-thread callback.
                for (IAnalytics analytics : new IAnalytics[]{new AppLogAnalytics(), new GDTAnalytics()}) {
                    analytics.init(MainActivity.this, data, MainActivity.this);
                    analytics.onInitBegin();
                    analytics.onInitSuc();
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                Log.e("TSDK_H5WD", "getTTData failed: " + errorCode + " " + msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityLifeCycleManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityLifeCycleManager.getInstance().onPause(this);
    }
}
