/*
 * Holds settings that buildFromJSON copies out of one JSON object; the analytics plug-ins read
 * them through the getters. Until buildFromJSON runs, the strings are null and the rates are 0.
 */
package com.britevel.game.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game's analytics settings for one cps, as /gameself/getCpsInfo sends them: the AppLog app id
 * and channel, the GDT action set and channel, and the report rates (0 to 100).
 */
public class UTTData {
    private String appid;
    private String channelConfig;
    private int active_rate;
    private int reg_rate;
    private int pay_rate;
    private String userActionSetId;
    private String appSecretKey;
    private String channelPackageId;

    /** A string left out reads as ""; a rate left out is a malformed answer. */
    public void buildFromJSON(JSONObject json) throws JSONException {
        appid = json.optString("appid", "");
        channelConfig = json.optString("channelConfig", "");
        // getInt throws when a rate is missing or not a number. By then appid and channelConfig
        // are already set, so a failed call leaves the object half filled. Rates are not checked
        // against 0 to 100, and the tests pass -1.
        active_rate = json.getInt("active_rate");
        reg_rate = json.getInt("reg_rate");
        pay_rate = json.getInt("pay_rate");
        userActionSetId = json.optString("userActionSetId", "");
        appSecretKey = json.optString("appSecretKey", "");
        channelPackageId = json.optString("channelPackageId", "");
    }

    public String getAppid() {
        return appid;
    }

    public String getChannelConfig() {
        return channelConfig;
    }

    public int getActive_rate() {
        return active_rate;
    }

    public int getReg_rate() {
        return reg_rate;
    }

    public int getPay_rate() {
        return pay_rate;
    }

    public String getUserActionSetId() {
        return userActionSetId;
    }

    public String getAppSecretKey() {
        return appSecretKey;
    }

    public String getChannelPackageId() {
        return channelPackageId;
    }
}
