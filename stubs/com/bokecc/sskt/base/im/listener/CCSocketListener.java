// Stand-in for the small-class SDK callback CCSocketListener (IM connection state): the methods its callers implement.
package com.bokecc.sskt.base.im.listener;

public interface CCSocketListener {

    void onConnect();

    void onReconnect();

    void onReconnecting();

    void onDisconnect();
}
