// Stand-in for the small-class SDK callback CCRoomUserSettingListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface CCRoomUserSettingListener {

    void isAllowDraw(String userId, boolean allowDraw);
}

