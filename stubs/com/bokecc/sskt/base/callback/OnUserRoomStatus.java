// Stand-in for the small-class SDK callback OnUserRoomStatus: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCUserRoomStatus;

public interface OnUserRoomStatus {

    void OnExitRoomUser(CCUserRoomStatus status);

    void OnJoinRoomUser(CCUserRoomStatus status);
}

