/*
 * Defines what a plug-in receives: init once with context, settings and activity, then init and
 * game events in whatever order the game raises them. MainActivity calls init, onInitBegin and
 * onInitSuc one right after another.
 */
package com.britevel.game.plugin.analytics;

import android.app.Activity;
import android.content.Context;

import com.britevel.game.data.UTTData;

import java.util.Map;

/**
 * An analytics plug-in: init takes the game's settings, then each call reports one game event.
 * Event parameters come as JSON text.
 */
public interface IAnalytics {
    void init(Context context, UTTData uttData, Activity activity);

    void onInitBegin();

    void onInitSuc();

    void onLoginBegin();

    void onLogin(String params);

    void onRegister(String params);

    void onPurchaseBegin(String params);

    void onPurchase(String params);

    void onCreateRole(String params);

    void onEnterGame(String params);

    void onLevelUp(String params);

    void onCompleteTutorial(int index, String name);

    void onCustomEvent(String eventName, Map<String, Object> attributes);
}
