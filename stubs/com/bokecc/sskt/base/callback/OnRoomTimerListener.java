// Stand-in for the small-class SDK callback OnRoomTimerListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnRoomTimerListener {

    void onStop();

    void onTimer(long p0, long p1);
}

