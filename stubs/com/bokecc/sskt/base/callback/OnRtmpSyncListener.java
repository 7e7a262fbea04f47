// Stand-in for the small-class SDK callback OnRtmpSyncListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnRtmpSyncListener {

    void onRtmpSync(boolean sync);
}

