/*
 * Receives a request's parsed result, or an error code and message.
 */
package com.bokecc.sdk.mobile.live.api.base;

public interface RequestCallback<T> {
    void onSuccess(T t);

    void onFailure(int errorCode, String errMsg);
}
