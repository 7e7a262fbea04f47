// Stand-in for the CC live SDK's room connection listener (com.bokecc.sdk.mobile.live.core.message.listener.ConnectionListener).
package com.bokecc.sdk.mobile.live.core.message.listener;

public interface ConnectionListener {
    void onConnect();

    void onVerify();

    void onReconnecting();

    void onReconnectFailed();

    void onReconnect();

    void onDisconnect();
}
