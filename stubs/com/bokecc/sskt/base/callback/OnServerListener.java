// Stand-in for the small-class SDK callback OnServerListener: the room server connection state, the
// methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnServerListener {

    void onConnect();

    void onReconnect();

    void onReconnecting();

    void onDisconnect();

    void onDisconnect(int reason);

    void onReconnectFailed();
}
