// Stand-in for the small-class SDK callback CCChatListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.ChatMsg;

public interface CCChatListener {

    void onChatGagAll(boolean open);

    void onChatGagOne(String userId, boolean allowChat);

    void onError(String error);

    void onReceived(CCUser from, CCUser to, ChatMsg msg, boolean self);
}

