/*
 * Handles a viewer's side of a live room: it plays the live stream through a LivePlayer and runs
 * the request, accept and hangup cycle for joining the host on an RTC call. setSocket binds the
 * speak socket events and forwards them to an RtcController on the main thread. The controller
 * reports back through rtcListener, which updates the speaking and connected flags and informs the
 * app's StreamEventListener. A call request starts in applyRtcConnectType and arms a 60-second
 * timer. It ends when accept_speak arrives, the timer fires, a disconnect event comes in, or
 * startLive hangs up. joinRoom has to run first, because it supplies the viewer and creates the
 * player that setSocket, publishStream and the speak messages use.
 */
package com.bokecc.sdk.mobile.live.stream.playback;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.common.other.LiveStatisticsManager;
import com.bokecc.sdk.mobile.live.common.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.common.player.interpolator.AfterFrameInterpolator;
import com.bokecc.sdk.mobile.live.common.player.interpolator.LogInterpolator;
import com.bokecc.sdk.mobile.live.common.player.interpolator.PlayerMonitor;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.request.LivePlayUrlRequest;
import com.bokecc.sdk.mobile.live.message.LiveRoomManager;
import com.bokecc.sdk.mobile.live.message.socket.SocketEventListener;
import com.bokecc.sdk.mobile.live.listener.LiveChangeSourceListener;
import com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack;
import com.bokecc.sdk.mobile.live.pojo.LivePlayUrlInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.stream.BaseStreamLib;
import com.bokecc.sdk.mobile.live.stream.PlayUrlCallback;
import com.bokecc.sdk.mobile.live.stream.PullRemoteStreamCallBack;
import com.bokecc.sdk.mobile.live.stream.RemoteStreamInfo;
import com.bokecc.sdk.mobile.live.stream.StreamEventListener;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.sdk.mobile.live.stream.live.rtc.CCRTCRender;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.sdk.mobile.live.stream.live.rtc.RtcActionHandler;
import com.bokecc.sdk.mobile.live.stream.live.rtc.RtcController;
import com.bokecc.stream.ali.CCBasePlayer;
import com.bokecc.stream.bean.CCStreamQuality;
import com.bokecc.stream.webrtc.CCWebRtcLiveManager;

import io.agora.rtc.mediaio.AgoraSurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RtcSpeakStream extends BaseStreamLib {
    /**
     * Passed to the PatchProxy.proxy calls below. Whenever such a call reports isSupported, the
     * enclosing method returns at once and none of its own body runs, so the guard has to stay
     * ahead of any state change.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOG_TAG = "LiveStreamLib";
    private String roomId;
    private String liveId;
    /**
     * Created lazily by startRequestTimeout and then reused. Only tasks are cancelled, so the same
     * timer serves later requests.
     */
    private Timer timer;
    /**
     * The pending 60-second request timeout. It is replaced on every request because a cancelled
     * TimerTask cannot be scheduled again.
     */
    private TimerTask timeoutTask;
    private LivePlayer player;
    private LivePlayUrlRequest playUrlRequest;
    private RtcController rtcClient;
    /**
     * True from the moment a speak request is armed until hangup, timeout, reset or a disconnect
     * event. It is what isStreaming reports and what the busy check in applyRtcConnectType
     * rejects.
     */
    public boolean speaking;
    /**
     * Set only by setVideoEnabled, after the requested engine's classes load. applyRtcConnectType
     * refuses to start while it is false.
     */
    private boolean allowSpeak;
    /**
     * True only after accept_speak. startLive uses it to choose between hanging up a live call and
     * cancelling a request that is still pending.
     */
    private boolean connected;
    /**
     * Set when this side hangs up a connected call, so the echoed speak_disconnect does not raise
     * onSpeakDisconnected. Cleared when a new connect is started.
     */
    private boolean selfDisconnect;
    // RTC 引擎类型
    private int engineType;
    /**
     * engineType picks which hangup event is emitted (0 gives hangup_interaction, 1 gives the
     * third-party one) and which speaking mode is recorded.
     */
    public static final int ENGINE_WEBRTC = 0x0;
    public static final int ENGINE_AGORA = 0x1;
    private Viewer viewer;
    private LiveRoomManager socketSender;
    private String channelName;
    private StreamEventListener listener;
    /**
     * Bound to the main looper. Socket and RTC callbacks use it to touch views and the RTC
     * controller on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Time in ms of the last attempted switch in changeResolution. Starting at 0 lets the first
     * switch through.
     */
    private long lastSwitchTime = 0;
    /**
     * These three player listeners are created once in the play-url success path. pause and mute
     * clear them, so the next successful request attaches new ones.
     */
    private AfterFrameInterpolator playerConfig;
    private LogInterpolator playStats;
    private PlayerMonitor playMonitor;
    /**
     * Remembered from the last applyRtcConnectType call. Its type string goes into request_speak,
     * and it is handed to the player when entering or leaving RTC.
     */
    private BaseRtcClient.RtcConnectType connectType = BaseRtcClient.RtcConnectType.AUDIOVIDEO;
    /**
     * Remote RTC views keyed by user id. onRemoteStreamEnable stores the host under "0",
     * pullRemoteStream reads the entry and fetchStreamUrl removes it.
     */
    private Map<String, HDMediaView> remoteViews = new HashMap<>();

    /**
     * Starts a call request. The type is stored before the checks, so it sticks even when the
     * request is refused. A refusal (socket missing or down, speaking not allowed, or already
     * speaking) only fires onSpeakFailed.
     */
    @Override
    public void applyRtcConnectType(BaseRtcClient.RtcConnectType connectType) {
        if (PatchProxy.proxy(new Object[]{connectType}, this, changeQuickRedirect, false, 1695, new Class[]{BaseRtcClient.RtcConnectType.class}, Void.TYPE).isSupported) {
            return;
        }
        selfDisconnect = false;
        this.connectType = connectType;
        if (socketSender == null || !socketSender.isConnected()) {
            ELog.e(LOG_TAG, "startRtcConnect rtc mSocketClient is not connect");
            if (listener != null) {
                listener.onSpeakFailed();
            }
            return;
        }

        if (!allowSpeak) {
            ELog.e(LOG_TAG, "startRtcConnect rtc isAllowSpeak is not connect");
            if (listener != null) {
                listener.onSpeakFailed();
            }
            return;
        }
        if (speaking) {
            ELog.e(LOG_TAG, "startRtcConnect rtc isSpeaking is true");
            if (listener != null) {
                listener.onSpeakFailed();
            }
            return;
        }

        // The order matters: the request is sent first, then startRequestTimeout sets speaking to
        // true, so a second call before hangup hits the speaking check and fails.
        sendRequestSpeak();
        //开始请求60s 倒计时
        startRequestTimeout();

        // The RTC side begins connecting alongside the socket request rather than waiting for
        // accept_speak.
        if (rtcClient != null) {
            rtcClient.startRtcConnect(connectType);
        }
    }

    /**
     * Withdraws a request that has not been accepted yet. RTC is stopped if a request is in
     * progress, and cancel_request_speak is emitted with the viewer's id and name. Without a
     * viewer nothing is sent.
     */
    private void cancelRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1718, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (speaking && rtcClient != null) {
            rtcClient.stopRtc();
        }
        if (viewer == null) {
            Log.d("LiveStreamLib", "no viewer info..");
            return;
        }
        try {
            JSONObject msgData = new JSONObject();
            msgData.put("viewerId", viewer.getId());
            msgData.put("viewerName", viewer.getName());
            // The type here is the fixed string "audiovideo", whatever connectType holds.
            msgData.put("type", "audiovideo");
            if (socketSender != null) {
                socketSender.emit("cancel_request_speak", msgData.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启请求rtc 等待互动的 倒计时60s
     */
    private void startRequestTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1716, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any earlier countdown is dropped first, so two requests never leave two timeout tasks
        // armed.
        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
        if (timer == null) {
            timer = new Timer();
        }
        // Runs on the Timer's own thread, not the main thread, so onRequestTimeout reaches the
        // listener off the UI thread.
        timeoutTask = new TimerTask() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1741, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ELog.e(LOG_TAG, "request rtc timeout");
                // The hangup is sent before speaking is cleared. Its event name depends on
                // engineType at that moment.
                sendDisconnectSpeak();
                if (listener != null) {
                    listener.onRequestTimeout();
                }
                speaking = false;
                if (rtcClient != null) {
                    rtcClient.stopRtc();
                }
            }
        };
        // Fires once, 60000 ms after the request. accept_speak, speak_disconnect, startLive and
        // reconnect each cancel it before then.
        timer.schedule(timeoutTask, 60000);
        speaking = true;
    }

    /**
     * 取消请求交互倒计时
     */
    public void cancelTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1717, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the task is cancelled. The timer and the task reference stay, and the next
        // startRequestTimeout makes a fresh task.
        if (timer != null && timeoutTask != null) {
            timeoutTask.cancel();
        }
    }

    /**
     * 发送结束语音连麦
     */
    public void sendDisconnectSpeak() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1688, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.d(LOG_TAG, "sendDisConnectSpeak");
        // Without a socket nothing is sent. The payload carries only the viewer id.
        if (socketSender == null) {
            return;
        }
        try {
            JSONObject msgData = new JSONObject();
            msgData.put("viewerId", viewer.getId());
            // Engine 0 emits hangup_interaction and engine 1 emits hangup_interaction_third_party.
            // Any other engineType value emits nothing.
            if (engineType == ENGINE_WEBRTC) {
                socketSender.emit("hangup_interaction", new Object[] { msgData.toString() });
            } else if (engineType == ENGINE_AGORA) {
                socketSender.emit("hangup_interaction_third_party", new Object[]{msgData.toString()});
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求开始连麦语音会话
     */
    public void sendRequestSpeak() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1687, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (socketSender == null) {
            return;
        }
        try {
            // The payload carries the viewer id, the viewer name and connectType.getType(). Any
            // exception from building or emitting it is printed and swallowed.
            JSONObject msgData = new JSONObject();
            msgData.put("viewerId", viewer.getId());
            msgData.put("viewerName", viewer.getName());
            msgData.put("type", connectType.getType());
            ELog.d(LOG_TAG, "[--->start<--] request rtc...");
            socketSender.emit("request_speak", msgData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送“进入语音”消息
     */
    public void sendSpeakEnter(String videoSize) {
        if (PatchProxy.proxy(new Object[]{videoSize}, this, changeQuickRedirect, false, 1689, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The size string is emitted as is, not wrapped in JSON; for example "640x480" when
        // accept_speak gave no size.
        if (socketSender != null) {
            socketSender.emit("speak_enter", videoSize);
        }
    }


    /*
     *****************************************RTC-callback*********************************************************
     */
    private RtcActionHandler rtcListener = new RtcActionHandler() {
        // RtcController reports through these methods. The failure paths call resetSpeakState
        // before notifying the app, so the flags already read as not speaking when the listener
        // runs.
        @Override
        public void onRtcInitFailure() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1721, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ELog.e(LOG_TAG, "onInitFailure  ");

            resetSpeakState();

            if (listener != null) {
                listener.onSpeakFailed();
            }
        }

        @Override
        public void onLocalViewReady(final View localView) {
            if (PatchProxy.proxy(new Object[]{localView}, this, changeQuickRedirect, false, 1723, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (listener != null) {
                // The wrapper is built on the calling thread, while the reparenting and the
                // listener call happen on the main thread. A null localView still yields an empty
                // HDMediaView.
                final HDMediaView mediaView = new HDMediaView(context);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1730, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (localView != null) {
                            // An Android View can have only one parent, so it is detached from any
                            // earlier container before going into the new wrapper.
                            if (localView.getParent() != null && localView.getParent()instanceof ViewGroup) {
                                ((ViewGroup) localView.getParent()).removeView(localView);
                            }
                            mediaView.addView(localView);
                        }
                        listener.onLocalView(mediaView);
                    }
                });
            }
        }

        @Override
        public void onWebrtcConnectTimeout() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1720, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ELog.e(LOG_TAG, "onWebrtcConnectTimeout  ");
            // Resetting the speaking state also emits the hangup event, and only then is
            // onConnectTimeout reported.
            resetSpeakState();
            if (listener != null) {
                listener.onConnectTimeout();
            }
        }

        @Override
        public void onRemoteStreamFailure() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1724, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ELog.e(LOG_TAG, "onRemoteStreamFailure  ");
            // The player is switched out of RTC mode first, then the state is reset, then the app
            // is told. onWebrtcDisconnect and onUserOffline follow the same order and both report
            // onDisconnect.
            if (player != null) {
                player.onExitRtc(connectType);
            }
            resetSpeakState();
            if (listener != null) {
                listener.onRemoteStreamFailure();
            }
        }

        @Override
        public void onWebrtcDisconnect() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1725, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ELog.e(LOG_TAG, "onWebrtcDisconnect  ");
            if (player != null) {
                player.onExitRtc(connectType);
            }
            resetSpeakState();
            if (listener != null) {
                listener.onDisconnect();
            }
        }

        @Override
        public void onUserOffline() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1726, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ELog.e(LOG_TAG, "onUserOffline  ");
            if (player != null) {
                player.onExitRtc(connectType);
            }
            resetSpeakState();
            if (listener != null) {
                listener.onDisconnect();
            }
        }

        @Override
        public void onRemoteStreamEnable(View remoteView) {
            if (PatchProxy.proxy(new Object[]{remoteView}, this, changeQuickRedirect, false, 1722, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            ELog.d(LOG_TAG, "onRemoteStreamEnable  ");
            // The speaking mode is set before the report because the report reads it back through
            // getSpeakingMode: 1 for the WebRTC engine, 2 for Agora.
            if (engineType == ENGINE_WEBRTC) {
                LiveStatisticsManager.getInstance().setSpeakingMode(1);
            } else if (engineType == ENGINE_AGORA) {
                LiveStatisticsManager.getInstance().setSpeakingMode(2);
            }
            LiveStatisticsManager statisticsManager = LiveStatisticsManager.getInstance();
            // The report is sent even when context or remoteView is null and the view work below
            // is skipped. It reads viewer, so joinRoom must have supplied one.
            ReportUtils.reportPlayStart(0, roomId, liveId, 
                    viewer.getId(), channelName, 200, "", 0, 
                    0L, "role = 7", statisticsManager.getSessionId(), statisticsManager.getLiveStatus(),
                    statisticsManager.getRoomViewingMode(), statisticsManager.getViewingMode(), statisticsManager.getSpeakingMode(),
                    System.currentTimeMillis() - statisticsManager.getLiveStartTime(), LiveStatisticsManager.getInstance().getDelayWithServer());
            if (context == null || remoteView == null) {
                return;
            }
            // The remote view is nested inside a CCRTCRender, which sits inside an HDMediaView.
            // The outer view is what pullRemoteStream hands out.
            final HDMediaView mediaView = new HDMediaView(context);
            final CCRTCRender renderView = new CCRTCRender(context);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1729, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (remoteView.getParent() != null && remoteView.getParent()instanceof ViewGroup) {
                        ((ViewGroup) remoteView.getParent()).removeView(remoteView);
                    }
                    renderView.addView(remoteView);
                    mediaView.addView(renderView);
                    // Always stored under "0", replacing any earlier remote view. The app is told
                    // user "0" with role "teacher" and can then fetch the view through
                    // pullRemoteStream("0").
                    remoteViews.put("0", mediaView);
                    if (listener != null) {
                        listener.onRemoteStreamEnable("0", "teacher");
                    }
                }
            });
        }

        // Shared by the failure callbacks. It clears connected, emits the hangup event, sets the
        // speaking mode to 0 and clears speaking; it does not itself stop RTC.
        public void resetSpeakState() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1719, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            connected = false;
            sendDisconnectSpeak();
            LiveStatisticsManager.getInstance().setSpeakingMode(0);
            speaking = false;
        }

        // Quality reports are converted with convertQuality and passed on only when a listener is
        // set.
        @Override
        public void onPublishQuality(CCStreamQuality quality) {
            if (PatchProxy.proxy(new Object[]{quality}, this, changeQuickRedirect, false, 1727, new Class[]{CCStreamQuality.class}, Void.TYPE).isSupported) {
                return;
            }
            if (listener != null) {
                listener.onPublishQuality(convertQuality(quality));
            }
        }

        @Override
        public void onPlayQuality(String streamId, CCStreamQuality quality) {
            if (PatchProxy.proxy(new Object[]{streamId, quality}, this, changeQuickRedirect, false, 1728, new Class[]{String.class, CCStreamQuality.class}, Void.TYPE).isSupported) {
                return;
            }
            if (listener != null) {
                listener.onPlayQuality(streamId, convertQuality(quality));
            }
        }
    };

    /*
     *****************************************RTC-callback*********************************************************
     */

    private final SocketEventListener acceptSpeakCallback = new SocketEventListener() {
        // Handles accept_speak. The timeout is cancelled first, so the 60-second task cannot hang
        // up a call that has just been accepted.
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1731, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            final String data = args[0].toString();
            cancelTimeout();
            // Fallback size for when the payload lacks videosize or is not JSON. For example,
            // {"videosize":"1280x720"} sends speak_enter with "1280x720", while {} keeps
            // "640x480".
            String videoSize = "640x480";
            try {
                JSONObject msg = new JSONObject(data);
                videoSize = msg.getString("videosize");
            } catch (JSONException e) {
                ELog.e(LOG_TAG, e.getMessage());
            }
            sendSpeakEnter(videoSize);
            // From here on, startLive treats a hangup as ending a live call rather than cancelling
            // a request.
            connected = true;
            if (rtcClient != null) {
                final String size = videoSize;
                // The controller gets the raw payload plus the chosen size on the main thread.
                // rtcClient is read again when the task runs.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1732, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (rtcClient != null) {
                            rtcClient.acceptSpeak(data, size);
                        }
                    }
                });
            }
        }
    };

    /**
     * speak_peer_list and speak_message payloads are not parsed here; each is forwarded untouched
     * to the controller on the main thread.
     */
    private final SocketEventListener speakPeerListCallback = new SocketEventListener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1733, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            final String data = args[0].toString();
            if (rtcClient != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1734, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (rtcClient != null) {
                            rtcClient.dispatchMessage(data);
                        }
                    }
                });
            }
        }
    };

    private final SocketEventListener speakMessageCallback = new SocketEventListener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1735, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            final String data = args[0].toString();
            if (rtcClient != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1736, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (rtcClient != null) {
                            rtcClient.onSpeakMessage(data);
                        }
                    }
                });
            }
        }
    };

    /**
     * Bound to both speak_disconnect and speak_disconnect_third_party, so one handler serves both
     * engines.
     */
    private final SocketEventListener speakDisconnectCallback = new SocketEventListener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1737, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            String data = args[0].toString();
            final String disconnectId;
            ELog.e(LOG_TAG, "onSpeakDisconnect  " + data + "   isSelfDis = " + selfDisconnect);
            try {
                JSONObject msg = new JSONObject(data);
                // A payload without disconnectid throws into the catch. That skips the app notice
                // and the controller call, but the state clean-up after the try still runs.
                disconnectId = msg.getString("disconnectid");
                // 非本身主动断开连麦的才通知 发起断开连麦
                if (!selfDisconnect) {
                    // The app hears onSpeakDisconnected only when this viewer was the one
                    // disconnected and the hangup was not started locally through startLive.
                    if (disconnectId.equals(viewer.getId()) && listener != null) {
                        listener.onSpeakDisconnected();
                    }
                    selfDisconnect = false;
                }
                // The controller is told of every disconnect id, including those of other viewers.
                if (rtcClient != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1738, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            if (rtcClient != null) {
                                rtcClient.disconnectSpeak(disconnectId);
                            }
                        }
                    });
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs for every speak_disconnect, whatever id it names: speaking and the speaking
            // mode are cleared, the timer is cancelled and the player is switched out of RTC.
            speaking = false;
            LiveStatisticsManager.getInstance().setSpeakingMode(0);
            cancelTimeout();
            if (player != null) {
                player.onExitRtc(connectType);
            }
        }
    };

    /**
     * Stores the viewer and room ids and replaces any previous LivePlayer with a fresh one. The
     * callback succeeds at once because nothing is fetched here.
     */
    @Override
    public void joinRoom(String channelName, Viewer viewer, String liveId, String roomId, int muted, boolean adaptive, BaseCallback<Object> callback) {
        if (PatchProxy.proxy(new Object[]{channelName, viewer, liveId, roomId, muted, new Byte(adaptive ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 1690, new Class[]{String.class, Viewer.class, String.class, String.class, Integer.TYPE, Boolean.TYPE, BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        this.viewer = viewer;
        this.roomId = roomId;
        this.liveId = liveId;
        if (player != null) {
            player.release();
        }
        player = new LivePlayer();
        player.setRoomInfo(roomId, liveId);
        // muted is passed straight through, and adaptive becomes the player's buffer-retry switch.
        player.setMute(muted);
        player.setAllowBufferRetry(adaptive);
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /**
     * Records role 0 with remote disabled and succeeds at once. callback is used without a null
     * check, so it must be non-null.
     */
    @Override
    public void requestStreamInfo(int userRole, BaseCallback callback) {
        if (PatchProxy.proxy(new Object[]{userRole, callback}, this, changeQuickRedirect, false, 1691, new Class[]{Integer.TYPE, BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveStatisticsManager.getInstance().setRole(0);
        LiveStatisticsManager.getInstance().setRemoteEnabled(false);
        callback.onSuccess(null);
    }

    /**
     * Fetches the play URLs and, on success, configures and starts the player built by joinRoom.
     * Both success and failure are also reported through ReportUtils.
     */
    @Override
    public void publishStream(String userId, String userName, String userToken, int playMode, final PlayUrlCallback callback) {
        if (PatchProxy.proxy(new Object[]{userId, userName, userToken, playMode, callback}, this, changeQuickRedirect, false, 1692, new Class[]{String.class, String.class, String.class, Integer.TYPE, PlayUrlCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        playUrlRequest = new LivePlayUrlRequest(userId, userName, userToken, playMode, new RequestCallback<LivePlayUrlInfo>() {
            @Override
            public void onSuccess(LivePlayUrlInfo playUrlInfo) {
                if (PatchProxy.proxy(new Object[]{playUrlInfo}, this, changeQuickRedirect, false, 1739, new Class[]{LivePlayUrlInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Each listener is attached only while its field is null, so repeated successes do
                // not stack duplicates on the same player.
                if (playerConfig == null) {
                    playerConfig = new AfterFrameInterpolator();
                    player.addListener(playerConfig);
                }
                if (playStats == null) {
                    playStats = new LogInterpolator();
                    player.addListener(playStats);
                    // Current time in milliseconds from the monotonic nanoTime clock; for example,
                    // 5,000,000,000 ns gives 5000.
                    player.setCurrentTime(System.nanoTime() / 1000000);
                }
                if (playMonitor == null) {
                    playMonitor = new PlayerMonitor();
                    player.addListener(playMonitor);
                }
                LiveStatisticsManager.getInstance().setViewingMode(playUrlInfo.getViewingMode());

                player.setLiveInfo(playUrlInfo.getUpId(), viewer.getId(), viewer.getName());
                player.setPlayUrlInfo(playUrlInfo);
                player.setStreamType(playUrlInfo.getType());

                // The app receives this player instance through the callback before startPlayback
                // runs.
                CCBasePlayer playerInstance = player.createPlayer(context, false, playMode);

                // 回调给应用层
                if (callback != null) {
                    callback.onSuccess(playUrlInfo, playerInstance);
                }
                player.startPlayback();

                ReportUtils.reportPlayerGetUrlSuccess();
            }

            @Override
            public void onFailure(int code, String desc) {
                if (PatchProxy.proxy(new Object[]{code, desc}, this, changeQuickRedirect, false, 1740, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ReportUtils.reportPlayerGetUrlFailed(desc);
                if (callback != null) {
                    callback.onError(desc);
                }
            }
        });
    }

    /**
     * Binds the speak events and builds an RtcController with the viewer held at this point, so
     * joinRoom should come first. Each call creates a new controller.
     */
    @Override
    public void setSocket(LiveRoomManager socket) {
        if (PatchProxy.proxy(new Object[]{socket}, this, changeQuickRedirect, false, 1693, new Class[]{LiveRoomManager.class}, Void.TYPE).isSupported) {
            return;
        }
        this.socketSender = socket;

        bindSocketListener(socket, "accept_speak", acceptSpeakCallback);
        bindSocketListener(socket, "speak_peer_list", speakPeerListCallback);
        bindSocketListener(socket, "speak_message", speakMessageCallback);
        bindSocketListener(socket, "speak_disconnect", speakDisconnectCallback);
        // The third-party disconnect event shares the same handler.
        bindSocketListener(socket, "speak_disconnect_third_party", speakDisconnectCallback);

        rtcClient = new RtcController(DWLiveEngine.getInstance().getContext(), socket, viewer);
        rtcClient.setCallback(rtcListener);
    }

    @Override
    public void setStreamListener(StreamEventListener listener) {
        this.listener = listener;
    }

    /**
     * 该方法主要用于更新允许连麦状态
     */
    @Override
    public void setVideoEnabled(boolean allowSpeak, int engineType, boolean fromBroadcast) {
        if (PatchProxy.proxy(new Object[]{new Byte(allowSpeak ? (byte) 1 : (byte) 0), engineType, new Byte(fromBroadcast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1694, new Class[]{Boolean.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.d("LiveStreamLib", "isAllowSpeak = " + allowSpeak + "  engineType = " + engineType);
        // 检查对应的 RTC SDK 是否可用，不可用则直接返回
        if (engineType == ENGINE_WEBRTC) {
            try {
                // Building a throwaway engine object is the probe. A NoClassDefFoundError means
                // that engine's library is absent, and the method returns with allowSpeak,
                // engineType and the listener all untouched.
                CCWebRtcLiveManager controller = new CCWebRtcLiveManager(null, null, false);
            } catch (NoClassDefFoundError e) {
                return;
            }
        } else if (engineType == ENGINE_AGORA) {
            try {
                AgoraSurfaceView surfaceView = new AgoraSurfaceView(DWLiveEngine.getInstance().getContext());
            } catch (NoClassDefFoundError e) {
                return;
            }
        }
        // Engine types other than 0 and 1 skip the probe and are stored as given.
        this.allowSpeak = allowSpeak;
        this.engineType = engineType;
        // Disallowing speak clears speaking and the speaking mode. The controller and the listener
        // are then updated with the new status.
        if (!allowSpeak) {
            speaking = false;
            LiveStatisticsManager.getInstance().setSpeakingMode(0);
        }
        if (rtcClient != null) {
            rtcClient.updateAllowSpeakStatus(allowSpeak, engineType);
        }
        if (listener != null) {
            // The listener always receives AUDIOVIDEO here, whatever connectType was last applied.
            listener.onRtcEnabled(allowSpeak, engineType, BaseRtcClient.RtcConnectType.AUDIOVIDEO);
        }
    }

    /**
     * Keeps the current play mode and forwards to changeResolution with newLine in the quality
     * argument and the current source index as the line.
     */
    @Override
    public void switchLine(int newLine, LiveChangeSourceListener listener) {
        if (PatchProxy.proxy(new Object[]{newLine, listener}, this, changeQuickRedirect, false, 1706, new Class[]{Integer.TYPE, LiveChangeSourceListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            changeResolution(player.getPlayMode() == DWBasePlayer.PlayMode.VIDEO, newLine, player.getPlaySourceIndex(), listener);
        }
    }

    @Override
    public void setPreview(boolean video, int quality, boolean needPreview) {
    }

    @Override
    public void stopPublish() {
    }

    /**
     * Acts only while a speak request or call is active: a player that is neither in ERROR nor
     * STOP is restarted, otherwise nothing happens.
     */
    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1711, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isStreaming() && player != null) {
            if (player.getPlayerStatus() != CCBasePlayer.CCPlayerStatus.ERROR && player.getPlayerStatus() != CCBasePlayer.CCPlayerStatus.STOP) {
                player.restartPlayback();
            }
        }
    }

    @Override
    public void setAudioEnabled(boolean allowVideo) {
    }

    /**
     * 从RTC通道获取远端视频画面
     * @param userId
     * @param callback  PullRemoteStreamCallBack
     */
    @Override
    public void pullRemoteStream(String userId, PullRemoteStreamCallBack callback) {
        if (PatchProxy.proxy(new Object[]{userId, callback}, this, changeQuickRedirect, false, 1696, new Class[]{String.class, PullRemoteStreamCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // Looks up the stored wrapper (for the host, key "0"); an unknown id reports "no find". A
        // found view is detached from its parent and the player is switched into RTC mode before
        // onSuccess. With a null callback nothing happens, not even the switch into RTC mode.
        if (remoteViews.get(userId) == null) {
            if (callback != null) {
                callback.onError("no find");
            }
            return;
        }
        if (callback != null) {
            if (remoteViews.get(userId) != null) {
                HDMediaView remoteView = remoteViews.get(userId);
                if (remoteView != null && remoteView.getParent() != null && remoteView.getParent()instanceof ViewGroup) {
                    ((ViewGroup) remoteView.getParent()).removeView(remoteView);
                }
                RemoteStreamInfo streamInfo = new RemoteStreamInfo();
                streamInfo.setUserId(userId);
                streamInfo.setUserName("");
                streamInfo.setAllowAudio(true);
                streamInfo.setAllowVideo(true);
                if (player != null) {
                    player.onEnterRtc(connectType);
                }
                callback.onSuccess(remoteView, null);
            } else {
                callback.onError("no find");
            }
        }
    }

    /**
     * 移除远端画面
     * @param userId
     * @param callback
     */
    @Override
    public void fetchStreamUrl(String userId, BaseCallback callback) {
        if (PatchProxy.proxy(new Object[]{userId, callback}, this, changeQuickRedirect, false, 1697, new Class[]{String.class, BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removes the wrapper from the map, and the callback only learns whether one was there.
        // The view is not detached from its parent here.
        HDMediaView remoteView = remoteViews.remove(userId);
        if (callback != null) {
            if (remoteView == null) {
                callback.onError("remote stream is not find");
            } else {
                callback.onSuccess(null);
            }
        }
    }

    /**
     * Hangs up. A connected call sends the hangup, marks selfDisconnect and stops RTC, while a
     * pending request goes through cancelRequest. Either way all speak state is then cleared and
     * the callback succeeds.
     */
    @Override
    public void startLive(BaseCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 1698, new Class[]{BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.d(LOG_TAG, "hangUp");
        if (connected) {
            sendDisconnectSpeak();
            // Set after the hangup is emitted, so the echoed speak_disconnect skips
            // onSpeakDisconnected.
            selfDisconnect = true;
            if (rtcClient != null) {
                rtcClient.stopRtc();
            }
        } else {
            cancelRequest();
        }

        speaking = false;
        LiveStatisticsManager.getInstance().setSpeakingMode(0);
        cancelTimeout();
        connected = false;
        if (callback != null) {
            callback.onSuccess(null);
        }

    }

    /**
     * Reports the speaking flag, so a request still waiting for acceptance already counts as
     * streaming.
     */
    @Override
    public boolean isStreaming() {
        return speaking;
    }

    @Override
    public void setRtmpCallback(LiveRtmpPlayerCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 1700, new Class[]{LiveRtmpPlayerCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            player.setPlayerCallBack(callBack);
        }
    }

    @Override
    public void setVideoType(CCBasePlayer.VideoType videoType) {
        if (PatchProxy.proxy(new Object[]{videoType}, this, changeQuickRedirect, false, 1701, new Class[]{CCBasePlayer.VideoType.class}, Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            player.setVideoType(videoType);
        }
    }

    /**
     * Stops playback but keeps the player object; mute also releases it.
     */
    public void stopPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1702, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            player.stopPlayback();
        }
    }

    /**
     * Starting and resuming both bring the released player back; pause() releases it.
     */
    @Override
    public void start() {
        resume();
    }

    @Override
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1710, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            player.restartPlayback();
        }
    }

    /**
     * Releases the player and ends any active request or call through startLive. The three
     * listeners are cleared so the next play-url success attaches new ones.
     */
    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1712, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            player.release();
        }
        if (speaking) {
            startLive((BaseCallback) null);
        }
        playerConfig = null;
        playStats = null;
        playMonitor = null;
    }

    /**
     * Tears everything down: cancels the pending URL request, stops RTC, releases and drops the
     * player, cancels the timer and clears context. Afterwards the player-based methods do nothing
     * until joinRoom creates a player again, and onRemoteStreamEnable skips its view work while
     * context is null.
     */
    @Override
    public void reconnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1699, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (playUrlRequest != null) {
            playUrlRequest.cancleRequest();
        }
        if (rtcClient != null) {
            rtcClient.stopRtc();
        }
        if (player != null) {
            player.release();
            player = null;
        }
        cancelTimeout();
        context = null;
    }

    /**
     * 停止并释放播放器
     */
    @Override
    public void mute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1703, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Playback is stopped and the player released, but the player object itself is kept.
        if (player != null) {
            player.stopPlayback();
            player.release();
        }
        playerConfig = null;
        playStats = null;
        playMonitor = null;
        // 如果正在rtc 连麦需要先结束语音连麦
        if (speaking) {
            startLive((BaseCallback) null);
        }
    }

    @Override
    public void unmute() {
    }

    @Override
    public void setRecording(boolean isRecord) {
        if (PatchProxy.proxy(new Object[]{new Byte(isRecord ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1704, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            player.setEnableMediaCodec(isRecord);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (PatchProxy.proxy(new Object[]{volume}, this, changeQuickRedirect, false, 1705, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            player.setVolume(volume);
        }
    }

    /**
     * Keeps the current mode and quality and switches only the source index.
     */
    @Override
    public void changeSource(int newSource, LiveChangeSourceListener listener) {
        if (PatchProxy.proxy(new Object[]{newSource, listener}, this, changeQuickRedirect, false, 1707, new Class[]{Integer.TYPE, LiveChangeSourceListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            changeResolution(player.getPlayMode() == DWBasePlayer.PlayMode.VIDEO, player.getQuality(), newSource, listener);
        }
    }

    @Override
    public void switchPlayMode(DWLive.LivePlayMode playMode, LiveChangeSourceListener listener) {
        if (PatchProxy.proxy(new Object[]{playMode, listener}, this, changeQuickRedirect, false, 1708, new Class[]{DWLive.LivePlayMode.class, LiveChangeSourceListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The audio mode maps to SOUND and every other value maps to VIDEO. The current quality
        // and source index are kept.
        if (player != null) {
            DWBasePlayer.PlayMode currentPlayMode = playMode == DWLive.LivePlayMode.PLAY_MODE_TYEP_AUDIO ? DWBasePlayer.PlayMode.SOUND : DWBasePlayer.PlayMode.VIDEO;
            changeResolution(currentPlayMode == DWBasePlayer.PlayMode.VIDEO, player.getQuality(), player.getPlaySourceIndex(), listener);
        }
    }

    @Override
    public void setPlayMode(DWBasePlayer.PlayMode playMode) {
        if (PatchProxy.proxy(new Object[]{playMode}, this, changeQuickRedirect, false, 1709, new Class[]{DWBasePlayer.PlayMode.class}, Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            player.setPlayMode(playMode);
        }
    }

    /**
     * channelName also becomes the player's session id and a field of the play-start report.
     */
    @Override
    public void setStreamUrl(String channelName) {
        if (PatchProxy.proxy(new Object[]{channelName}, this, changeQuickRedirect, false, 1713, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.channelName = channelName;
        if (player != null) {
            player.setSessionId(channelName);
        }
    }

    /**
     * Throttled to one attempt per 3 s. With lastSwitchTime 10000 and now 12500 the gap is 2500 ≤
     * 3000, so the listener gets -2 and nothing changes. Otherwise the listener gets 0 on success
     * or -1 on failure.
     */
    @Override
    public void changeResolution(boolean isVideo, int quality, int line, LiveChangeSourceListener listener) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVideo ? (byte) 1 : (byte) 0), new Integer(quality), new Integer(line), listener}, this, changeQuickRedirect, false, 1714, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, LiveChangeSourceListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (System.currentTimeMillis() - lastSwitchTime <= 3000) {
            if (listener != null) {
                listener.onChange(-2);
            }
            return;
        }

        // The old mode, quality and line are captured before the switch, so notifyPlayerChanges
        // can tell what moved.
        DWBasePlayer.PlayMode oldMode = player.getPlayMode();
        int oldQuality = player.getQuality();
        int oldLine = player.getPlaySourceIndex();

        boolean isSuccess = player.trySwitchPlayUrl(isVideo ? DWBasePlayer.PlayMode.VIDEO : DWBasePlayer.PlayMode.SOUND, quality, line);

        if (listener != null) {
            listener.onChange(isSuccess ? 0 : -1);
        }

        if (isSuccess) {
            notifyPlayerChanges(oldMode, oldQuality, oldLine);
        }
        // Playback restarts whether or not the switch succeeded.
        if (player != null) {
            player.restartPlayback();
        }
        // Updated only after an attempt, so rejected calls inside the window do not push the
        // window further out.
        lastSwitchTime = System.currentTimeMillis();
    }

    /**
     * Tells the listener what the switch changed. A mode change to VIDEO refreshes the qualities
     * and that quality's video lines, and a change to SOUND refreshes the audio lines. Within one
     * mode, a new quality refreshes both lists and a new line refreshes only the lines; if nothing
     * changed, nothing is sent.
     */
    private void notifyPlayerChanges(DWBasePlayer.PlayMode oldMode, int oldQuality, int oldLine) {
        if (PatchProxy.proxy(new Object[]{oldMode, new Integer(oldQuality), new Integer(oldLine)}, this, changeQuickRedirect, false, 1715, new Class[]{DWBasePlayer.PlayMode.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (listener == null) {
            return;
        }
        // 切换的mode和切换前的mode是不同的，需要重新刷新页面
        if (player.getPlayMode() != oldMode) {
            if (player.getPlayMode() == DWBasePlayer.PlayMode.VIDEO) {
                listener.onQualityChange(player.getPlayUrlInfo().getQualityList(), player.getPlayUrlInfo().getQualityInfo(player.getPlayUrlInfo().getQualityList(), player.getQuality()));
                listener.onLineChange(player.getPlayUrlInfo().getVideoLineList(player.getQuality()), player.getPlaySourceIndex());
            } else {
                listener.onLineChange(player.getPlayUrlInfo().getAudioLineList(), player.getPlaySourceIndex());
            }
        } else {
            // 切换后的码率和之前不一样
            if (oldQuality != player.getQuality()) {
                listener.onQualityChange(player.getPlayUrlInfo().getQualityList(), player.getPlayUrlInfo().getQualityInfo(player.getPlayUrlInfo().getQualityList(), player.getQuality()));
                listener.onLineChange(player.getPlayUrlInfo().getVideoLineList(player.getQuality()), player.getPlaySourceIndex());
            } else if (oldLine != player.getPlaySourceIndex()) {
                if (player.getPlayMode() == DWBasePlayer.PlayMode.VIDEO) {
                    listener.onLineChange(player.getPlayUrlInfo().getVideoLineList(player.getQuality()), player.getPlaySourceIndex());
                } else {
                    listener.onLineChange(player.getPlayUrlInfo().getAudioLineList(), player.getPlaySourceIndex());
                }
            }
        }
    }


    /**
     * Left empty in this stream, as are setPreview, stopPublish, setAudioEnabled, unmute,
     * setMicEnabled and setRtcConnectType. The connect type is applied through applyRtcConnectType
     * instead.
     */
    @Override
    public void setInterlocutors(ArrayList<LiveDigestInfo.MultiplevoiceDTO.InterlocutorsDTO> interlocutorsDTOList) {

    }

    @Override
    public void setMicEnabled(boolean allowVideo) {
    }

    @Override
    public void setRtcConnectType(BaseRtcClient.RtcConnectType connectType) {

    }
}
