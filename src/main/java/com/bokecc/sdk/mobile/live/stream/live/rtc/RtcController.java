/*
 * Routes speaking between the room socket and one BaseRtcClient picked by engine type.
 * updateAllowSpeakStatus creates a SpeakRtcClient for type 0 or an AgoraRtcClient for type 1 and
 * registers itself as that client's listener; later socket messages and speak actions go to the
 * client. In its RtcEventListener role, it passes client events on to the RtcActionHandler
 * callback when one is set. Outgoing SDP and ICE candidates become JSON "speak_message" emits that
 * carry the viewer's name and id. acceptSpeak, onSpeakMessage, dispatchMessage and pauseRtc
 * dereference rtcClient, so a client must be created first.
 */
package com.bokecc.sdk.mobile.live.stream.live.rtc;

import android.content.Context;
import android.view.View;

import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.message.LiveRoomManager;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.stream.bean.CCStreamQuality;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * Routes speak signalling between the room socket and the active RTC client.
 */
public class RtcController implements RtcEventListener {

    public static final int ENGINE_TYPE_WEBRTC = 0;//webrtc
    public static final int ENGINE_TYPE_AGORA = 1; //agora
    private final String tag = "a";
    private CCRTCRender localRender;
    private CCRTCRender remoteRender;
    private BaseRtcClient rtcClient;
    private RtcActionHandler callback;
    /**
     * Set by startRtcConnect and read by sendSdp for the outgoing "type" field.
     */
    private BaseRtcClient.RtcConnectType connectType;
    /**
     * engineType and allowSpeak hold the last update, so startRtcConnect can rebuild a client from
     * them.
     */
    private int engineType = ENGINE_TYPE_WEBRTC;
    private boolean allowSpeak;
    private Viewer viewer;
    private Context context;

    private LiveRoomManager socketEmitter;

    public RtcController(Context context, LiveRoomManager socketEmitter, Viewer viewer) {
        this.context = context;
        this.socketEmitter = socketEmitter;
        this.viewer = viewer;
    }

    public void setCallback(RtcActionHandler callback) {
        this.callback = callback;
    }

    /**
     * Passes the event and data of a speak message on to the RTC client.
     */
    public void onSpeakMessage(String data) {
        String event;
        String subData;
        try {
            JSONObject messageObject = new JSONObject(data);
            // Both "event" and "data" are required. If either is missing, getString throws, the
            // error is logged and nothing is dispatched.
            event = messageObject.getString("event");
            subData = messageObject.getString("data");
        } catch (JSONException e) {
            ELog.e(tag, "onSpeakMessage:" + e.toString());
            return;
        }
        rtcClient.handleSpeakEvent(event, subData);
    }

    public void dispatchMessage(String message) {
        rtcClient.dispatchMessage(message);
    }

    @Override
    public void onRemoteStreamFailure() {
        if (callback != null)
            callback.onRemoteStreamFailure();
    }

    @Override
    public void onUserOffline() {
        if (callback != null)
            callback.onUserOffline();
    }

    public void stopRtc() {
        if (rtcClient != null)
            rtcClient.release();
    }

    public void pauseRtc() {
        rtcClient.pauseRtc();
    }

    @Override
    public void onPlayQuality(String quality, CCStreamQuality ccStreamQuality) {
        if (callback != null)
            callback.onPlayQuality(quality, ccStreamQuality);
    }

    @Override
    public void onPublishQuality(final CCStreamQuality ccStreamQuality) {
        if (callback != null)
            callback.onPublishQuality(ccStreamQuality);
    }

    public void setRenders(CCRTCRender localRender, CCRTCRender remoteRender) {
        this.localRender = localRender;
        this.remoteRender = remoteRender;
    }

    @Override
    public void switchCamera() {
        if (callback != null)
            callback.switchCamera();
    }

    /**
     * Creates the RTC client for the given engine type and releases it right away
     * when speaking is not allowed.
     */
    public void updateAllowSpeakStatus(boolean isAllowSpeak, int type) {
        ELog.e(tag, "rtcclient onUpdateAllowSpeakStatus \u8bb0\u5f55\u5e76\u521d\u59cb\u5316rtcclient\u5b9e\u4f53\u7c7b  " + isAllowSpeak + "  " + type);
        ELog.i(tag, "onUpdateAllowSpeakStatus isAllowSpeak:" + isAllowSpeak + ",engineType:" + type);
        // Any other type leaves the current client in place, but engineType still takes the new
        // value below.
        if (type == ENGINE_TYPE_WEBRTC) {
            rtcClient = new SpeakRtcClient(context, localRender, remoteRender, this);
            rtcClient.setListener(this);
        } else if (type == ENGINE_TYPE_AGORA) {
            rtcClient = new AgoraRtcClient(context, localRender, remoteRender);
            rtcClient.setListener(this);
        }
        engineType = type;
        allowSpeak = isAllowSpeak;
        // The new client is created even when speaking is not allowed, and is then released at
        // once.
        if (!isAllowSpeak)
            rtcClient.release();
    }

    @Override
    public void onDisconnect() {
        if (callback != null)
            callback.onDisconnect();
    }

    @Override
    public void onRemoteViewAdded(View view) {
        if (callback != null)
            callback.onRemoteViewAdded(view);
    }

    public void acceptSpeak(String speaker, String data) {
        rtcClient.acceptSpeak(speaker, data);
    }

    public void disconnectSpeak(String speaker) {
        ELog.i(tag, "onSpeakDisconnect:" + speaker);
        if (rtcClient != null)
            rtcClient.disconnectSpeak(speaker);
    }

    /**
     * Creates the client first if none exists yet, then starts connecting.
     */
    public void startRtcConnect(BaseRtcClient.RtcConnectType rtcConnectType) {
        // With no earlier update, the defaults give a SpeakRtcClient with allowSpeak false, which
        // updateAllowSpeakStatus releases before startConnect runs.
        if (rtcClient == null)
            updateAllowSpeakStatus(allowSpeak, engineType);
        ELog.i(tag,"startRtcConnect:"+rtcConnectType.getType());
        connectType = rtcConnectType;
        rtcClient.startConnect(rtcConnectType);
    }

    @Override
    public void sendIceCandidate(IceCandidate candidate, String speaker) {
        // The empty "event" field sets a candidate message apart from the "offer" sent by sendSdp.
        ELog.e(tag, "rtcclient\u53d1\u9001pushr  onWebrtcSendIceCandidate   SPEAK_MESSAGE");
        JSONObject messageObject = null;
        try {
            JSONObject candidateObject = new JSONObject();
            // The candidate is sent as the standard WebRTC JSON trio of candidate, sdpMid and
            // sdpMLineIndex, carried as a string inside "data".
            candidateObject.put("candidate", candidate.sdp);
            candidateObject.put("sdpMid", candidate.sdpMid);
            candidateObject.put("sdpMLineIndex", candidate.sdpMLineIndex);
            messageObject = new JSONObject();
            messageObject.put("fromname", viewer.getName());
            messageObject.put("fromid", viewer.getId());
            // The sender role is always "student".
            messageObject.put("fromrole", "student");
            messageObject.put("toid", speaker);
            messageObject.put("event", "");
            messageObject.put("data", candidateObject.toString());
        } catch (JSONException e) {
            ELog.e(tag, "onWebrtcSendIceCandidate:" + e.toString());
            return;
        }
        socketEmitter.emit("speak_message", new Object[]{messageObject.toString()});
    }

    @Override
    public void sendSdp(SessionDescription sdp, String userId) {
        ELog.e(tag, "rtcclient\u53d1\u9001pushr  onWebrtcSendSdp   SPEAK_MESSAGE");
        JSONObject messageObject = null;
        try {
            JSONObject sdpObject = new JSONObject();
            // canonicalForm gives the lowercase SDP type, such as "offer" or "answer".
            sdpObject.put("type", sdp.type.canonicalForm());
            sdpObject.put("sdp", sdp.description);
            messageObject = new JSONObject();
            messageObject.put("fromname", viewer.getName());
            messageObject.put("fromid", viewer.getId());
            messageObject.put("fromrole", "student");
            messageObject.put("toid", userId);
            messageObject.put("event", "offer");
            // connectType must already be set by startRtcConnect. The message is built before any
            // emit, so a JSONException sends nothing.
            messageObject.put("type", connectType.getType());
            messageObject.put("data", sdpObject.toString());
        } catch (JSONException e) {
            ELog.e(tag, "onWebrtcSendSdp:" + e.toString());
            return;
        }
        socketEmitter.emit("speak_message", new Object[]{messageObject.toString()});
    }

    @Override
    public void onFailure() {
        if (callback != null)
            callback.onFailure();
    }

    @Override
    public void onRemoteViewReady(View view) {
        // The client is paused before the view is handed on. For AgoraRtcClient this is a no-op.
        if (rtcClient != null) rtcClient.pauseRtc();
        if (callback != null)
            callback.onRemoteViewReady(view);
    }
}
