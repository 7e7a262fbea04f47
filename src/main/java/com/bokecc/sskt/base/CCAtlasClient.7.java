package com.bokecc.sskt.base;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.bokecc.common.log.CCClassLogManager;
import com.bokecc.common.log.CCLogRequestCallback;
import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.barley.CCBarleyManager;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.session.ClassroomSession;
import com.bokecc.sskt.base.mqtt.MqttManager;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCChatListener;
import com.bokecc.sskt.base.callback.CCJoinUserInOutSoundListener;
import com.bokecc.sskt.base.callback.CustomCallback;
import com.bokecc.sskt.base.callback.OnAnswerNamedListener;
import com.bokecc.sskt.base.callback.OnBallotListener;
import com.bokecc.sskt.base.callback.OnBrainStomListener;
import com.bokecc.sskt.base.callback.OnClassStatusListener;
import com.bokecc.sskt.base.callback.OnFollowUpdateListener;
import com.bokecc.sskt.base.callback.OnInterWramMediaListener;
import com.bokecc.sskt.base.callback.OnInterludeMediaListener;
import com.bokecc.sskt.base.callback.OnLockListener;
import com.bokecc.sskt.base.callback.OnMediaListener;
import com.bokecc.sskt.base.callback.OnMediaSyncListener;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.callback.OnPPTTriggerListener;
import com.bokecc.sskt.base.callback.OnReceiveNamedListener;
import com.bokecc.sskt.base.callback.OnRollCallListener;
import com.bokecc.sskt.base.callback.OnRoomTimerListener;
import com.bokecc.sskt.base.callback.OnServerListener;
import com.bokecc.sskt.base.callback.OnStartNamedListener;
import com.bokecc.sskt.base.callback.OnTeacherDownListener;
import com.bokecc.sskt.base.callback.OnTeacherGoListener;
import com.bokecc.sskt.base.common.exception.StreamException;
import com.bokecc.sskt.base.common.network.CCLogoutRequest;
import com.bokecc.sskt.base.common.network.CCQueryGroupRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.im.IMManager;
import com.bokecc.sskt.base.im.listener.CCPracticeListener;
import com.bokecc.sskt.base.listener.CCAudienceUserListener;
import com.bokecc.sskt.base.listener.CCDomSyncBackupListener;
import com.bokecc.sskt.base.listener.CCInteractListener;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.stream.bean.CCStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 小班客户端类
 */
public final class CCAtlasClient {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Streams listed here are rejected by both subscribe methods until leave clears the list.
     */
    private CopyOnWriteArrayList<CCStream> removedStreams;
    /**
     * Both subscribe methods reject a stream found here. unSubscribeStream removes it, and leave
     * clears the whole list.
     */
    private CopyOnWriteArrayList<CCStream> subscribedStreams;
    /**
     * volatile because it is read and cleared from more than one thread. The other state fields
     * are not volatile and depend on the synchronized methods or the caller's thread.
     */
    private volatile RoomContext roomContext;
    private CCInteractBean interactBean;
    private ArrayList<String> userIds;
    private boolean clearUserCache;
    private CCQueryGroupRequest queryGroupRequest;
    private boolean isLowStream;
    private CopyOnWriteArrayList<CCStream> mJoinedStreams;
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;
    @Deprecated
    public CopyOnWriteArrayList<SubscribeRemoteStream> mNotifyRemoteStreams;
    @Deprecated
    public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams;
    @Deprecated
    public ConcurrentHashMap<String, SubscribeRemoteStream> subRemoteStreams;
    public OnNotifyStreamListener mClientObserver;
    private OnServerListener mServerListener;
    private OnOperationDocListener mOperationDocListener;
    private OnFollowUpdateListener followUpdateListener;
    private OnRollCallListener mRollCallListener; //点名状态回调监听
    private OnBrainStomListener brainStormListener; //头脑风暴
    private OnBallotListener ballotListener; //投票
    private OnStartNamedListener mStartNamedListener; //点名
    private OnReceiveNamedListener mReceiveNamedListener;
    private OnAnswerNamedListener answerNamedListener; //点名公布答案
    private OnRoomTimerListener mRoomTimerListener;
    private OnTeacherDownListener mTeacherDownListener;
    private HashMap cupNumMap;
    private HashMap cupCounts;
    private CCChatListener chatListener; //聊天信令监听
    private OnClassStatusListener classStatusListener; //上下课监听
    private OnPPTTriggerListener pptTriggerListener;
    private OnInterWramMediaListener interWramMediaListener;
    private OnInterludeMediaListener interludeMediaListener;
    private OnMediaSyncListener mediaSyncListener; //音视频同步事件监听
    private boolean isDoubleTeacher;
    private OnTeacherGoListener teacherGoListener;
    private OnLockListener lockListener;
    private OnMediaListener mediaListener;//音视频事件监听
    private ArrayList<String> mPageMsgIds;
    private CCBarleyManager docControl;
    private BaseLiveManager liveManager;
    private CustomCallback customCallback;
    private String accountId;
    private CCDomSyncBackupListener domSyncBackupListener;
    private CCInteractListener interactListener;
    private CCPracticeListener practiceListener;
    private CCAudienceUserListener audienceUserListener;
    private CCAtlasCallBack<CCInteractBean> joinCallBack;
    private CCJoinUserInOutSoundListener joinSoundListener;

    // CCAtlasCallBack和SurfaceView的保存数组
    private final HashMap<Object, SurfaceView> surfaceViews;
    /**
     * Keyed by caller-supplied objects. Cleared only by clearState during leave.
     */
    private final HashMap<Object, CCAtlasCallBack> callbacks;

    /**
     * Pending room ids and handled message ids are shared by all instances and cleared on leave.
     */
    private static ArrayList<String> pendingRoomIds = new ArrayList<>();
    private static ArrayList<String> handledMsgIds = new ArrayList<>();

    /**
     * 静态内部类实例
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The instance is created on first access to the holder. JVM class initialization makes
         * that creation happen once, even with several threads. It needs the SDK context to be
         * available at that point.
         */
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK
                .getInstance().getContext());
    }

    /**
     * 订阅远端,面板回调订阅的流
     *
     * @param isSubscribeLowStream 是否开启订阅小流
     * @throws StreamException
     */
    public synchronized void SubscribeStream2(final Context context, final CCStream remoteStream,
                                              final int renderMode, final boolean mirror,
                                              final boolean isSubscribeLowStream,
                                              final CCAtlasCallBack<CCStream> callback)
            throws StreamException {
        // When a patch is registered and reports itself supported, the patched code replaces this
        // whole method. The same guard opens every method below with its own index.
        if (PatchProxy.proxy(new Object[]{context, remoteStream, new Integer(renderMode),
                        new Byte(mirror ? (byte) 1 : (byte) 0), new Byte(isSubscribeLowStream ? (byte) 1 : (byte) 0),
                        callback}, this, changeQuickRedirect, false, 126,
                new Class[]{Context.class, CCStream.class, int.class, boolean.class, boolean.class,
                        CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-6/SubscribeStream2?" + "renderMode="
                + renderMode + "&mirror=" + mirror + "&isLowStream=" + isLowStream + "&isSubscribeLowStream=" + isSubscribeLowStream);
        // The checks run in this order, so a missing room state is reported before a null stream.
        // Duplicate subscriptions and streams in the removed list are rejected by equals() on the
        // lists.
        if (interactBean == null) {
            throw new StreamException("InteractBean is null");
        } else if (remoteStream == null) {
            throw new StreamException("remoteStream is null");
        } else if (subscribedStreams.contains(remoteStream)) {
            throw new StreamException(
                    "Can not subscribe to a stream that has been subscribed");
        } else if (removedStreams.contains(remoteStream)) {
            throw new StreamException(
                    "Can not subscribe to a stream that has been removed");
        } else {
            // The user's cached mute state is applied before the render view is created, so the
            // stream starts with the audio and video state that user already has instead of
            // briefly playing.
            muteStream(remoteStream);
            // Stream quality is only chosen when low-stream mode is on. 1 requests the low stream
            // and 0 the high stream for that user id. Otherwise the engine default is used.
            if (isLowStream) {
                Tools.log("CCAtlasClient", "setRemoteVideoStream?uid=" + remoteStream.getUserid() + "&isSubscribeLowStream=" + isSubscribeLowStream);
                liveManager.setRemoteVideoStream(remoteStream.getUserid(), isSubscribeLowStream ? 1 : 0);
            }
            // Unlike the field checks above, liveManager is not null-checked here, so this relies
            // on the client not having been through leave.
            View rendView = liveManager.setupRemoteVideo2(context, remoteStream, renderMode, mirror);
            if (rendView != null) {
                remoteStream.setView(rendView);
                // The callback is called only on success. When no view comes back, only a log line
                // is written and the callback gets neither success nor failure.
                callbackSuccess(callback, remoteStream);
                Tools.log("CCAtlasClient", "subscribe:success!");
            } else {
                Tools.log("CCAtlasClient", "subscribe:fail!");
            }
        }
    }

    /**
     * 设置订阅流
     */
    public View setSubRender2(final Context context, final CCStream stream,
                              final int renderMode, final boolean mirror) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, stream, new Integer(renderMode),
                        new Byte(mirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 127,
                new Class[]{Context.class, CCStream.class, int.class, boolean.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/setSubRender2?" + "streamId" + (stream != null ? stream.getStreamId() : "null")
                + "&renderMode=" + renderMode + "&mirror=" + mirror);
        checkSdkInit();
        // Without room state no engine call is made and null is returned.
        if (interactBean == null) {
            return null;
        } else {
            View rendView = null;
            // A null stream means the local camera preview rather than a remote view.
            if (stream == null) {
                if (liveManager != null) {
                    rendView = liveManager.startPreview2(context,
                            renderMode);
                }
            } else {
                if (liveManager != null) {
                    rendView = liveManager.setupRemoteVideo2(context, stream,
                            renderMode, mirror);
                }
            }
            // muteStream returns at once for a null stream, so the preview path gets no mute
            // handling.
            this.muteStream(stream);
            return rendView;
        }
    }

    /**
     * 订阅远端
     *
     * @throws StreamException
     */
    public synchronized View subscribeRemoteStream(final Context context,
                                                   final CCStream remoteStream, final int renderMode,
                                                   final boolean mirror) throws StreamException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, remoteStream, new Integer(renderMode),
                        new Byte(mirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 128,
                new Class[]{Context.class, CCStream.class, int.class, boolean.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/SubscribeRemoteStream?" + "remoteStreamId" + (remoteStream != null ? remoteStream.getStreamId() : "null")
                + "&renderMode=" + renderMode  + "&mirror=" + mirror);
        if (interactBean == null) {
            throw new StreamException("InteractBean is null");
        } else if (remoteStream == null) {
            throw new StreamException("remoteStream is null");
        } else if (this.subscribedStreams.contains(remoteStream)) {
            throw new StreamException(
                    "Can not subscribe to a stream that has been subscribed");
        } else if (this.removedStreams.contains(remoteStream)) {
            throw new StreamException(
                    "Can not subscribe to a stream that has been removed");
        } else {
            this.muteStream(remoteStream);
            // Same rules as SubscribeStream2, but without low-stream selection or a callback. The
            // view is returned directly, or null when the engine gives none.
            View rendView = this.liveManager.setupRemoteVideo2(context, remoteStream, renderMode, mirror);
            if (rendView != null) {
                Tools.log("CCAtlasClient", "subscribe:success!");
                remoteStream.setView(rendView);
                return rendView;
            } else {
                Tools.log("CCAtlasClient", "subscribe:fail!");
                return null;
            }
        }
    }

    /**
     * 取消订阅远端
     */
    public synchronized void unSubscribeStream(final CCStream remoteStream,
                                               final CCAtlasCallBack<Void> callback) throws StreamException {
        if (PatchProxy.proxy(new Object[]{remoteStream, callback}, this, changeQuickRedirect, false, 129,
                new Class[]{CCStream.class, CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-6/unSubscribeStream?" + "remoteStreamId" + (remoteStream != null ? remoteStream.getStreamId() : "null"));
        // Once the room state is gone, unsubscribing returns silently without calling the
        // callback. That check comes before the null-stream check, so a null stream only throws
        // while a room is active.
        if (interactBean == null) {
            return;
        }
        if (remoteStream == null) {
            throw new StreamException("remoteStream is null");
        } else {
            // Audio and video are turned off with the false flag before the renderer is stopped,
            // so nothing is played through a view that is being torn down.
            liveManager.muteRemoteAudioStream(remoteStream, false);
            liveManager.muteRemoteVideoStream(remoteStream, false);
            liveManager.stopRemoteVideo(remoteStream);
            // The stream is dropped from the subscribed list only after the engine calls. If one
            // of them throws, the list still holds the stream and the callback is never called.
            subscribedStreams.remove(remoteStream);
            callbackSuccess(callback, null);
            Tools.log("CCAtlasClient", "unSubscribeStream:success!");
        }
    }

    /**
     * 设置远端render
     */
    public SurfaceView setSubRender(final Context context,
                                    final CCStream remoteStream, final int renderMode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, remoteStream, new Integer(renderMode)}, this,
                changeQuickRedirect, false, 130, new Class[]{Context.class, CCStream.class, int.class},
                SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        }
        // Same as the four-argument form with mirroring off.
        return setSubRender(context, remoteStream, renderMode, false);
    }

    /**
     * 设置远端render
     */
    public SurfaceView setSubRender(final Context context,
                                    final CCStream remoteStream, final int renderMode, final boolean mirror) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, remoteStream, new Integer(renderMode),
                        new Byte(mirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 131,
                new Class[]{Context.class, CCStream.class, int.class, boolean.class}, SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/setSubRender?" + "streamId" + (remoteStream != null ? remoteStream.getStreamId() : "null")
                + "&renderMode=" + renderMode  + "&mirror=" + mirror);
        checkSdkInit();
        // checkSdkInit runs first. After that, a missing room state yields null instead of an
        // exception, unlike the subscribe methods.
        if (interactBean == null) {
            return null;
        } else {
            if (remoteStream == null) {
                if (liveManager != null) {
                    // These branches return directly, so the muteStream call below is reached only
                    // when liveManager is null.
                    return liveManager.startPreview(context, renderMode);
                }
            } else {
                if (liveManager != null) {
                    return liveManager.setupRemoteVideo(context, remoteStream, renderMode, mirror);
                }
            }
            this.muteStream(remoteStream);
            return null;
        }
    }

    /**
     * 设置远端流控制
     */
    public void muteStream(CCStream remoteStream) {
        if (PatchProxy.proxy(new Object[]{remoteStream}, this, changeQuickRedirect, false, 132,
                new Class[]{CCStream.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-6/muteStream?" + "streamId" + (remoteStream != null ? remoteStream.getStreamId() : "null"));
        if (remoteStream == null) {
            return;
        }
        // Play and pause below pass true to muteRemote...Stream to play and false to pause. The
        // flag reads as "enabled", the opposite of what the method name suggests, so keep that
        // mapping when adding calls.
        CCUser mCCUser = getMuteUserMap(remoteStream.getUserid());
        if (mCCUser != null) {
            if (mCCUser.isMuteVideo()) {
                pauseVideo(remoteStream);
            } else {
                playVideo(remoteStream);
            }
            if (mCCUser.isMuteAudio()) {
                pauseAudio(remoteStream);
            } else {
                playAudio(remoteStream);
            }
        } else {
            playVideo(remoteStream);
            playAudio(remoteStream);
        }
    }

    /**
     * 是否订阅远端流
     */
    public boolean isSubscribeStream(final CCStream remoteStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{remoteStream}, this, changeQuickRedirect, false, 133,
                new Class[]{CCStream.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/isSubscribeStream?" + "remoteStreamId" + (remoteStream != null ? remoteStream.getStreamId() : "null"));
        // Ids are compared with ==, so the result depends on the id type and identity rather than
        // on equals(). A null remoteStream throws here instead of returning false.
        for (int i = 0; i < subscribedStreams.size(); i++) {
            if (subscribedStreams.get(i).getStreamId() == remoteStream.getStreamId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 暂停播放远端音频
     */
    public boolean pauseAudio(CCStream remoteStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{remoteStream}, this, changeQuickRedirect, false, 134,
                new Class[]{CCStream.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/pauseAudio?" + "streamId" + (remoteStream != null ? remoteStream.getStreamId() : "null"));
        // With no liveManager, for example after leave, or with a null stream, nothing is changed,
        // but true is still returned.
        if (liveManager != null && remoteStream != null) {
            liveManager.muteRemoteAudioStream(remoteStream, false);
        }
        return true;
    }

    /**
     * 播放远端音频
     */
    public boolean playAudio(CCStream remoteStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{remoteStream}, this, changeQuickRedirect, false, 135,
                new Class[]{CCStream.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/playAudio?" + "streamId" + (remoteStream != null ? remoteStream.getStreamId() : "null"));
        // true here means play, matching the pause/play pairing used by muteStream and
        // unSubscribeStream.
        if (liveManager != null && remoteStream != null) {
            liveManager.muteRemoteAudioStream(remoteStream, true);
        }
        return true;
    }

    /**
     * 暂停播放远端视频
     */
    public boolean pauseVideo(CCStream remoteStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{remoteStream}, this, changeQuickRedirect, false, 136,
                new Class[]{CCStream.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/pauseVideo?" + "streamId" + (remoteStream != null ? remoteStream.getStreamId() : "null"));
        // false here means stop receiving video. The return value is false whether or not the
        // stream was changed.
        if (liveManager != null && remoteStream != null) {
            liveManager.muteRemoteVideoStream(remoteStream, false);
        }
        return false;
    }

    /**
     * 播放远端视频
     */
    public boolean playVideo(CCStream remoteStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{remoteStream}, this, changeQuickRedirect, false, 137,
                new Class[]{CCStream.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/playVideo?" + "streamId=" + (remoteStream != null ? remoteStream.getStreamId() : "null"));
        // true resumes video. The return value is always false and does not report whether
        // anything was done.
        if (liveManager != null && remoteStream != null) {
            liveManager.muteRemoteVideoStream(remoteStream, true);
        }
        return false;
    }

    /**
     * 设置本地视图镜像
     */
    public void setVideoMirrorMode(final int mode) {
        if (PatchProxy.proxy(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 138,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-6/setVideoMirrorMode?" + "mode" + mode);
        // No-op once liveManager has been destroyed by leave.
        if (liveManager != null) {
            liveManager.setVideoMirrorMode(mode);
        }
    }

    /**
     * 离开房间
     */
    public synchronized void leave(
            final CCAtlasCallBack<Void> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 139,
                new Class[]{CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        try {
            Tools.log("CCAtlasClient", "1-7/leave");
            // The log report goes first because clearState later nulls roomContext and
            // interactBean, and the room and user ids for the report key are read before that.
            this.reportLog();
            // Any group query still in flight is cancelled and dropped, so its response cannot
            // arrive after the room is torn down.
            if (queryGroupRequest != null) {
                queryGroupRequest.cancleRequest();
                queryGroupRequest = null;
            }
            // Local publishing is stopped while liveManager still exists, before the engine is
            // destroyed below.
            unLocalPublish(null);
            // The logout request is sent only when user cache clearing was requested.
            if (clearUserCache) {
                this.logout();
            }
            this.closePlayer();
            // liveManager is set to null after destroy so later calls take their null-guarded
            // paths. Subscribe methods that do not guard it would throw instead.
            if (liveManager != null) {
                liveManager.destroy();
                liveManager = null;
            }
            // clearState releases the socket, session, MQTT and IM singletons, so they are gone
            // before the heartbeat timer stops.
            this.clearState();
            this.stopHeartTimer();
            if (cupNumMap != null) {
                cupNumMap.clear();
            }
            if (cupCounts != null) {
                cupCounts.clear();
            }
            this.resetGroupState();
            if (docControl != null) {
                docControl.destroy();
                docControl = null;
            }
            // The callback is called only if every step above completed. Any exception is caught
            // and printed, and the callback is then never called, so callers cannot rely on it to
            // signal completion.
            if (callback != null) {
                callback.onSuccess(null);
            }
        } catch (Exception e) {
            // Errors are swallowed, so leave never throws. A teardown that is only partly done
            // stays partly done.
            e.printStackTrace();
        }
    }


    /**
     * 清除本地数据
     */
    private void clearState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 140, new Class[0],
                void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-7/disconnectSocket");
        // 清除回调
        surfaceViews.clear();
        callbacks.clear();
        userIds.clear();

        // 回调数组保存的监听管理集合
        mNotifyRemoteStreams.clear();
        subscribedStreams.clear();
        removedStreams.clear();
        mSubableRemoteStreams.clear();
        subRemoteStreams.clear();
        mAllRemoteStreams.clear();
        mJoinedStreams.clear();

        // These two lists are static, so clearing them affects every user of the class, not just
        // this instance.
        pendingRoomIds.clear();
        handledMsgIds.clear();

        // 外部监听
        mClientObserver = null;
        // roomContext is volatile, so other threads see the null as soon as it is written.
        roomContext = null;
        interactBean = null;
        domSyncBackupListener = null;
        customCallback = null;
        isDoubleTeacher = false;
        mediaSyncListener = null;
        teacherGoListener = null;
        interactListener = null;
        audienceUserListener = null;
        ballotListener = null;
        answerNamedListener = null;
        joinCallBack = null;
        practiceListener = null;
        brainStormListener = null;
        classStatusListener = null;
        pptTriggerListener = null;
        followUpdateListener = null;
        interWramMediaListener = null;
        interludeMediaListener = null;
        chatListener = null;

        // 内部监听
        mPageMsgIds.clear();
        lockListener = null;
        mediaListener = null;
        joinSoundListener = null;

        // 释放各项服务
        CCSocketManager.getInstance().release();
        ClassroomSession.getInstance().release();
        MqttManager.getInstance().disconnect();
        IMManager.getInstance().release();
    }

    /**
     * 上报日志
     */
    private void reportLog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 141, new Class[0],
                void.class).isSupported) {
            return;
        }
        String roomId = getRoomId();
        String userid = getUserIdInPusher();
        // No report is sent without both ids. An empty string counts as missing, the same as null.
        if (roomId == null || roomId.length() == 0) {
            Tools.log("reportLog?roomId == null");
            return;
        }
        if (userid == null || userid.length() == 0) {
            Tools.log("reportLog?userid == null");
            return;
        }
        // The key joins the ids with an underscore. For example, room "r1" and user "u9" give
        // "r1_u9".
        String key = roomId + "_" + userid;
        CCClassLogManager.getInstance().reportLogInfo(key,
                new CCLogRequestCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object object) {
                        // The response object is cast to String, so a non-string result throws
                        // ClassCastException here.
                        onReportResponse((String) object);
                    }

                    /**
                     * 上传日志信息
                     */
                    public void onReportResponse(String response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 397,
                                new Class[]{String.class}, void.class).isSupported) {
                            return;
                        }
                        Tools.log("reportLog?response");
                    }

                    /**
                     * 上报日志错误信息
                     */
                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMessage}, this,
                                changeQuickRedirect, false, 398,
                                new Class[]{int.class, String.class}, void.class).isSupported) {
                            return;
                        }
                        Tools.log("reportLog?errorCode=" + errorCode + "&errorMsg=" + errorMessage);
                    }
                });
    }

    /**
     * 登出SDK请求方法
     */
    private void logout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 142, new Class[0],
                void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "logOut");
        // The request is created and nothing is done with its result. The success and failure
        // handlers are empty.
        new CCLogoutRequest(accountId,
                new CCRequestCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object object) {
                        // Same String cast as the log report. The handler it calls does nothing.
                        onLogoutResponse((String) object);
                    }

                    public void onLogoutResponse(String response) {
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                    }
                });
    }

    //  监听回调

    public void setOnServerListener(OnServerListener listener) {
        this.mServerListener = listener;
    }

    public void setOnFollowUpdateListener(OnFollowUpdateListener listener) {
        this.followUpdateListener = listener;
    }

    public void setOnTeacherDownListener(OnTeacherDownListener listener) {
        this.mTeacherDownListener = listener;
    }

    public void setOnReceiveNamedListener(OnReceiveNamedListener listener) {
        this.mReceiveNamedListener = listener;
    }

    public void setOnStartNamedListener(OnStartNamedListener listener) {
        this.mStartNamedListener = listener;
    }

    public void setOnAnswerNamedListener(OnAnswerNamedListener listener) {
        this.answerNamedListener = listener;
    }

    public void setOnRoomTimerListener(OnRoomTimerListener listener) {
        this.mRoomTimerListener = listener;
    }

    public void setOnRollCallListener(OnRollCallListener listener) {
        this.mRollCallListener = listener;
    }

    public void setOnBrainStomListener(OnBrainStomListener listener) {
        this.brainStormListener = listener;
    }

    public void setOnBallotListener(OnBallotListener listener) {
        this.ballotListener = listener;
    }

}
