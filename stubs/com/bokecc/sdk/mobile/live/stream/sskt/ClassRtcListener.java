// Stand-in for the CC live SDK's small-class co-host listener (com.bokecc.sdk.mobile.live.stream.sskt.ClassRtcListener):
// what ClassRtcClient reports about the connection, the local preview and the remote streams.
package com.bokecc.sdk.mobile.live.stream.sskt;

import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;

public interface ClassRtcListener {
    void onConnectFailed();

    void onDisconnect();

    void onServerDisconnected();

    void onServerPublishSuc();

    void onServerPublishFail();

    void onStreamError();

    void onLocalPreview(HDMediaView preview);

    void onVideo(String userId, boolean success, boolean isAll);

    void onAudio(String userId, boolean success, boolean isAll);

    void onRemoteStreamRemoved(String userId);

    void onStreamAllowSub(SubscribeRemoteStream stream);
}
