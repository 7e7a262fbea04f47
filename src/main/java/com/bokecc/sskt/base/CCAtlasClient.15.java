package com.bokecc.sskt.base;
import android.content.Context;
import android.view.SurfaceView;
import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.utils.Tools;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStartBean;
import com.bokecc.sskt.base.bean.CCSubScriptionBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.callback.OnUserCountUpdateListener;
import com.bokecc.sskt.base.common.exception.ApiException;
import com.bokecc.sskt.base.common.exception.StreamException;
import com.bokecc.sskt.base.common.network.net.EasyCall;
import com.bokecc.sskt.base.common.network.net.EasyCallback;
import com.bokecc.sskt.base.common.network.net.EasyResponse;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.common.util.ConnectionStatsWrapper;
import com.bokecc.sskt.base.common.util.ObjectHelper;
import com.bokecc.sskt.base.common.util.ParseUtil;
import com.bokecc.sskt.base.im.IMManager;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.stream.bean.CCStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播活动类
 *
 */
public final class CCAtlasClient {

    /**
     * Shared by all instances and reported as the audio bitrate in both the publish and unpublish
     * reports.
     */
    private static int mAudioBitrate = 50;

    @Deprecated
    public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams;
    @Deprecated
    public CopyOnWriteArrayList<SubscribeRemoteStream> mNotifyRemoteStreams;
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;

    private Context context;
    private CopyOnWriteArrayList<CCStream> subscribedStreams;
    private CopyOnWriteArrayList<CCStream> removedStreams;
    private CCInteractBean interactBean;
    private CopyOnWriteArrayList<CCSubScriptionBean> mSubscriptionBeans;
    private int speakStatus;
    private volatile RoomContext roomContext;
    private ArrayList<String> userIds;
    private int role;
    private OnOperationDocListener operationDocListener;
    private OnUserCountUpdateListener userCountUpdateListener;
    private BaseLiveManager liveManager;
    private int frameRate;
    private int mVideoBitrate;
    private String userId;
    private int resolution;
    private boolean published;
    private List<EasyCall> pendingCalls;
    private RoomApi api;

    private static class InstanceHolder {
        /**
         * Lazy holder: the singleton is built on first access, using the context from
         * CCInteractSDK, so the SDK must be initialised before this holder is touched.
         */
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    /**
     * 释放方法
     */

    @Deprecated
    public void changeDomainRelease() {
        // Clears every stream list and the room state, then releases the socket and IM singletons;
        // a later use of this client needs fresh room data.
        mNotifyRemoteStreams.clear();
        subscribedStreams.clear();
        removedStreams.clear();
        mSubableRemoteStreams.clear();
        mAllRemoteStreams.clear();
        // roomContext is volatile, so other threads see it become null at once, and
        // getRoomUserList returns null afterwards.
        roomContext = null;
        interactBean = null;
        userIds.clear();
        CCSocketManager.getInstance().release();
        IMManager.getInstance().release();
    }

    /**
     * 创建本地流
     */
    @Deprecated
    public void createLocalStream(Context context, int width, boolean option) throws StreamException{
        createLocalStream(width);
    }
    
    /**
     * 切换前后摄像头
     */

    public boolean setCameraType(boolean cameraType) {
        if (liveManager != null) {
            return liveManager.setCameraType(cameraType);
        }
        return false;
    }

    /**
     * 设置本地预览水平镜像
     *
     * @param localSurfaceView 本地采集视图
     * @param isMirror         是否镜像
     */
    @Deprecated
    public void setMirror(SurfaceView localSurfaceView, boolean isMirror) throws StreamException{
        setLocalVideoMirror(isMirror);
    }

    /**
     * 开启视频
     */
    @Deprecated
    public void attachLocalCameraStram(SurfaceView surfaceView) throws StreamException {
        // The SurfaceView argument is ignored; preview starts on the stored context with mode 2.
        startPreview(context, 2);

    }

    /**
     * 关闭视频
     */
    @Deprecated
    public void detachLocalCameraStram(SurfaceView surfaceView) throws StreamException{
        stopPreview();
    }

    /**
     * 关闭本地流
     */
    @Deprecated
    public void closeLocalCameraStream() {
        resetDeprecatedState();
    }

    /**
     * 切换摄像头
     */
    @Deprecated
    public void switchCamera(final CCAtlasCallBack<Boolean> result) {
        switchCamera();
    }

    /**
     * 发布直播流
     */
    @Deprecated
    public void switchOnPublish(final CCAtlasCallBack<Void> result) {
        getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
            @Override
            public void onSuccess(CCStartBean ccStartBean) {
                try {
                    // Only publishes when the server reports the room as started and the role is 0
                    // or 4; in every other case the call does nothing and the result callback is
                    // never invoked.
                    if (ccStartBean.getStart() && (role == 0 || role == 4)) {
                        setResolution(resolution);
                        api.reportPublish(interactBean.getRoom().getRoomId(), interactBean.getUserId(), String.valueOf(interactBean.getAid()), mVideoBitrate, mAudioBitrate, frameRate, System.currentTimeMillis(), null);
                        // The speak status is sent as the string "1". The result callback fires
                        // only once this update succeeds, and a failed update is silently dropped.
                        assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", String.valueOf(interactBean.getAid()), new CCAtlasCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                if (result != null) {
                                    result.onSuccess(null);
                                }

                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {

                            }
                        });
                        // published is set to true as soon as the request is issued, without
                        // waiting for the speak-status update; a failure of that update does not
                        // roll the flag back.
                        published = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * 发布直播流
     */
    @Deprecated
    public synchronized void publish(boolean isStream, CCAtlasCallBack<Void> result) {
        publish(result);
    }

    /**
     * 取消发布直播流
     */
    @Deprecated
    public synchronized void switchSpeakUnpublish(final CCAtlasCallBack<Void> result) {
        // The resolution setting is reapplied before reporting, matching the publish path, so both
        // reports carry the same video settings.
        setResolution(resolution);
        published = false;
        // The unpublish report is fire-and-forget (null callback), and success is reported to the
        // caller right away, whatever the server answers.
        api.reportUnpublish(interactBean.getRoom().getRoomId(), interactBean.getUserId(), String.valueOf(interactBean.getAid()), mVideoBitrate, mAudioBitrate, System.currentTimeMillis(), null);
        callbackSuccess(result, null);
    }

    /**
     * 直播流异常时取消发布，仅在直播中生效
     */
    @Deprecated
    public synchronized void StreamExceptionUnpublish(final CCAtlasCallBack<Void> result) {
        // Outside a live room this returns with no callback at all, so callers cannot tell it
        // apart from a pending request.
        if (!isRoomLive())
            return;
        // The result callback is invoked only on success; failures are only logged.
        unLocalPublish(new CCAtlasCallBack<Void>() {

            @Override
            public void onSuccess(Void aVoid) {
                if (result != null) {
                    result.onSuccess(null);
                }
                Tools.log("CCAtlasClient", "---->onSuccess: " + "StreamExceptionUnpublish");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Tools.log("CCAtlasClient", "---->onFailure: " + "StreamExceptionUnpublish");
            }
        });
    }

    /**
     * 获取当前发布状态
     */
    @Deprecated
    public int getSpeakStatus() {
        return speakStatus;
    }

    /**
     * 只校验流不为空
     */
    @Deprecated
    public void getRegion(final CCStream stream, final CCAtlasCallBack<String> result) {
        // Only checks the stream for null and throws on null; the result callback is never called,
        // so callers must not wait on it.
        ObjectHelper.requireNonNull(stream, "stream == null");
    }

    /**
     * 取消订阅音频
     */
    @Deprecated
    public void pauseAudio(final CCStream stream, final CCAtlasCallBack<Void> result) {
        pauseAudio(stream);
    }

    /**
     * 订阅音频
     */
    @Deprecated
    public void playAudio(final CCStream stream, final CCAtlasCallBack<Void> result) {
        playAudio(stream);
    }

    /**
     * 取消订阅视频
     */
    @Deprecated
    public void pauseVideo(final CCStream stream, final CCAtlasCallBack<Void> result) {
        pauseVideo(stream);
    }

    /**
     * 订阅视频
     */
    @Deprecated
    public void playVideo(final CCStream stream, final CCAtlasCallBack<Void> result) {
        playVideo(stream);
    }

    /**
     * 只比对订阅流的ID，不产生回调
     */
    @Deprecated
    public void getConnectionSubStats(final CCStream stream, final CCAtlasCallBack<ConnectionStatsWrapper> result) {
        if (mSubscriptionBeans.size() > 0) {
            for (int i = 0; i < mSubscriptionBeans.size(); i++) {
                // The comparison result is discarded and the callback is never invoked. A null
                // stream still throws NullPointerException when the list is non-empty.
                mSubscriptionBeans.get(i).getStream().getStreamId().equals(stream.getStreamId());
            }
        }
    }

    /**
     * 连麦控制
     */

    @Deprecated
    public void setTalkerAudio(final int audioStatus) {
        // With no interact info there is no user or room to address, so the request is skipped
        // silently.
        if (interactBean == null) {
            return;
        }

        // Both response handlers are empty, so the caller learns nothing about success or failure
        // of the audio change.
        api.setTalkerAudio(interactBean.getUserId(), interactBean.getRoom().getRoomId(),
                audioStatus, new EasyCallback() {
                    @Override
                    public void onFailure(EasyCall request, Throwable e) {
                    }

                    @Override
                    public void onResponse(EasyCall request, EasyResponse response) {
                    }
                });

    }

    /**
     * 开始录制
     */

    @Deprecated
    public void recordStart(final CCAtlasCallBack<Void> callback) {
        // Without a cached live id it is fetched from the server first, and the "liveid" field of
        // that reply is used. optString yields an empty string when the field is absent, and the
        // record request is then sent with it.
        if (interactBean.getLiveId() == null) {
            api.getLiveInfo(interactBean.getRoom().getRoomId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall request, EasyResponse response) {
                    try {
                        JSONObject jsonobj = ParseUtil.getJsonObj(response.string());
                        EasyCall easyCall = api.startRecord(jsonobj.optString("liveid"), new EasyCallback() {
                            @Override
                            public void onResponse(EasyCall request, EasyResponse response) {
                                String s = response.string();
                                try {
                                    // The body is parsed only to validate it. A parse or API error
                                    // maps to failure code 1004, as do transport errors.
                                    ParseUtil.getJsonObj(s);
                                    callbackSuccess(callback, null);
                                } catch (Exception e) {
                                    callbackFailure(1004,
                                            e.getMessage(), callback);
                                }
                            }

                            @Override
                            public void onFailure(EasyCall request, Throwable e) {
                                callbackFailure(1004, e.getMessage(),
                                        callback);
                            }
                        });
                        // Calls are kept in pendingCalls so they can be tracked later; the list
                        // only grows here.
                        pendingCalls.add(easyCall);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ApiException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onFailure(EasyCall request, Throwable e) {

                }
            });
        } else {
            EasyCall easyCall = api.startRecord(interactBean.getLiveId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall request, EasyResponse response) {
                    String s = response.string();
                    try {
                        ParseUtil.getJsonObj(s);
                        callbackSuccess(callback, null);
                    } catch (Exception e) {
                        callbackFailure(1004,
                                e.getMessage(), callback);
                    }
                }

                @Override
                public void onFailure(EasyCall request, Throwable e) {
                    callbackFailure(1004, e.getMessage(),
                            callback);
                }
            });
            pendingCalls.add(easyCall);
        }
    }

    /**
     * 结束录制
     */
    @Deprecated
    public void recordEnd(final CCAtlasCallBack<Void> callback) {
        // Same two-step flow as recordStart: fetch the live id when it is not cached, then call
        // endRecord with it.
        if (interactBean.getLiveId() == null) {
            api.getLiveInfo(interactBean.getRoom().getRoomId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall request, EasyResponse response) {

                    try {
                        JSONObject jsonobj = ParseUtil.getJsonObj(response.string());
                        EasyCall easyCall = api.endRecord(jsonobj.optString("liveid"), new EasyCallback() {
                            @Override
                            public void onResponse(EasyCall request, EasyResponse response) {
                                // The body is read but not validated, unlike start, pause and
                                // resume, so any completed response counts as success.
                                response.string();
                                callbackSuccess(callback, null);
                            }

                            @Override
                            public void onFailure(EasyCall request, Throwable e) {
                                callbackFailure(1004, e.getMessage(),
                                        callback);
                            }
                        });
                        pendingCalls.add(easyCall);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ApiException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onFailure(EasyCall request, Throwable e) {

                }
            });
        } else {
            EasyCall easyCall = api.endRecord(interactBean.getLiveId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall request, EasyResponse response) {
                    response.string();
                    callbackSuccess(callback, null);
                }

                @Override
                public void onFailure(EasyCall request, Throwable e) {
                    callbackFailure(1004, e.getMessage(),
                            callback);
                }
            });
            pendingCalls.add(easyCall);
        }
    }

    /**
     * 暂停录制
     */
    @Deprecated
    public void recordPause(final CCAtlasCallBack<Void> callback) {
        // Same flow as recordStart, but calls pauseRecord. Errors from the live-info step are
        // swallowed without a callback.
        if (interactBean.getLiveId() == null) {
            api.getLiveInfo(interactBean.getRoom().getRoomId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall request, EasyResponse response) {

                    try {
                        JSONObject jsonobj = ParseUtil.getJsonObj(response.string());
                        EasyCall easyCall = api.pauseRecord(jsonobj.optString("liveid"), new EasyCallback() {
                            @Override
                            public void onResponse(EasyCall request, EasyResponse response) {
                                String s = response.string();
                                try {
                                    ParseUtil.getJsonObj(s);
                                    callbackSuccess(callback, null);
                                } catch (Exception e) {
                                    callbackFailure(1004,
                                            e.getMessage(), callback);
                                }
                            }

                            @Override
                            public void onFailure(EasyCall request, Throwable e) {
                                callbackFailure(1004, e.getMessage(),
                                        callback);
                            }
                        });
                        pendingCalls.add(easyCall);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ApiException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onFailure(EasyCall request, Throwable e) {

                }
            });
        } else {
            EasyCall easyCall = api.pauseRecord(interactBean.getLiveId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall request, EasyResponse response) {
                    String s = response.string();
                    try {
                        ParseUtil.getJsonObj(s);
                        callbackSuccess(callback, null);
                    } catch (Exception e) {
                        callbackFailure(1004,
                                e.getMessage(), callback);
                    }
                }

                @Override
                public void onFailure(EasyCall request, Throwable e) {
                    callbackFailure(1004, e.getMessage(),
                            callback);
                }
            });
            pendingCalls.add(easyCall);
        }
    }


    /**
     * 恢复录制
     */
    @Deprecated
    public void recordResume(final CCAtlasCallBack<Void> callback) {
        // Unlike the other record calls there is no fallback to fetch the live id; a null cached
        // id is passed straight to the API, and a null interactBean throws here.
        EasyCall easyCall = api.resumeRecord(interactBean.getLiveId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall request, EasyResponse response) {

                String s = response.string();
                try {
                    ParseUtil.getJsonObj(s);
                    callbackSuccess(callback, null);
                } catch (Exception e) {
                    callbackFailure(1004, e.getMessage(),
                            callback);
                }
            }

            @Override
            public void onFailure(EasyCall request, Throwable e) {
                callbackFailure(1004, e.getMessage(),
                        callback);
            }
        });
        pendingCalls.add(easyCall);
    }


    /**
     * 获取房间内用户列表
     */
    @Deprecated
    public ArrayList<CCUser> getRoomUserList() {
        // Returns null rather than an empty list before the room context is set, so callers must
        // check for null.
        if (roomContext == null) {
            return null;
        } else {
            return roomContext.getOnLineUsers();
        }
    }

    /**
     * 获得视频放大的用户
     */
    @Deprecated
    public String getVideoZoom() {
        checkSdkInit();
        String zoomId = null;

        // Without interact info the local userId is returned as the zoomed user.
        if (interactBean == null) {
            zoomId = userId;
        } else {
            String streamId = interactBean.getVideZoom();
            // The video zoom value is a stream id that is mapped back to its owner. An empty
            // value, or no room context or user list, leaves the result null.
            if (roomContext != null && roomContext.getOnLineUsers() != null && !Objects.equals(streamId, "")) {
                for (CCUser user : roomContext.getOnLineUsers()) {
                    // A user whose stream id is null throws NullPointerException here. When no
                    // stream matches, the result stays null.
                    if (user.getStreamId().equals(streamId)) {
                        zoomId = user.getUserId();
                        break;
                    }
                }
            }
        }

        return zoomId;
    }

    /**
     * 获得回看地址
     */
    @Deprecated
    public void getPlayerVideoUrl(String vid, final CCAtlasCallBack<String> callBack) {
        api.getPlayUrl(userId, vid, new EasyCallback() {
            @Override
            public void onResponse(EasyCall request, EasyResponse response) {
                String jsonObj = response.string();
                try {
                    // The URL is read from data.app_playurl. A missing or null field yields a null
                    // URL, which is still reported as success.
                    JSONObject jsonobj = ParseUtil.getJsonObj(jsonObj).getJSONObject("data");
                    String url = null;
                    if (!jsonobj.isNull("app_playurl")) {
                        url = jsonobj.getString("app_playurl");
                    }
                    callbackSuccess(callBack, url);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable e) {
                // Transport failures are logged only; callBack receives nothing.
                Tools.log("CCAtlasClient", "onFailure: " + e.getMessage());
            }
        });
    }
}
