// Stand-in for the small-class SDK callback CCDomSocketListener: the methods its callers call or implement.
package com.bokecc.sskt.base.push.listener;

public interface CCDomSocketListener {

    void onDomOperateMessage(String data);
}

