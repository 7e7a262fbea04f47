// Stand-in for the CC live SDK's result callback (com.bokecc.sdk.mobile.live.BaseCallback).
package com.bokecc.sdk.mobile.live;

public interface BaseCallback<T> {

    void onSuccess(T result);

    void onError(String error);
}
