// Stand-in for the small-class SDK hands-up callback (com.bokecc.sskt.base.barley.CCBarleyCallBack):
// the room client's side of BarleyListener, under the room client's method names.
package com.bokecc.sskt.base.barley;

import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;

public abstract class CCBarleyCallBack implements BarleyListener {

    public abstract String getUserIdInPusher();

    public abstract boolean isRoomLive();

    public abstract void onAddPlaceHolderView(CCUser user);

    public abstract void onRemovePlaceHolderView(CCUser user);

    public abstract void onKickOut();

    public abstract void onForceOut();

    public abstract void onLeave(CCAtlasCallBack<Void> callBack);

    public abstract void onErrorEvent(int eventType, int errorCode, String message, String data);

    @Override
    public String getLocalUserId() {
        return getUserIdInPusher();
    }

    @Override
    public boolean isLive() {
        return isRoomLive();
    }

    @Override
    public void onUserPlaceholder(CCUser user) {
        onAddPlaceHolderView(user);
    }

    @Override
    public void onUserDownMai(CCUser user) {
        onRemovePlaceHolderView(user);
    }

    @Override
    public void onKickedOut() {
        onKickOut();
    }

    @Override
    public void onKickedByOther() {
        onForceOut();
    }

    @Override
    public void leaveRoom(CCAtlasCallBack<Void> callBack) {
        onLeave(callBack);
    }

    @Override
    public void reportError(int eventType, int errorCode, String message, String data) {
        onErrorEvent(eventType, errorCode, message, data);
    }
}
