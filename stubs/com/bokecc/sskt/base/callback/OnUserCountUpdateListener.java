// Stand-in for the small-class SDK callback OnUserCountUpdateListener: the room's user counts.
package com.bokecc.sskt.base.callback;

public interface OnUserCountUpdateListener {

    void onUpdate(int classCount, int audienceCount);
}
