// Stand-in for the small-class SDK callback OnDomSyncListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnDomSyncListener {

    void onOnDomSync(String data);
}

