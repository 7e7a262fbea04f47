// Stand-in for the small-class SDK callback OnAllowSubscribeListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnAllowSubscribeListener {

    void onAllowSubscribe(int allowSubscribe);
}

