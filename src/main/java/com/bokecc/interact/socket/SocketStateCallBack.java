/*
 * State notifications that InteractSocket posts to the main thread: connect, reconnect and
 * failure.
 */
package com.bokecc.interact.socket;

public interface SocketStateCallBack {
    void onReconnect();
    void onFailure2();
    void onConnect2();
}
