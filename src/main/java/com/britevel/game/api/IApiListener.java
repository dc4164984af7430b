/*
 * Generic, so each CoreApi call can hand over its own data model.
 */
package com.britevel.game.api;

/**
 * Receives the model that a CoreApi call read from the answer, or the failure's code and message.
 */
public interface IApiListener<T> {
    void onSuccess(T data);

    void onFailed(int errorCode, String msg);
}
