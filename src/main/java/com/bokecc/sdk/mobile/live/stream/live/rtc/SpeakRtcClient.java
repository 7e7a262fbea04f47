/*
 * Runs one WebRTC speak session on Android through CCWebRtcLiveManager and reports its progress to
 * an RtcEventListener. start builds the manager in audio-only or audio-video mode, initialises it
 * and joins the channel. The anonymous stream callback relays locally produced SDP and ICE to the
 * listener, hands over remote views and turns failures into listener events. Incoming signalling
 * enters through handleSpeakPeerList, which picks main publisher or host speakers and arms a 30
 * second timeout, and through handleSpeakMessage, which applies remote candidates and answers.
 * handleAcceptSpeak must store the video size before a remote stream succeeds, because that size
 * is parsed then. Most methods first offer the call to PatchProxy and return at once when it
 * reports the call as handled.
 */
package com.bokecc.sdk.mobile.live.stream.live.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.bokecc.common.stream.CCStreamCallback;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.stream.bean.CCStream;
import com.bokecc.stream.bean.CCStreamQuality;
import com.bokecc.stream.bean.CCStreamSoundLevelInfo;
import com.bokecc.stream.webrtc.CCWebRtcLiveManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * The listener and connectType fields come from BaseRtcClient; the constructor sets listener and
 * start sets connectType, while the two renders go to the base constructor.
 */
public class SpeakRtcClient extends BaseRtcClient {
    /**
     * Passed as the redirect target to every PatchProxy.proxy call made by the outer class's own
     * methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "e";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    /**
     * Null until start runs, and replaced by a new manager on each start; release and stopSpeaking
     * destroy it but keep the reference, so later null checks still pass.
     */
    private CCWebRtcLiveManager liveManager;
    /**
     * Created when the channel join succeeds and moved into a fresh CCRTCRender when the remote
     * stream succeeds.
     */
    private SurfaceView remoteView;
    /**
     * Created lazily on the first timeout arm and then reused; only the task is replaced each
     * time.
     */
    private Timer timer;
    private TimerTask timeoutTask;
    /**
     * Held as WIDTHxHEIGHT text, for example "1280x720", and split on "x" when the remote view is
     * built.
     */
    private String videoSize;

    public SpeakRtcClient(Context context, CCRTCRender localRender, CCRTCRender remoteRender, RtcEventListener rtcEventListener) {
        super(localRender, remoteRender);
        this.context = context;
        this.listener = rtcEventListener;
    }

    /**
     * Holds the outer instance, so every handler reads the current liveManager and listener rather
     * than the values present at construction.
     */
    private final CCStreamCallback streamCallback = new CCStreamCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCameraOpen(int width, int height) {
        }

        @Override
        public void onCaptureSoundLevelUpdate(CCStreamSoundLevelInfo cCStreamSoundLevelInfo) {
        }

        @Override
        public void onDisconnect() {
            // Stops the timeout first so it cannot fire onFailure after the disconnect has already
            // been reported, then tears down the manager before notifying.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1817, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ELog.e(SpeakRtcClient.TAG, "onDisconnect");
            SpeakRtcClient.this.cancelTimeoutTimer();
            SpeakRtcClient.this.liveManager.destroy();
            if (SpeakRtcClient.this.listener != null) {
                SpeakRtcClient.this.listener.onDisconnect();
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        }

        @Override
        public void onInitFailure(int code) {
            // Tears down the manager and reports a generic failure to the listener.
            if (PatchProxy.proxy(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 1811, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            ELog.e(SpeakRtcClient.TAG, "onInitFailure");
            SpeakRtcClient.this.liveManager.destroy();
            if (SpeakRtcClient.this.listener != null) {
                SpeakRtcClient.this.listener.onFailure();
            }
        }

        @Override
        public void onInitSuccess() {
        }

        @Override
        public void onJoinChannelSuccess() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1812, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            SpeakRtcClient client = SpeakRtcClient.this;
            // The remote SurfaceView is requested here, with null and 0 as the extra arguments,
            // and kept until onRemoteStreamSuccess wraps it.
            client.remoteView = client.liveManager.setupRemoteVideo(SpeakRtcClient.this.context, null, 0);
        }

        @Override
        public void onJoinFailure(int code) {
            // Only notifies the listener; the manager is left alive here.
            if (PatchProxy.proxy(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 1813, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            ELog.e(SpeakRtcClient.TAG, "onJoinFailure");
            if (SpeakRtcClient.this.listener != null) {
                SpeakRtcClient.this.listener.onFailure();
            }
        }

        @Override
        public void onLiveEvent(int event, HashMap<String, String> params) {
        }

        @Override
        public void onPlayQuality(String streamId, CCStreamQuality cCStreamQuality) {
        }

        @Override
        public void onPublishFailure(String streamId, int code, String message) {
            // Reports the failure to the listener without cancelling the timeout or destroying the
            // manager.
            if (PatchProxy.proxy(new Object[]{streamId, new Integer(code), message}, this, changeQuickRedirect, false, 1814, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            ELog.e(SpeakRtcClient.TAG, "onPublishFailure");
            if (SpeakRtcClient.this.listener != null) {
                SpeakRtcClient.this.listener.onFailure();
            }
        }

        @Override
        public void onPublishQuality(CCStreamQuality cCStreamQuality) {
        }

        @Override
        public void onPublishSuccess(String streamId) {
        }

        @Override
        public void onReconnect() {
            // Only logs; no listener event is raised for reconnects.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1818, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ELog.e(SpeakRtcClient.TAG, "onReconnect");
        }

        @Override
        public void onRemoteStreamFailure(String streamId, int code, String message) {
            // Unlike the other failure handlers, this one reports through onRemoteStreamFailure
            // rather than onFailure, after cancelling the timeout and destroying the manager.
            if (PatchProxy.proxy(new Object[]{streamId, new Integer(code), message}, this, changeQuickRedirect, false, 1816, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            ELog.e(SpeakRtcClient.TAG, "onRemoteStreamFailure");
            SpeakRtcClient.this.cancelTimeoutTimer();
            SpeakRtcClient.this.liveManager.destroy();
            if (SpeakRtcClient.this.listener != null) {
                SpeakRtcClient.this.listener.onRemoteStreamFailure();
            }
        }

        @Override
        public void onRemoteStreamSuccess(String streamId) {
            // A remote stream arriving means the 30 second timeout has been met, so it is
            // cancelled before anything else.
            if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 1815, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            SpeakRtcClient.this.cancelTimeoutTimer();
            if (SpeakRtcClient.this.listener != null) {
                // The listener first receives the view from startPreview(context, 0), then, if a
                // remote view exists, a render that wraps it.
                SpeakRtcClient.this.listener.onRemoteViewAdded(SpeakRtcClient.this.liveManager.startPreview(SpeakRtcClient.this.context, 0));
                if (SpeakRtcClient.this.remoteView != null) {
                    CCRTCRender cCRTCRender = new CCRTCRender(SpeakRtcClient.this.context);
                    // An Android View can have only one parent, so it is detached from any earlier
                    // container; otherwise addView would throw IllegalStateException.
                    if (SpeakRtcClient.this.remoteView.getParent() != null) {
                        ((ViewGroup) SpeakRtcClient.this.remoteView.getParent()).removeView(SpeakRtcClient.this.remoteView);
                    }
                    cCRTCRender.addView(SpeakRtcClient.this.remoteView);
                    // With videoSize "1280x720", split gives ["1280", "720"] and the render is
                    // sized 1280 by 720. This requires handleAcceptSpeak to have run first; a null
                    // size or one without "x" would throw here.
                    String[] split = SpeakRtcClient.this.videoSize.split("x");
                    cCRTCRender.setVideoSize(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
                    SpeakRtcClient.this.listener.onRemoteViewReady(cCRTCRender);
                }
            }
        }

        @Override
        public void onSoundLevelUpdate(List<CCStreamSoundLevelInfo> list) {
        }

        @Override
        public void onTryToConnection() {
        }

        @Override
        public void onUserJoined(CCStream cCStream) {
        }

        @Override
        public void onUserOffline(CCStream cCStream, boolean isUser) {
        }

        @Override
        public void onWebrtcSendIceCandidate(String streamId, String sdpMid, int sdpMLineIndex, String candidate) {
            // Locally gathered candidates are wrapped in an IceCandidate and sent on through the
            // listener, tagged with the stream id; nothing happens without a listener.
            if (PatchProxy.proxy(new Object[]{streamId, sdpMid, new Integer(sdpMLineIndex), candidate}, this, changeQuickRedirect, false, 1819, new Class[]{String.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported || SpeakRtcClient.this.listener == null) {
                return;
            }
            SpeakRtcClient.this.listener.sendIceCandidate(new IceCandidate(sdpMid, sdpMLineIndex, candidate), streamId);
        }

        @Override
        public void onWebrtcSendSdp(String streamId, String type, String sdp) {
            if (PatchProxy.proxy(new Object[]{streamId, type, sdp}, this, changeQuickRedirect, false, 1820, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported || SpeakRtcClient.this.listener == null) {
                return;
            }
            // type must be a canonical SDP type name such as "offer" or "answer". streamId is passed
            // along as the target peer.
            SpeakRtcClient.this.listener.sendSdp(new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), sdp), streamId);
        }
    };

    // Gives up the connection if no remote stream arrives within 30 seconds.
    private void startTimeoutTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1809, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancelling the pending task keeps only one timeout live, so a second peer list restarts
        // the 30 second window instead of adding another.
        TimerTask timerTask = this.timeoutTask;
        if (timerTask != null) {
            timerTask.cancel();
        }
        // Timer runs this task on its own background thread, not on the main looper, so the
        // destroy and onFailure calls below happen off the UI thread.
        this.timeoutTask = new TimerTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1821, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (SpeakRtcClient.this.liveManager != null) {
                    SpeakRtcClient.this.liveManager.destroy();
                }
                if (SpeakRtcClient.this.listener != null) {
                    SpeakRtcClient.this.listener.onFailure();
                }
            }
        };
        // A cancelled TimerTask cannot be scheduled again, which is why a new task is built on
        // each arm while the Timer itself is kept.
        if (this.timer == null) {
            this.timer = new Timer();
        }
        // Fires once after 30000 ms unless cancelTimeoutTimer, a remote stream success or failure,
        // a disconnect, stopSpeaking or release cancels it first.
        this.timer.schedule(this.timeoutTask, 30000L);
    }

    @Override
    public void handleSpeakPeerList(final String data) {
        List<SpeakerInfo> list;
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1802, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // On malformed JSON the method logs and returns before arming the timeout, so nothing
            // else changes.
            list = SpeakerInfo.parseSpeakers(data);
        } catch (JSONException e) {
            ELog.e(TAG, "onSpeakPeerList:" + e.toString());
            return;
        }
        // The timeout is armed even if no speaker passes the filter below or no manager exists
        // yet.
        startTimeoutTimer();
        List<String> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SpeakerInfo speakerInfo = list.get(i);
            boolean isMainSpeaker = speakerInfo.isMainSpeaker();
            String speakerRole = speakerInfo.getSpeakerRole();
            // A speaker is kept only when marked main and its role is exactly "publisher" or
            // "host". For example, a main publisher is kept, while a non-main host and a main
            // speaker with any other role are dropped.
            if (isMainSpeaker && (speakerRole.equals("publisher") || speakerRole.equals("host"))) {
                arrayList.add(speakerInfo.getSpeakerId());
            }
        }
        CCWebRtcLiveManager cCWebRtcLiveManager = this.liveManager;
        if (cCWebRtcLiveManager != null) {
            // The filtered ids go to the manager even when the list is empty.
            cCWebRtcLiveManager.receiveSpeakPeerList(arrayList);
        }
    }

    @Override
    public void switchCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1807, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CCWebRtcLiveManager cCWebRtcLiveManager = this.liveManager;
        if (cCWebRtcLiveManager != null) {
            cCWebRtcLiveManager.switchCamera();
        }
    }

    public void cancelTimeoutTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1810, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the task is cancelled; the Timer stays available for the next arm.
        TimerTask timerTask = this.timeoutTask;
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    @Override
    public void start(RtcConnectType rtcConnectType) {
        if (PatchProxy.proxy(new Object[]{rtcConnectType}, this, changeQuickRedirect, false, 1800, new Class[]{RtcConnectType.class}, Void.TYPE).isSupported) {
            return;
        }
        this.connectType = rtcConnectType;
        // The mode is chosen by comparing type strings: only a match with AUDIOVIDEO gives true,
        // and any other connect type sets up audio only.
        boolean audioVideo = RtcConnectType.AUDIOVIDEO.getType().equals(rtcConnectType.getType());
        this.liveManager = new CCWebRtcLiveManager(this.context, this.streamCallback, audioVideo);
        // init must run before joinChannel; the results arrive later through streamCallback's
        // onInitFailure, onJoinChannelSuccess and onJoinFailure.
        this.liveManager.init();
        this.liveManager.joinChannel();
    }

    /**
     * The type argument is the event name, for example "answer", mapped to SessionDescription.Type
     * through its canonical form.
     */
    private SessionDescription parseSessionDescription(String type, String sdpJson) throws JSONException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{type, sdpJson}, this, changeQuickRedirect, false, 1808, new Class[]{String.class, String.class}, SessionDescription.class);
        if (proxy.isSupported) {
            return (SessionDescription) proxy.result;
        }
        String json = new JSONObject(sdpJson).toString();
        // Re-serializing gives a one-key object such as {"sdp":"v=0\r\n..."} with its escapes
        // kept. Starting two characters past the first colon skips `:"`, and ending two before the
        // end drops `"}`. This relies on sdpJson holding exactly one key whose value is a string.
        return new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), json.substring(json.indexOf(":") + 2, json.length() - 2).replaceAll("\\\\r\\\\n", "\r\n").replaceAll("\\\\/", "/"));
    }

    @Override
    public void handleAcceptSpeak(String userId, String videoSize) {
        if (PatchProxy.proxy(new Object[]{userId, videoSize}, this, changeQuickRedirect, false, 1801, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.i(TAG, "onAcceptSpeak:" + videoSize);
        this.videoSize = videoSize;
    }

    @Override
    public void stopSpeaking(String userId) {
        if (PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 1803, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Does the same as release: cancels the timeout and destroys the manager, while
        // switchCamera and stopPreview can still reach the destroyed instance.
        cancelTimeoutTimer();
        CCWebRtcLiveManager cCWebRtcLiveManager = this.liveManager;
        if (cCWebRtcLiveManager != null) {
            cCWebRtcLiveManager.destroy();
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1805, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        cancelTimeoutTimer();
        CCWebRtcLiveManager cCWebRtcLiveManager = this.liveManager;
        if (cCWebRtcLiveManager != null) {
            cCWebRtcLiveManager.destroy();
        }
    }

    @Override
    public void handleSpeakMessage(String event, final String data) {
        if (PatchProxy.proxy(new Object[]{event, data}, this, changeQuickRedirect, false, 1804, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // This branch reads data as a JSON object with sdpMid, sdpMLineIndex and candidate fields
        // and passes the candidate to the manager; a missing field raises JSONException, which is
        // logged.
        if ("".equals(event)) {
            try {
                JSONObject candidateJson = new JSONObject(data);
                final IceCandidate iceCandidate = new IceCandidate(candidateJson.getString("sdpMid"), candidateJson.getInt("sdpMLineIndex"), candidateJson.getString("candidate"));
                this.liveManager.onSpeakIceCandidate(iceCandidate);
                return;
            } catch (JSONException e) {
                ELog.e(TAG, "onSpeakMessage" + e.toString());
                return;
            }
        }
        // An answer is rebuilt from its JSON text by parseSessionDescription and handed to the
        // manager to finish the exchange.
        if ("answer".equals(event)) {
            try {
                final SessionDescription parseSessionDescription = parseSessionDescription(event, data);
                this.liveManager.onSpeakAnswer(parseSessionDescription);
                return;
            } catch (JSONException e2) {
                ELog.e(TAG, "onSpeakMessage" + e2.toString());
                return;
            }
        }
        // Offers from the server are only logged; any other event name is dropped without a log.
        if ("offer".equals(event)) {
            ELog.e(TAG, "not do receive server sdp message");
        }
    }

    @Override
    public void stopPreview() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1806, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Delegates only when start has created a manager.
        CCWebRtcLiveManager cCWebRtcLiveManager = this.liveManager;
        if (cCWebRtcLiveManager != null) {
            cCWebRtcLiveManager.stopPreview();
        }
    }
}
