/*
 * ApiRequest adds two codes of its own, ERROR_NETWORK and ERROR_PARSE, beside the server's codes.
 */
package com.britevel.game.api;

import org.json.JSONObject;

/**
 * Receives the answer of an ApiRequest on the main thread: the whole JSON answer when its code is
 * 0, otherwise the failure's code and message.
 */
public interface IResponseCallback {
    void onSuccess(JSONObject response);

    void onFailed(int errorCode, String msg);
}
