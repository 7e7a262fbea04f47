/*
 * Drives the shared CCAtlasClient and CCBarLeyManager singletons to join a class room, put the
 * local user on stage, publish a camera preview and subscribe to remote streams. Server, stream
 * and media events go to one ClassRtcListener. joinRoom registers this object for all three kinds
 * of event, so events arrive only after it has run. The talker path runs switchToTalker, then
 * ChangeToTalkerCallback and HandsUpCallback, then startPreview. startPreview stores the context
 * and connect type and arms a pending media state, which onServerPublishSuc applies once. Every
 * publish failure goes through handlePublishFailed, which takes back the hand, stops the preview
 * and resets the role.
 */
package com.bokecc.sdk.mobile.live.stream.sskt;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnMediaListener;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.callback.OnServerListener;
import com.bokecc.sskt.base.common.exception.StreamException;
import com.bokecc.stream.bean.CCStream;
import com.bokecc.stream.bean.CCStreamQuality;
import com.bokecc.stream.bean.CCStreamSoundLevelInfo;
import com.example.ccbarleylibrary.CCBarLeyCallBack;
import com.example.ccbarleylibrary.CCBarLeyManager;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * Rtc 课堂
 */
public class ClassRtcClient implements OnNotifyStreamListener, OnMediaListener, OnServerListener {

    private final String logTag = "ClassRtcClient";

    /**
     * The view returned by startPreview2. onServerPublishSuc wraps it in an HDMediaView, and
     * treats a null value as a publish failure.
     */
    private View localView;
    /**
     * Package-visible so the callback classes can report failures. Every use checks it for null,
     * so with no listener set, events are dropped quietly.
     */
    ClassRtcListener listener;

    private int role;
    /**
     * Set by startPreview and cleared by the first onServerPublishSuc that finds both a context
     * and a view. This applies the video state for connectType once per preview, not on every
     * publish success.
     */
    private boolean mediaStatePending = false;
    /**
     * In onServerPublishSuc, AUDIOVIDEO enables video and any other type disables it. The value is
     * replaced on each startPreview.
     */
    private BaseRtcClient.RtcConnectType connectType = BaseRtcClient.RtcConnectType.AUDIOVIDEO;

    // 持有外部上下文,在 startPreview 时设置
    private WeakReference<Context> contextRef;

    /**
     * Keeps one listener only; setting null stops all forwarding.
     */
    public void setListener(ClassRtcListener listener) {
        this.listener = listener;
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
// 监听回调
////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onServerInitSuccess() {
        ELog.d(logTag, "onServerInitSuccess");
    }

    @Override
    public void onServerInitFail() {
        ELog.e(logTag, "onServerInitFail");
        if (listener != null) {
            listener.onConnectFailed();
        }
    }

    @Override
    public void onServerConnected() {
        ELog.d(logTag, "onServerConnected");
    }

    @Override
    public void onServerReconnect() {

    }

    @Override
    public void onServerPublishSuc() {
        ELog.d(logTag, "onServerPublishSuc");
        // A publish success is useless without the stored context and preview view. So a context
        // that was collected, or a missing view, is handled as a failure. The listener then gets
        // onConnectFailed from handlePublishFailed first, and onServerPublishFail after it.
        if (contextRef == null || contextRef.get() == null || localView == null) {
            handlePublishFailed();

            if (listener != null) {
                listener.onServerPublishFail();
            }
        } else {
            Context context = contextRef.get();
            if (listener != null) {
                // A new container is built on each success. The preview view is only wrapped when
                // a listener exists to receive it.
                HDMediaView container = new HDMediaView(context);
                container.addView(localView);
                listener.onLocalPreview(container);
            }
            // Example: after startPreview(ctx, AUDIOVIDEO), the first success calls
            // enableVideo(true) and clears the flag, so a later success leaves video as it is.
            if (mediaStatePending) {
                mediaStatePending = false;
                ELog.d(logTag, "set class video and audio state-->" + connectType);
                if (connectType == BaseRtcClient.RtcConnectType.AUDIOVIDEO) {
                    CCAtlasClient.getInstance().enableVideo(true);
                } else {
                    CCAtlasClient.getInstance().disableVideo(true);
                }
            }
            if (listener != null) {
                listener.onServerPublishSuc();
            }
        }
    }

    @Override
    public void onServerPublishFail() {
        ELog.e(logTag, "onServerPublishFail");
        // As with a success that lacks a view, the listener hears onConnectFailed first and
        // onServerPublishFail second.
        handlePublishFailed();

        if (listener != null) {
            listener.onServerPublishFail();
        }
    }

    @Override
    public void onStreamError() {
        ELog.e(logTag, "onStreamError");
        if (listener != null) {
            listener.onStreamError();
        }
    }

    @Override
    public void onServerDisconnected() {
        ELog.e(logTag, "onServerDisconnected");
        if (listener != null) {
            listener.onServerDisconnected();
        }
    }

    @Override
    public void onTryToConnection() {
        ELog.d(logTag, "class callback: onTryToConnection");
    }

    @Override
    public void onConnect() {
    }

    @Override
    public void onReconnect() {
    }

    @Override
    public void onReconnecting() {
    }

    @Override
    public void onVideo(String userId, boolean success, boolean isAll) {
        // Media results are passed to the listener unchanged.
        if (listener != null) {
            listener.onVideo(userId, success, isAll);
        }
    }

    @Override
    public void onAudio(String userId, boolean success, boolean isAll) {
        if (listener != null) {
            listener.onAudio(userId, success, isAll);
        }
    }

    @Override
    public void onScreenShare(String userId, boolean screenShare) {
    }

    @Override
    public void onPublishQuality(CCStreamQuality track) {
    }

    @Override
    public void onPlayQuality(String userId, CCStreamQuality track) {
    }

    @Override
    public void onRouteOptimizationError(String reason) {

    }

    @Override
    public void onStartRouteOptimization() {

    }

    @Override
    public void onStopRouteOptimization() {

    }

    @Override
    public void onReloadPreview() {

    }

    @Override
    public void onCameraAngle(String userId, String roomId) {

    }


    @Override
    public void onStreamRemoved(SubscribeRemoteStream stream) {
        ELog.d(logTag, "onStreamRemoved  userid = " + stream.getUserId());
        if (listener != null) {
            listener.onRemoteStreamRemoved(stream.getUserId());
        }
    }


    @Override
    public void onStudentDownMai() {

    }

    @Override
    public void onStreamAllowSub(SubscribeRemoteStream stream) {
        ELog.d(logTag, "onStreamAllowSub  getRole=" + CCAtlasClient.getInstance().getRole() + (stream != null ? stream.getUserId() : ""));
        // Only forwards the stream when the shared client's role is 7 or 1; any other role just
        // logs.
        if (CCAtlasClient.getInstance().getRole() == 7 || CCAtlasClient.getInstance().getRole() == 1) {
            ELog.d(logTag, "onStreamAllowSub  userid = " + stream.getUserId());
            if (listener != null) {
                listener.onStreamAllowSub(stream);
            }
        }
    }

    @Override
    public void onCaptureSoundLevelUpdate(CCStreamSoundLevelInfo ccStreamSoundLevelInfo) {

    }

    @Override
    public void onSoundLevelUpdate(List<CCStreamSoundLevelInfo> ccStreamSoundLevelInfos) {

    }

////////////////////////////////////////////////////////////////////////////////////////////////////
// 监听回调结束
////////////////////////////////////////////////////////////////////////////////////////////////////


    private void handlePublishFailed() {
        // Undoes the talker path in reverse order. It lowers the hand without waiting for a
        // result, stops the local preview, and asks for the default role with a callback that only
        // logs. Then it tells the listener the connection failed. It is reached from a failed
        // publish request, from onServerPublishFail, and from a success that lacks a context or
        // view.
        ELog.i(logTag, "handlePublishFailed?");

        // 举手取消
        CCBarLeyManager.getInstance().handsDown(null);
        // 停止预览
        CCAtlasClient.getInstance().stopPreview();
        // 恢复为默认角色
        CCAtlasCallBack defaultRoleCallback = new CCAtlasCallBack() {
            @Override
            public void onSuccess(Object o) {
                ELog.d(logTag, "changeToDefaultRole  onSuccess");
            }

            @Override
            public void onFailure(int code, String s) {
                ELog.e(logTag, "changeToDefaultRole  onFailure" + s);
            }
        };
        CCAtlasClient.getInstance().changeToDefaultRole(defaultRoleCallback);
        if (listener != null) {
            listener.onConnectFailed();
        }
    }

    /**
     * Registers this client as media, stream and server listener before joining, so events from
     * the join reach it. A null callback is allowed.
     */
    public void joinRoom(String roomId, String userId, String userName, final BaseCallback<CCInteractBean> callback) {
        CCAtlasClient.getInstance().setOnMediaListener(this);
        CCAtlasClient.getInstance().setOnNotifyStreamListener(this);
        CCAtlasClient.getInstance().setOnServerListener(this);
        CCBarLeyManager.getInstance();

        CCAtlasClient.getInstance().closeMqttAndIM(true);
        CCAtlasClient.getInstance().join(roomId, userId, userName, "", new CCAtlasCallBack<CCInteractBean>() {

            @Override
            public void onSuccess(CCInteractBean bean) {
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onFailure(int code, String s) {
                // Only the message reaches onError; the failure code is dropped.
                if (callback != null) {
                    callback.onError(s);
                }
            }
        });
    }

    /**
     * Stores the role, then passes it and the caller's callback straight to the shared client. The
     * outcome arrives only through that callback.
     */
    public void setRole2(int role, CCAtlasCallBack callback) {
        ELog.d(logTag, "setRole role" + role);
        this.role = role;
        CCAtlasClient.getInstance().setRole(role, callback);
        ELog.d(logTag, "defaultResolution = " + CCAtlasClient.getInstance().getDefaultResolution());
    }

    /**
     * Must run before the publish success arrives, because it sets the context, connect type and
     * pending flag that onServerPublishSuc reads. The talker chain calls it from HandsUpCallback.
     */
    public void startPreview(Context context, BaseRtcClient.RtcConnectType connectType) {
        ELog.d(logTag, "startPreview  type = " + connectType);
        // The weak reference keeps the caller's context from being held alive. If it is collected
        // before the publish succeeds, that success becomes a failure.
        contextRef = new WeakReference<>(context);
        this.connectType = connectType;
        mediaStatePending = true;

        CCAtlasClient.getInstance().setLocalVideoMirror(false);
        // The flag is true for any orientation other than landscape, undefined included.
        CCAtlasClient.getInstance().setAppOrientation(!(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE));

        // The preview view is created before publish, so it is already stored when the publish
        // success arrives.
        localView = CCAtlasClient.getInstance().startPreview2(context, 2);
        CCAtlasCallBack publishCallback = new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void result) {
                ELog.d(logTag, "call publish  onSuccess");
            }

            @Override
            public void onFailure(int i, String s) {
                ELog.e(logTag, "publish  onFailure  i = " + i + "   s = " + s);
                handlePublishFailed();
            }
        };
        // A failed publish request rolls back at once. A successful request only logs, and the
        // real result comes later through onServerPublishSuc or onServerPublishFail.
        CCAtlasClient.getInstance().publish(publishCallback);
    }

    /**
     * Only role 0 gives "teacher"; every other value, negatives included, gives "student".
     */
    public String getRoleName(int role) {
        if (role == 0) {
            return "teacher";
        } else {
            return "student";
        }
    }

    // 分辨率档位转为视频高度
    public int getResolutionHeight(int mResolution) {
        // Unknown levels fall back to 360. For example, 0 or 5 give 360, 1 gives 480 and 2 gives
        // 720.
        int height = 360;
        if (mResolution == 1) {
            height = 480;
        } else if (mResolution == 2) {
            height = 720;
        }
        return height;
    }

    @Override
    public void onDisconnect(int i) {
        ELog.d(logTag, "class rtc onDisconnect:" + i);
    }

    @Override
    public void onDisconnect() {
        ELog.d(logTag, "class rtc onDisconnect");
    }

    /**
     * Only a failed reconnect reaches the listener, as onDisconnect; both onDisconnect overloads
     * above just log.
     */
    @Override
    public void onReconnectFailed() {
        ELog.d(logTag, "class onReconnectFailed");
        if (listener != null) {
            listener.onDisconnect();
        }
    }

    /**
     * Adapts the shared client's play-URL result to BaseCallback. Success passes the JSON object,
     * and failure passes only the message.
     */
    public void getPlayUrl(final BaseCallback<JSONObject> callback) {
        CCAtlasClient.getInstance().getRoomPlayUrl(new CCAtlasCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                callback.onSuccess(jsonObject);
            }

            @Override
            public void onFailure(int i, String s) {
                callback.onError(s);
            }
        });
    }

    /**
     * Unsubscribes the remote stream inside the bean's CCStream with no completion callback.
     * unsubscribeStream, by contrast, passes the caller's callback through.
     */
    public void unsubscribeRemoteStream(StreamBean user) throws StreamException {
        CCAtlasClient.getInstance().unSubscribeStream(user.getCcStream().getRemoteStream(), null);
    }

    /**
     * Uses the same enable and disable calls that onServerPublishSuc makes for the connect type.
     */
    public void setVideoMuted(boolean mute) {
        if (mute) {
            CCAtlasClient.getInstance().disableVideo(true);
        } else {
            CCAtlasClient.getInstance().enableVideo(true);
        }
    }

    /**
     * The level is turned into a height first, so level 1 sends 480 along with the orientation
     * flag.
     */
    public void setResolution2(int mResolution, boolean mode) {
        ELog.d(logTag, "setResolution resolution = " + mResolution + "  isPortrait = " + mode);
        CCAtlasClient.getInstance().setResolution(getResolutionHeight(mResolution), mode);
    }

    public void switchCamera2() {
        CCAtlasClient.getInstance().switchCamera();
    }

    /**
     * Tears down in this order: hand down, unpublish, stop preview, default role. Each request is
     * sent without waiting for the one before. The callbacks only log, so the method returns true
     * whatever their results.
     */
    public boolean exitRtc() {
        ELog.d(logTag, "rtcclass  exitRtc ");

        CCBarLeyCallBack handsdownCallback = new CCBarLeyCallBack<Void>() {
            @Override
            public void onSuccess(Void result) {
                ELog.d(logTag, "handsDown onSuccess");
            }

            @Override
            public void onFailure(String message) {
                ELog.d(logTag, "handsDown " + message);
            }
        };
        CCBarLeyManager.getInstance().handsDown(handsdownCallback);

        CCAtlasCallBack callback = new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void result) {
                ELog.d(logTag, "rtcclass  unPublish  onSuccess");
            }

            @Override
            public void onFailure(int i, String s) {
                ELog.d(logTag, "rtcclass  unPublish  onFailure");
            }
        };
        CCAtlasClient.getInstance().unPublish(callback);
        // The preview stops right after the unpublish request is sent, before its callback runs.
        CCAtlasClient.getInstance().stopPreview();

        CCAtlasCallBack defaultRoleCallback = new CCAtlasCallBack() {
            @Override
            public void onSuccess(Object o) {
                ELog.d(logTag, "changeToDefaultRole onSuccess");
            }

            @Override
            public void onFailure(int i, String s) {
                ELog.d(logTag, "changeToDefaultRole " + s);
            }
        };
        CCAtlasClient.getInstance().changeToDefaultRole(defaultRoleCallback);

        return true;
    }

    /**
     * Starts the talker chain: change role, raise hand, then startPreview with this context and
     * type. A failure at either of the first two steps reports onConnectFailed.
     */
    public void switchToTalker(Context context, BaseRtcClient.RtcConnectType connectType) {
        CCAtlasClient.getInstance().changeToTalker(new ChangeToTalkerCallback(this , context, connectType));
    }

    /**
     * Returns the view that renders the remote stream; a StreamException from the shared client
     * goes up to the caller.
     */
    public View subscribeStream(Context context, CCStream user) throws StreamException {
            return CCAtlasClient.getInstance().subscribeRemoteStream(context, user, 2, false);
    }

    public void unsubscribeStream(CCStream stream, CCAtlasCallBack callback) throws StreamException {
        CCAtlasClient.getInstance().unSubscribeStream(stream, callback);
    }

    /**
     * Muting audio does not touch the video state, and the reverse holds for setVideoMuted.
     */
    public void setAudioMuted(boolean mute) {
        if (mute) {
            CCAtlasClient.getInstance().disableAudio(true);
        } else {
            CCAtlasClient.getInstance().enableAudio(true);
        }
    }
}
