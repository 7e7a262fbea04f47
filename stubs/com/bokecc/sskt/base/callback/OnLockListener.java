// Stand-in for the small-class SDK callback OnLockListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnLockListener {

    void onLock(String userId, boolean isLock);
}

