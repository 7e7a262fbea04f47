// Stand-in for the small-class SDK callback OnClassStatusListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnClassStatusListener {

    void onStart();

    void onStop();
}

