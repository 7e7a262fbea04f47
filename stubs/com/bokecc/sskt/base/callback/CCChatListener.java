// Stand-in for the small-class SDK callback CCChatListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.ChatMsg;

public interface CCChatListener {

    void onChatGagAll(boolean p0);

    void onChatGagOne(String p0, boolean p1);

    void onError(String p0);

    void onReceived(CCUser p0, CCUser p1, ChatMsg p2, boolean p3);
}

