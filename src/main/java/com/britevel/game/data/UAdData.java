/*
 * Holds two strings read from one JSON object, and either one reads as empty when missing. Both
 * getters return null until buildFromJSON has been called.
 */
package com.britevel.game.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A package's ad settings, as /gameself/getAdInfo sends them: the ad type (such as
 * BuildConfig.APP_ADTYPE) and the ad app id.
 */
public class UAdData {
    private String adType;
    private String appid;

    public void buildFromJSON(JSONObject json) throws JSONException {
        adType = json.optString("adType", "");
        appid = json.optString("appid", "");
    }

    public String getAdType() {
        return adType;
    }

    public String getAppid() {
        return appid;
    }
}
