// Stand-in for the small-class SDK callback OnStartNamedListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnStartNamedListener {

    void onStartNamedResult(boolean isAllow, String namedIds);
}

