// Stand-in for the small-class SDK callback CCChatSocketListener: the methods its callers call or implement.
package com.bokecc.sskt.base.push.listener;

public interface CCChatSocketListener {

    void chatimagelistener(String message);

    void chatmessagelistener(String message);
}

