// Stand-in for com.bokecc.sdk.mobile.live.stream.live.rtc.RtcEventListener (live SDK internal), written from its callers.
package com.bokecc.sdk.mobile.live.stream.live.rtc;

import android.view.View;
import com.bokecc.stream.bean.CCStreamQuality;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public interface RtcEventListener {

    void onFailure();

    void onRemoteStreamFailure();

    void onUserOffline();

    void onPlayQuality(String quality, CCStreamQuality ccStreamQuality);

    void onPublishQuality(CCStreamQuality ccStreamQuality);

    void switchCamera();

    void onDisconnect();

    void onRemoteViewAdded(View view);

    void sendIceCandidate(IceCandidate candidate, String speaker);

    void sendSdp(SessionDescription sdp, String userId);

    void onRemoteViewReady(View view);
}
