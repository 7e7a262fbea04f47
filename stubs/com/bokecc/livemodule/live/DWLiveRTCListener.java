// Stand-in for com.bokecc.livemodule.live.DWLiveRTCListener (CC live UI module, not served): the
// mic-connect (RTC) events a live room host hears. Mic-connect is not rebuilt, so none arrives.
package com.bokecc.livemodule.live;

import com.bokecc.sdk.mobile.live.stream.LiveStreamPlayMode;
import com.bokecc.sdk.mobile.live.stream.RemoteStreamInfo;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;

/**
 * The interface declares no default bodies, so any implementer must write all twenty-one
 * callbacks, even those that never fire.
 */
public interface DWLiveRTCListener {
    void onEnterSpeak(boolean isVideoRtc);

    void onDisconnectSpeak();

    void onSpeakError(String error, int errorCode);

    void onRTCModeChanged(boolean inRoom, boolean isGensee, boolean videoOnly);

    void onPlayModeChange(LiveStreamPlayMode.MODE streamType);

    void onRemoteStreamAdded(HDMediaView videoView, String streamId, String userWebId, RemoteStreamInfo remoteStreamInfo);

    void onRemoteStreamRemoved(String streamId);

    void onRemoteStreamEnable(boolean enabled, String streamId, String userWebId);

    void onHideVideoLayout();

    void onShowVideoLayout();

    void onReceiveCall();

    void onReceiveCancelCall();

    void onStartCall();

    void onStartCallFail(int errorCode);

    void onStartCallSuccess(HDMediaView videoView);

    void onMasterBreak();

    void onMasterRefuseCall();

    void onStreamError();

    void onAudioStatusChange(String liveId, boolean isTeacherCaller, boolean isTeacherJoinAudio, boolean isSuccess);

    void onVideoStatusChange(String liveId, boolean isTeacherCaller, boolean isTeacherJoinVideo, boolean isSuccess);

    void onMessageShow(String id);
}
