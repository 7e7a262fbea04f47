// Stand-in for com.bokecc.sdk.mobile.live.stream.StreamEventListener (live SDK internal), written from its callers:
// what the stream libraries report; an implementer overrides the events it needs.
package com.bokecc.sdk.mobile.live.stream;

import com.bokecc.sdk.mobile.live.pojo.LiveLineInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveQualityInfo;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import java.util.List;

import com.bokecc.sdk.mobile.live.pojo.HDStreamQuality;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;

public interface StreamEventListener {

    default void onSpeakFailed() {
    }

    default void onRequestTimeout() {
    }

    default void onLocalView(HDMediaView mediaView) {
    }

    default void onConnectTimeout() {
    }

    default void onRemoteStreamFailure() {
    }

    default void onDisconnect() {
    }

    default void onRemoteStreamEnable(String streamId, String userId) {
    }

    default void onPublishQuality(HDStreamQuality quality) {
    }

    default void onPlayQuality(String streamId, HDStreamQuality quality) {
    }

    default void onSpeakDisconnected() {
    }

    default void onLocalViewReady(HDMediaView surfaceView) {
    }

    default void onException() {
    }

    default void onRtcEnabled(boolean enabled, int engineType, BaseRtcClient.RtcConnectType connectType) {
    }

    default void onLineChange(List<LiveLineInfo> lines, int currentLine) {
    }

    default void onQualityChange(List<LiveQualityInfo> qualities, LiveQualityInfo currentQuality) {
    }
}
