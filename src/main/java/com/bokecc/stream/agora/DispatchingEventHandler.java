/*
 * Fans the engine's single callback object out to many listeners. Each callback either logs,
 * forwards to every AgoraEventListener held as a key in the owning EngineEventHandler's concurrent
 * map, does both, or does nothing. Iterating a ConcurrentHashMap keySet is weakly consistent, so a
 * listener added or removed during a callback may or may not get that event, and no
 * ConcurrentModificationException is thrown. Forwarding follows the map's iteration order, not
 * registration order. Callbacks that only log or are empty never reach listeners.
 */
package com.bokecc.stream.agora;

import com.bokecc.common.utils.Tools;

import io.agora.rtc.IRtcEngineEventHandler;

class DispatchingEventHandler extends IRtcEngineEventHandler {
    /**
     * The map and TAG are read from this owner on every callback, so listeners registered after
     * construction still receive events.
     */
    final EngineEventHandler handler;
    DispatchingEventHandler(EngineEventHandler engineEventHandler) {
        handler = engineEventHandler;
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        // The superclass runs first, and every listener then gets the same speakers array
        // instance, so a change one listener makes to it is visible to the next.
        super.onAudioVolumeIndication(speakers, totalVolume);
        for(AgoraEventListener listener: handler.listeners.keySet())
            listener.onAudioVolumeIndication(speakers, totalVolume);
    }

    @Override
    public void onConnectionLost() {
        for(AgoraEventListener listener: handler.listeners.keySet())
            listener.onConnectionLost();
    }

    @Override
    public void onError(int err) {
        super.onError(err);
        // The error is logged once, before any listener runs.
        Tools.log(handler.TAG, "onError " + err);
        for(AgoraEventListener listener: handler.listeners.keySet())
            listener.onError(err);
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        Tools.log(handler.TAG, "onFirstLocalVideoFrame " + width +" "+ height +" " + elapsed);
    }

    @Override
    public void onFirstRemoteAudioFrame(int uid, int elapsed) {
        Tools.log(handler.TAG, "onFirstRemoteAudioFramewdh-->onFirstRemoteAudioFrame: "+uid);

        for(AgoraEventListener listener: handler.listeners.keySet())
            listener.onFirstRemoteAudioFrame(uid, elapsed);

    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        // The mask widens the signed uid to its unsigned 32-bit value for the log only; for
        // example, uid -1 prints as 4294967295, while listeners still get -1.
        Tools.log(handler.TAG, "onFirstRemoteVideoDecoded " +(uid&0xFFFFFFFFL) +" "+ width +" "+ height +" " + elapsed);

        for(AgoraEventListener listener: handler.listeners.keySet())
            listener.onFirstRemoteVideoDecoded(uid, width, height, elapsed);

    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        Tools.log(handler.TAG, "onFirstRemoteVideoFrame " +(uid&0xFFFFFFFFL) +" "+ width +" "+ height +" " + elapsed);

        for(AgoraEventListener listener: handler.listeners.keySet())
            listener.onFirstRemoteVideoFrame(uid, width, height, elapsed);

    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // Logs both the signed and the unsigned form of the uid. Listeners get the signed int.
        Tools.log(handler.TAG, "onJoinChannelSuccess " +channel +" "+ uid +" "+ (uid&0xFFFFFFFFL) +" " +elapsed);


        for(AgoraEventListener listener: handler.listeners.keySet())
            listener.onJoinChannelSuccess(channel,uid,elapsed);

    }

    @Override
    public void onLastmileProbeResult(LastmileProbeResult result) {
        Tools.log(handler.TAG,"onLastmileProbeResult " +result);


        for(AgoraEventListener listener: handler.listeners.keySet())
            listener.onLastmileProbeResult(result);

    }

    @Override
    public void onLastmileQuality(int quality) {
        Tools.log(handler.TAG,"onLastmileQuality " +  quality);

        for(AgoraEventListener listener: handler.listeners.keySet())
            listener.onLastmileQuality(quality);

    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        // The RtcStats are only logged; listeners get a call with no arguments.
        Tools.log(handler.TAG,"wdh----->onLeaveChannel " + stats);
        for(AgoraEventListener listener: handler.listeners.keySet())
            listener.onLeaveChannel();
    }

    @Override
    public void onLocalAudioStateChanged(int state, int error) {
        super.onLocalAudioStateChanged(state, error);
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        for(AgoraEventListener listener: handler.listeners.keySet())
            listener.onNetworkQuality(uid,txQuality,rxQuality);

    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        // A rejoin is only logged, so listeners get no second onJoinChannelSuccess after a
        // reconnect.
        Tools.log(handler.TAG,"onRejoinChannelSuccess " + channel +" "+ uid +" "+ elapsed);
    }

    /**
     * Local video and audio stats are dropped; outgoing figures reach listeners only through
     * onRtcStats.
     */
    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    @Override
    public void onLocalAudioStats(LocalAudioStats stats) {
    }

    @Override
    public void onRemoteAudioStats(RemoteAudioStats stats) {
        for(AgoraEventListener listener: handler.listeners.keySet())
            listener.onRemoteAudioStats(stats);

    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        for(AgoraEventListener listener: handler.listeners.keySet())
            listener.onRemoteVideoStats(stats);

    }

    @Override
    public void onRtcStats(RtcStats stats) {
        for(AgoraEventListener listener: handler.listeners.keySet())
            listener.onRtcStats(stats);

    }

    @Override
    public void onRtmpStreamingStateChanged(String url, int state, int errorCode) {
        Tools.log(handler.TAG,"onRtmpStreamingStateChanged wdh--->onRtmpStreamingStateChanged: "+url+"----->"+state+"---->"+errorCode);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        Tools.log(handler.TAG,"onUserJoined " +(uid&0xFFFFFFFFL) +" "+ elapsed);

        for(AgoraEventListener listener: handler.listeners.keySet())
            listener.onUserJoined(uid,elapsed);

    }

    /**
     * Remote mute changes are ignored and not forwarded.
     */
    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        for(AgoraEventListener listener: handler.listeners.keySet())
            listener.onUserOffline(uid,reason);

    }

    @Override
    public void onWarning(int warn) {
        // Warnings are only logged and never reach listeners.
        Tools.log(handler.TAG,"onWarning " +  warn);
    }


}
