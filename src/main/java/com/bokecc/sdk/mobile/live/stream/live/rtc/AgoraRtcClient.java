/*
 * Runs one speaking session on the Agora engine through AgoraLiveManager. acceptSpeak reads the
 * channel, token and app id, builds the stream info, then initialises the manager, starts a local
 * preview and joins the channel. Engine events come back through streamCallback, which logs them
 * and passes failures, quality and view events to the inherited listener; disconnect, offline and
 * live events tear the session down. release removes the remote view and destroys the manager, and
 * a null liveManager marks a client with no session, which callers check before using it.
 */
package com.bokecc.sdk.mobile.live.stream.live.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.SurfaceView;
import android.view.View;

import com.bokecc.common.stream.CCStreamCallback;
import com.bokecc.common.stream.bean.CCStreamAInfo;
import com.bokecc.common.stream.bean.CCStreamInfo;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.stream.agora.AgoraLiveManager;
import com.bokecc.stream.bean.CCStream;
import com.bokecc.stream.bean.CCStreamQuality;
import com.bokecc.stream.bean.CCStreamSoundLevelInfo;

import io.agora.rtc.RtcEngine;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AgoraRtcClient extends BaseRtcClient {
    private final String tag = "d";
    private AgoraLiveManager liveManager;
    private Context context;
    /**
     * Remote video view. It is set in onUserJoined and reported by onFirstRemoteVideoDecoded;
     * release does not reset it to null.
     */
    private View textureView;
    private SurfaceView previewView;
    private String channelId;
    /**
     * appId and viewToken start empty, and acceptSpeak treats "" as missing. Values from an
     * earlier call are kept when a later message lacks the key.
     */
    private String appId = "";
    private String viewToken = "";
    /**
     * Bound to the main looper so that posted work runs on the UI thread, whatever thread the
     * engine callbacks arrive on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public AgoraRtcClient(Context context, CCRTCRender localRender, CCRTCRender remoteRender) {
        super(localRender, remoteRender);
        this.context = context;
    }

    @Override
    public void switchCamera() {
        if (liveManager != null)
            liveManager.switchCamera();
    }

    @Override
    public void dispatchMessage(String message) {

    }

    @Override
    public void handleSpeakEvent(String event, String data) {

    }

    @Override
    public void startConnect(RtcConnectType rtcConnectType) {

    }

    /**
     * The user argument is ignored, and the whole session is torn down.
     */
    @Override
    public void disconnectSpeak(String user) {
        release();
    }

    /**
     * The userId argument is parsed as the JSON carrying channelId, viewToken and appId. Any parse
     * error, missing channel, or empty app id or token logs and returns before a manager is
     * created.
     */
    @Override
    public void acceptSpeak(String userId, String data) {
        try {
            JSONObject jsonObject = new JSONObject(userId);
            if (jsonObject.has("channelId"))
                channelId = jsonObject.getString("channelId");
            // This is null only if no call has ever supplied a channelId, because an earlier value
            // stays in the field.
            if (channelId == null) {
                ELog.e(tag, "channelId is null");
                return;
            }
            if (jsonObject.has("viewToken"))
                viewToken = jsonObject.getString("viewToken");

            if (jsonObject.has("appId"))
                appId = jsonObject.getString("appId");

            if ("".equals(appId) || "".equals(viewToken)) {
                ELog.e(tag, "prepare agora info failed");
                return;
            }
        } catch (JSONException e) {
            ELog.e(tag, "onAcceptSpeak:" + e.toString());
            return;
        }
        // The app id arrives as hex-encoded Base64.
        byte[] base64decodedBytes = Base64.decode(decodeHex(appId), Base64.DEFAULT);
        String appid = new String(base64decodedBytes);

        CCStreamInfo streamInfo = new CCStreamInfo();
        streamInfo.setRoomId(channelId);
        streamInfo.setRole(0);
        streamInfo.setPlatform(1);
        CCStreamAInfo aInfoBean = new CCStreamAInfo();
        aInfoBean.setAgoraAppId(appid);
        aInfoBean.setAgoraUid(0);
        aInfoBean.setAgoraToken(viewToken);
        aInfoBean.setPubCdnSwitch(0);
        aInfoBean.setAgoRtmpCdn("");
        aInfoBean.setUpdateRtmpLayout(false);
        streamInfo.setAgoraInfo(aInfoBean);
        // streamCallback gets the engine events from here on. Init, resolution and preview come
        // before joinChannel, and the SurfaceView that startPreview returns is kept for
        // onRemoteViewAdded.
        liveManager = new AgoraLiveManager(context, streamInfo, streamCallback);
        liveManager.init();
        liveManager.setResolution(240);
        previewView = liveManager.startPreview(context, 2);
        liveManager.joinChannel();
    }

    private final CCStreamCallback streamCallback = new CCStreamCallback() {
        @Override
        public void onInitSuccess() {
            ELog.d(tag, "onInitSuccess");
        }

        @Override
        public void onInitFailure(int code) {
            ELog.d(tag, "onInitFailure:" + code);
            // The listener is copied into a local, so the null check and the call use the same
            // reference.
            RtcEventListener listener = AgoraRtcClient.this.listener;
            if (listener != null) {
                listener.onFailure();
            }
        }

        @Override
        public void onJoinChannelSuccess() {
            ELog.d(tag, "onJoinChannelSuccess");
        }

        @Override
        public void onJoinFailure(int code) {
            ELog.d(tag, "onJoinFailure");
            if (listener != null) {
                listener.onFailure();
            }
        }

        @Override
        public void onPublishSuccess(String url) {
            ELog.d(tag, "onPublishSuccess");
        }

        @Override
        public void onPublishFailure(String url, int code, String errorMsg) {
            ELog.e(tag, "onPublishFailure");
            if (listener != null) {
                listener.onFailure();
            }
        }

        @Override
        public void onPlayQuality(String streamId, CCStreamQuality quality) {
            if (listener != null)
                listener.onPlayQuality(streamId, quality);
        }

        @Override
        public void onPublishQuality(CCStreamQuality quality) {
            if (null != listener)
                listener.onPublishQuality(quality);
        }

        @Override
        public void onRemoteStreamSuccess(String streamID) {
        }

        @Override
        public void onRemoteStreamFailure(String url, int code, String message) {
            ELog.d(tag, "onRemoteStreamFailure");
            if (listener != null) {
                listener.onRemoteStreamFailure();
            }
        }

        @Override
        public void onWebrtcSendSdp(String sdp, String type, String userId) {
        }

        @Override
        public void onWebrtcSendIceCandidate(String id, String label, int candidate, String source) {

        }

        @Override
        public void onSoundLevelUpdate(List<CCStreamSoundLevelInfo> speakers) {
        }

        @Override
        public void onCaptureSoundLevelUpdate(CCStreamSoundLevelInfo mCaptureSoundLevelInfo) {
        }

        @Override
        public void onCameraOpen(int width, int height) {
        }

        // Every live event, whatever its code or params, ends the session.
        @Override
        public void onLiveEvent(int event, HashMap<String, String> params) {
            release();
        }

        /**
         * Sets up the remote video muted and reports the local preview view.
         */
        @Override
        public void onUserJoined(final CCStream stream) {
            ELog.d(tag, "onUserJoined:" + Thread.currentThread());
            if (liveManager == null) {
                return;
            }
            // This view is assigned before the post, so a first-frame callback that arrives before
            // the runnable still finds a view. The runnable then replaces it with the view from
            // setupRemoteVideo2.
            textureView = RtcEngine.CreateTextureView(context);

            // The mute calls and remote view setup run on the main thread. liveManager is read
            // again inside the runnable, and a release in between makes the runnable do nothing.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AgoraLiveManager manager = liveManager;
                    if (manager == null) {
                        return;
                    }
                    manager.muteRemoteAudioStream(stream, true);
                    manager.muteRemoteVideoStream(stream, true);

                    textureView = manager.setupRemoteVideo2(context, stream, 2, false);
                    if (listener != null) {
                        // It is the local preview view, not the remote texture view, that is
                        // reported here.
                        listener.onRemoteViewAdded(previewView);
                    }
                }
            });
        }

        @Override
        public void onUserOffline(CCStream ccStream, boolean isOffline) {
            // The session is released first, and only then is the listener told that the user went
            // offline.
            release();
            listener.onUserOffline();
        }

        @Override
        public void onTryToConnection() {
        }

        @Override
        public void onReconnect() {
        }

        @Override
        public void onDisconnect() {
            release();
            if (listener != null) {
                listener.onDisconnect();
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            ELog.d(tag, "onFirstRemoteVideoFrame:" + "width\uff1a" + width + "height:" + height + "," + Thread.currentThread());
            // Nothing is reported until onUserJoined has set textureView.
            if (listener != null && textureView != null) {
                listener.onRemoteViewReady(textureView);
            }
        }
    };

    /**
     * Decodes an uppercase hex string into text.
     */
    public String decodeHex(String decode) {
        // length is half the input length, so an odd trailing character is dropped. For example,
        // "4A" gives 4*16+10 = 74.
        char[] chars = decode.toCharArray();
        int length = decode.length() / 2;
        byte[] decodes = new byte[length];
        for (int i = 0; i < length; i++) {
            int position = 2 * i;
            // A character outside the uppercase table, such as 'a', gives indexOf -1, and the &
            // 0xFF wraps the sum. For example, "a0" gives -16, which becomes 240.
            decodes[i] = (byte) (("0123456789ABCDEF".indexOf(chars[position]) * 16) + "0123456789ABCDEF".indexOf(chars[position + 1]) & 0xFF);
        }
        // The bytes are turned into text with the platform default charset.
        return new String(decodes);
    }

    @Override
    public void release() {
        if (textureView != null && container != null) {
            // The view is removed inside the container's own queued runnable instead of directly.
            container.post(new Runnable() {
                @Override
                public void run() {
                    // container is checked again because it may have been cleared before the
                    // queued runnable runs.
                    if (container == null) return;
                    container.removeView(textureView);
                }
            });
        }

        // The lock is class-wide, so teardown is serialised across all instances. Because
        // liveManager is nulled inside it, a second release finds null and does nothing.
        synchronized (AgoraRtcClient.class) {
            if (liveManager != null) {
                liveManager.stopPublish();
                liveManager.destroy();
                liveManager = null;
            }
        }
    }

    /**
     * Nothing happens here, even though RtcController calls this when a remote view becomes ready.
     */
    @Override
    public void pauseRtc() {

    }

}
