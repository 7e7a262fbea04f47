// Stand-in for the small-class SDK callback OnReceiveNamedListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnReceiveNamedListener {

    void onReceived(int duration);
}

