// Stand-in for com.bokecc.stream.agora.AgoraEventListener (live SDK internal), written from its callers:
// the events EngineEventHandler/DispatchingEventHandler pass on from Agora's IRtcEngineEventHandler.
package com.bokecc.stream.agora;

import io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo;
import io.agora.rtc.IRtcEngineEventHandler.LastmileProbeResult;
import io.agora.rtc.IRtcEngineEventHandler.RemoteAudioStats;
import io.agora.rtc.IRtcEngineEventHandler.RemoteVideoStats;
import io.agora.rtc.IRtcEngineEventHandler.RtcStats;

public interface AgoraEventListener {

    void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume);

    void onConnectionLost();

    void onError(int err);

    void onFirstRemoteAudioFrame(int uid, int elapsed);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onLastmileProbeResult(LastmileProbeResult result);

    void onLastmileQuality(int quality);

    void onLeaveChannel();

    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    void onRemoteAudioStats(RemoteAudioStats stats);

    void onRemoteVideoStats(RemoteVideoStats stats);

    void onRtcStats(RtcStats stats);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);
}
