// Stand-in for the small-class SDK callback OnRoomBroadcastListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnRoomBroadcastListener {

    void onReceiveContent(String content);
}

