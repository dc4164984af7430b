/*
 * Reads one string from JSON, empty when missing; getCps returns null before buildFromJSON runs.
 */
package com.britevel.game.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A channel's cps id, as /gameself/getCpsId sends it.
 */
public class UCpsData {
    private String cps;

    public void buildFromJSON(JSONObject json) throws JSONException {
        cps = json.optString("cps", "");
    }

    public String getCps() {
        return cps;
    }
}
