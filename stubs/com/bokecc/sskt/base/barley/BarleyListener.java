// Stand-in for the small-class SDK hands-up listener (com.bokecc.sskt.base.barley.BarleyListener): what
// CCBarleyManager asks of the room and tells it about mic (speak) state changes.
package com.bokecc.sskt.base.barley;

import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;

import java.util.ArrayList;

public interface BarleyListener {

    CCInteractBean getInteractBean();

    String getLocalUserId();

    int getRole();

    boolean isLive();

    void onStreamAllowSub(SubscribeRemoteStream stream);

    void onStreamRemoved(SubscribeRemoteStream stream);

    void onUpMai(int oldStatus);

    void onDownMai();

    void onInvite();

    void onCancel();

    void OnCancelHandUp(String userId, String userName);

    void onUpdateUserList(ArrayList<CCUser> users);

    void onUpdateBarLeyStatus(ArrayList<CCUser> users);

    void onUserPlaceholder(CCUser user);

    void onUserDownMai(CCUser user);

    void onKickedOut();

    void onKickedByOther();

    void leaveRoom(CCAtlasCallBack<Void> callBack);

    void reportError(int eventType, int errorCode, String message, String data);
}
