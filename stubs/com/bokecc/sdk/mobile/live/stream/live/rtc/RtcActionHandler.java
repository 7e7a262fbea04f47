// Stand-in for com.bokecc.sdk.mobile.live.stream.live.rtc.RtcActionHandler (live SDK internal), written from its callers:
// what RtcController reports to the speaking stream (RtcSpeakStream); each event defaults to nothing.
package com.bokecc.sdk.mobile.live.stream.live.rtc;

import android.view.View;
import com.bokecc.stream.bean.CCStreamQuality;

public interface RtcActionHandler {

    default void onRemoteStreamFailure() {
    }

    default void onUserOffline() {
    }

    default void onPlayQuality(String streamId, CCStreamQuality quality) {
    }

    default void onPublishQuality(CCStreamQuality quality) {
    }

    default void switchCamera() {
    }

    default void onDisconnect() {
    }

    default void onRemoteViewAdded(View view) {
    }

    default void onFailure() {
    }

    default void onRemoteViewReady(View view) {
    }

    default void onRtcInitFailure() {
    }

    default void onLocalViewReady(View localView) {
    }

    default void onWebrtcConnectTimeout() {
    }

    default void onWebrtcDisconnect() {
    }

    default void onRemoteStreamEnable(View remoteView) {
    }
}
