// Stand-in for the small-class SDK callback OnFollowUpdateListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnFollowUpdateListener {

    void onFollow(String followId);
}

