// Stand-in for the small-class SDK callback IMServerListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface IMServerListener {

    void onIMConnect();

    void onIMDisconnect();

    void onIMReconnect();

    void onIMReconnecting();
}

