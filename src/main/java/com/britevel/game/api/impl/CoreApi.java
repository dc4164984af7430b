/*
 * Wraps three backend lookups that share one pattern: build an ApiRequest for a path with query
 * parameters, execute it, and translate the response for a typed IApiListener. On success, the
 * "data" object is handed to a fresh model's buildFromJSON and the model is delivered. A missing
 * or non-object "data", or a JSONException while parsing, becomes onFailed with code 3, while
 * request failures are forwarded with their own code and message. CoreApi keeps no fields, and the
 * UTTData built by getTTData is the type that GDTAnalytics.init consumes.
 */
package com.britevel.game.api.impl;

import android.util.Log;

import com.britevel.game.api.ApiRequest;
import com.britevel.game.api.IApiListener;
import com.britevel.game.api.IResponseCallback;
import com.britevel.game.data.UAdData;
import com.britevel.game.data.UCpsData;
import com.britevel.game.data.UTTData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods; each listener parameter is final so that the anonymous callback can
 * reach it.
 */
public class CoreApi {

    public static void getAdData(String pkg, final IApiListener<UAdData> listener){
        ApiRequest request = new ApiRequest.Builder("/gameself/getAdInfo")
                .addParam("package", pkg)
                .build();

        request.execute(new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try{
                    JSONObject data = response.optJSONObject("data");
                    // optJSONObject returns null both when "data" is absent and when it is not an
                    // object, so {"data":[]} or {"data":null} ends here with code 3.
                    if(data == null){
                        listener.onFailed(3, "/gameself/getAdInfo failed. response parse failed");
                        return;
                    }

                    UAdData adData = new UAdData();
                    // A JSONException thrown while the model reads its fields is logged and
                    // reported with the same code 3 as a missing object, so listeners cannot tell
                    // the two cases apart.
                    adData.buildFromJSON(data);
                    listener.onSuccess(adData);
                }catch (JSONException e){
                    Log.e("TSDK_H5WD", "/gameself/getAdInfo failed. response parse failed with exception.",e);
                    listener.onFailed(3, "/gameself/getAdInfo failed. response parse failed");
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                // Request-level failures pass through unchanged, keeping the code and message from
                // ApiRequest.
                listener.onFailed(errorCode, msg);
            }
        });
    }

    /**
     * Sends the game id and cps id as julingGame and cps; apart from the path and the model type,
     * it works like getAdData.
     */
    public static void getTTData(String julingId, String cpsId, final IApiListener<UTTData> listener){
        ApiRequest request = new ApiRequest.Builder("/gameself/getCpsInfo")
                .addParam("julingGame", julingId)
                .addParam("cps", cpsId)
                .build();

        request.execute(new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try{
                    JSONObject data = response.optJSONObject("data");
                    if(data == null){
                        listener.onFailed(3, "/gameself/getCpsInfo failed. response parse failed");
                        return;
                    }

                    UTTData ttData = new UTTData();
                    ttData.buildFromJSON(data);
                    listener.onSuccess(ttData);
                }catch (JSONException e){
                    Log.e("TSDK_H5WD", "/gameself/getCpsInfo failed. response parse failed with exception.",e);
                    listener.onFailed(3, "/gameself/getCpsInfo failed. response parse failed");
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                listener.onFailed(errorCode, msg);
            }
        });
    }

    /**
     * Looks up cps data for one channel id, with the same failure mapping as the other two
     * methods.
     */
    public static void getCpsId(String channelId, final IApiListener<UCpsData> listener){
        ApiRequest request = new ApiRequest.Builder("/gameself/getCpsId")
                .addParam("channelId", channelId)
                .build();

        request.execute(new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try{
                    JSONObject data = response.optJSONObject("data");
                    if(data == null){
                        listener.onFailed(3, "/gameself/getCpsId failed. response parse failed");
                        return;
                    }

                    UCpsData cpsData = new UCpsData();
                    cpsData.buildFromJSON(data);
                    listener.onSuccess(cpsData);
                }catch (JSONException e){
                    Log.e("TSDK_H5WD", "/gameself/getCpsInfo failed. response parse failed with exception.",e);
                    listener.onFailed(3, "/gameself/getCpsId failed. response parse failed");
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                listener.onFailed(errorCode, msg);
            }
        });
    }
}
