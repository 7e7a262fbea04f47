// Stand-in for the CC live SDK's room event listener (com.bokecc.sdk.mobile.live.core.message.listener.EventListener):
// the room's stream, announcement, punch and nickname events, and the room state the handlers set.
package com.bokecc.sdk.mobile.live.core.message.listener;

import com.bokecc.sdk.mobile.live.common.network.model.DigestInfo;
import com.bokecc.sdk.mobile.live.core.message.callback.LiveStateCallback;
import com.bokecc.sdk.mobile.live.pojo.PunchAction;

public interface EventListener extends LiveStateCallback {
    void onAuthorized();

    void onPublishStream(DigestInfo digestInfo);

    void onEndStream(boolean isNormal, String reason);

    void onRebroadcastToSender();

    void onRebroadcastToReceiver();

    void onAnnouncement(boolean isClear, String announcement);

    void onStartPunch(PunchAction punchAction);

    void onStopPunch(PunchAction punchAction);

    void onNickNameChange(String nickName);
}
