// Stand-in for the small-class SDK callback OnInterWramMediaListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnInterWramMediaListener {

    void onInterWram(String data);
}

