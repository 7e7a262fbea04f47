// Stand-in for the small-class SDK callback OnNotifyStreamListener: stream and media-server events,
// the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.stream.bean.CCStreamQuality;
import com.bokecc.stream.bean.CCStreamSoundLevelInfo;

import java.util.List;

public interface OnNotifyStreamListener {

    void onServerInitSuccess();

    void onServerInitFail();

    void onServerConnected();

    void onServerReconnect();

    void onServerDisconnected();

    void onServerPublishSuc();

    void onServerPublishFail();

    void onStreamError();

    void onTryToConnection();

    void onPublishQuality(CCStreamQuality quality);

    void onPlayQuality(String userId, CCStreamQuality quality);

    void onRouteOptimizationError(String reason);

    void onStartRouteOptimization();

    void onStopRouteOptimization();

    void onReloadPreview();

    void onStreamAllowSub(SubscribeRemoteStream stream);

    void onStreamRemoved(SubscribeRemoteStream stream);

    void onStudentDownMai();

    void onCaptureSoundLevelUpdate(CCStreamSoundLevelInfo info);

    void onSoundLevelUpdate(List<CCStreamSoundLevelInfo> infos);
}
