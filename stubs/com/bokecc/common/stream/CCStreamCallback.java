// Stand-in for the CC SDK's media-engine callback (com.bokecc.common.stream.CCStreamCallback), written
// from its callers: the engines report to it; an implementer overrides the events it needs.
package com.bokecc.common.stream;

import com.bokecc.stream.bean.CCStream;
import com.bokecc.stream.bean.CCStreamQuality;
import com.bokecc.stream.bean.CCStreamSoundLevelInfo;

import java.util.HashMap;
import java.util.List;

public interface CCStreamCallback {

    default void onInitSuccess() {
    }

    default void onInitFailure(int code) {
    }

    default void onJoinChannelSuccess() {
    }

    default void onJoinFailure(int code) {
    }

    default void onTryToConnection() {
    }

    default void onDisconnect() {
    }

    default void onReconnect() {
    }

    default void onPublishSuccess(String streamId) {
    }

    default void onPublishFailure(String streamId, int code, String message) {
    }

    default void onRemoteStreamSuccess(String streamId) {
    }

    default void onRemoteStreamFailure(String streamId, int code, String message) {
    }

    default void onPublishQuality(CCStreamQuality quality) {
    }

    default void onPlayQuality(String streamId, CCStreamQuality quality) {
    }

    default void onCameraOpen(int width, int height) {
    }

    default void onLiveEvent(int event, HashMap<String, String> params) {
    }

    default void onSoundLevelUpdate(List<CCStreamSoundLevelInfo> infos) {
    }

    default void onCaptureSoundLevelUpdate(CCStreamSoundLevelInfo info) {
    }

    default void onUserJoined(CCStream stream) {
    }

    default void onUserOffline(CCStream stream, boolean isUser) {
    }

    default void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    default void onWebrtcSendSdp(String streamId, String type, String sdp) {
    }

    default void onWebrtcSendIceCandidate(String streamId, String sdpMid, int sdpMLineIndex, String candidate) {
    }
}
