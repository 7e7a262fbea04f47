// Stand-in for com.bokecc.sdk.mobile.live.listener.LiveChangeSourceListener (live SDK internal), written from its callers.
package com.bokecc.sdk.mobile.live.listener;

public interface LiveChangeSourceListener {

    void onChange(int result);
}
