// Stand-in for the CC SDK's WebRTC media engine (com.bokecc.stream.webrtc.CCWebRtcLiveManager), written
// from its callers (SpeakRtcClient, RtcSpeakStream). The co-host engine is not started here: like
// BaseLiveManager it answers as an engine that cannot start, and the peer's offers and candidates
// it is handed go nowhere.
package com.bokecc.stream.webrtc;

import android.content.Context;
import android.view.SurfaceView;

import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.stream.CCStreamCallback;
import com.bokecc.stream.bean.CCStream;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import java.util.List;

public class CCWebRtcLiveManager extends BaseLiveManager {

    public CCWebRtcLiveManager(Context context, CCStreamCallback callback, boolean isTeacher) {
        super(context, null, callback);
    }

    public SurfaceView setupRemoteVideo(Context context, CCStream stream, int renderMode) {
        return setupRemoteVideo(context, stream, renderMode, false);
    }

    public void receiveSpeakPeerList(List<String> peers) {
    }

    public void onSpeakIceCandidate(IceCandidate candidate) {
    }

    public void onSpeakAnswer(SessionDescription answer) {
    }
}
