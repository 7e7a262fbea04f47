// Stand-in for com.bokecc.sdk.mobile.live.replay.ReplayChangeSourceListener (live SDK internal), written from its callers.
package com.bokecc.sdk.mobile.live.replay;

public interface ReplayChangeSourceListener {

    void onChange(int result);
}
