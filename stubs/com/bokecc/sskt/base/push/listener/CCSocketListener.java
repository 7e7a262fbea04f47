// Stand-in for the small-class SDK callback CCSocketListener: the methods its callers call or implement.
package com.bokecc.sskt.base.push.listener;

public interface CCSocketListener {

    void onConnect();

    void onDisconnect();

    void onReconnect();

    void onReconnectFailed();

    void onReconnecting();
}

