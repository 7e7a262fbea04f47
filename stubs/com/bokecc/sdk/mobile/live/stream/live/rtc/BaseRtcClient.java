// Stand-in for the CC live SDK's co-host client base (com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient),
// written from its subclasses (AgoraRtcClient, SpeakRtcClient) and from RtcController: it holds the
// event listener and the render views, and declares the calls of both connection styles; each client overrides
// the ones it answers.
package com.bokecc.sdk.mobile.live.stream.live.rtc;

public abstract class BaseRtcClient {

    /** How a co-host call is connected; getType() is the value sent to the room. */
    public enum RtcConnectType {
        AUDIO("audio"),
        AUDIOVIDEO("audiovideo");

        private final String type;

        RtcConnectType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    protected RtcEventListener listener;
    protected RtcConnectType connectType;
    protected final CCRTCRender localRender;
    protected final CCRTCRender container;

    public BaseRtcClient(CCRTCRender localRender, CCRTCRender remoteRender) {
        this.localRender = localRender;
        this.container = remoteRender;
    }

    public void setListener(RtcEventListener listener) {
        this.listener = listener;
    }

    // Each client answers the calls of its connection style and leaves the others as they are.

    public void startConnect(RtcConnectType rtcConnectType) {
    }

    public void start(RtcConnectType rtcConnectType) {
    }

    public void dispatchMessage(String message) {
    }

    public void handleSpeakEvent(String event, String data) {
    }

    public void handleSpeakMessage(String event, String data) {
    }

    public void handleSpeakPeerList(String data) {
    }

    public void acceptSpeak(String userId, String data) {
    }

    public void handleAcceptSpeak(String userId, String data) {
    }

    public void disconnectSpeak(String userId) {
    }

    public void stopSpeaking(String userId) {
    }

    public void stopPreview() {
    }

    public void pauseRtc() {
    }

    public void release() {
    }

    public void switchCamera() {
    }
}
