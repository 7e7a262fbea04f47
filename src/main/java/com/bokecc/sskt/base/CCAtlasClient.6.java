package com.bokecc.sskt.base;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStartBean;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.common.exception.StreamException;
import com.bokecc.sskt.base.common.log.CCYktLogManager;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.user.SpeakResultRequest;
import com.bokecc.sskt.base.common.network.user.StopLiveRequest;
import com.bokecc.sskt.base.common.network.user.StreamStartRequest;
import com.bokecc.sskt.base.common.network.user.StreamStopRequest;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.stream.bean.CCStream;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CCAtlasClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String userId;
    private int role;
    private int resolution;
    private Context context;
    private CCInteractBean interactBean;
    private BaseLiveManager liveManager;
    private boolean published;
    private boolean channelJoined = false;
    private boolean isLowStream;
    private boolean audioNotUpdate;
    private OnOperationDocListener operationDocListener;
    private boolean mAutoSubscribe;
    @Deprecated
    private boolean mLegacyFlag;
    private final HashMap<Object, SurfaceView> surfaceViews;
    private final HashMap<Object, CCAtlasCallBack> callbacks;
    private CopyOnWriteArrayList<CCStream> subscribedStreams;
    private CopyOnWriteArrayList<CCStream> removedStreams;
    /**
     * This value is static, so it is shared by all instances.
     */
    private static int mAudioBitrate = 50;
    private int mVideoBitrate;

    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The singleton is built lazily, on first access to the holder, using the SDK's context.
         */
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    /**
     * 停止直播
     */
    public void stopLive(final CCAtlasCallBack<Void> callback) {
        // Every public entry point first gives a hot patch the chance to replace the method. When
        // the patch handles the call, the body below is skipped, and for value-returning methods
        // its result is returned.
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 101, new Class[]{CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/stopLive");
        // 1009 means there is no room info, so no stop request can be built.
        if (interactBean == null) {
            callback.onFailure(1009, "ERR_NO_InteractBean");
            return;
        }
        // The live status is set to 0 and the local state reset only after the server confirms the
        // stop. A failed request leaves both as they were.
        new StopLiveRequest(interactBean.getRoom().getRoomId(), userId, new CCRequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 391, new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                interactBean.setLiveStatus(0);
                resetAfterStopLive();
                callback.onSuccess(null);
                CCYktLogManager.stopLiveLog(true);
            }

            @Override
            public void onFailure(int i, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), msg}, this, changeQuickRedirect, false, 392, new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                callback.onFailure(i, msg);
                CCYktLogManager.stopLiveLog(false);
            }
        });
    }

    /**
     * 开始直播
     */
    public synchronized void publish(final CCAtlasCallBack<Void> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 102, new Class[]{CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/publish");
        // The server's live state is checked before any channel or publish work starts.
        getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onSuccess(CCStartBean startBean) {
                if (PatchProxy.proxy(new Object[]{startBean}, this, changeQuickRedirect, false, 393, new Class[]{CCStartBean.class}, void.class).isSupported) {
                    return;
                }
                // If already published, this reports success again without rejoining or restarting
                // the publish.
                if (published) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    // Nothing is published unless the server reports the live as started.
                    // Otherwise the call fails with 1008.
                    if (startBean.getStart()) {
                        if (liveManager != null) {
                            // Role 0 only joins the channel and never publishes. Other roles join
                            // only if not already joined, then start publishing.
                            if (role == 0) {//观众模式下直接调用joinChannel
                                liveManager.joinChannel();
                            } else {
                                if (!channelJoined) {
                                    liveManager.joinChannel();
                                }
                                liveManager.startPublish();
                            }
                            callback.onSuccess(null);
                        } else {
                            // 1006 means the stream manager has not been created.
                            callback.onFailure(1006, "joinChannel:streamManager=null!");
                        }
                    } else {
                        callback.onFailure(1008, "Live does not start");
                    }
                }
            }

            public void onFailure(int i, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), msg}, this, changeQuickRedirect, false, 394, new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                callback.onFailure(i, msg);
            }
        });
    }

    /**
     * 结束直播
     */
    public synchronized void unPublish(CCAtlasCallBack<Void> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 103, new Class[]{CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/unPublish");
        // The preview is always stopped. The publish is stopped, and the stream-stop report sent,
        // only when this client had published.
        if (liveManager != null) {
            liveManager.stopPreview();
            if (published) {
                liveManager.stopPublish();
            }
        }
        if (published) {
            reportStreamStop();
        }
        // The client is marked unpublished and success is reported even when liveManager is null.
        published = false;
        callbackSuccess(callback, null);
    }

    private void reportStreamStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 104, new Class[0], void.class).isSupported) {
            return;
        }
        if (interactBean == null) {
            return;
        }

        // Reports the current stream id together with the stored bitrates and resolution. Nothing
        // is sent when interactBean is null.
        new StreamStartRequest(interactBean.getRoom().getRoomId(),
                interactBean.getUserId(),
                liveManager.getStreamId(),
                interactBean.getLiveId(),
                mVideoBitrate,
                mAudioBitrate,
                resolution);
    }

    private void reportStreamStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 105, new Class[0], void.class).isSupported) {
            return;
        }
        if (interactBean == null) {
            return;
        }

        // Mirrors the start report, with the same fields, so the server can pair the two.
        new StreamStopRequest(interactBean.getRoom().getRoomId(),
                interactBean.getUserId(),
                liveManager.getStreamId(),
                interactBean.getLiveId(),
                mVideoBitrate,
                mAudioBitrate,
                resolution);
    }

    /**
     * 上传连麦发布状态
     */
    public void updateLianmaiStatusRequest(String streamId, String messageId) {
        if (PatchProxy.proxy(new Object[]{streamId, messageId}, this, changeQuickRedirect, false, 106, new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/updateLianmaiStatusRequest?streamId=" + streamId + "&publishResult=" + messageId);
        if (interactBean == null) {
            return;
        }
        // The start time is passed to the mic-result log on both outcomes.
        final long startTime = System.currentTimeMillis();
        new SpeakResultRequest(role, interactBean.getRoom().getRoomId(), interactBean.getLiveId(), interactBean.getUserId(), streamId, messageId,
                new CCRequestCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    public void onSuccess(Object obj) {
                        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 395, new Class[]{Object.class}, void.class).isSupported) {
                            return;
                        }
                        // mLegacyFlag records whether the last mic-status upload succeeded.
                        mLegacyFlag = true;
                        if (interactBean != null) {
                            // Success is logged with code 200 and an empty message; failure is
                            // logged with 400 and the server's message.
                            CCYktLogManager.updateMicResult(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getAid(), 200, "", startTime);
                        }
                    }

                    public void onFailure(int i, String msg) {
                        if (PatchProxy.proxy(new Object[]{new Integer(i), msg}, this, changeQuickRedirect, false, 396, new Class[]{int.class, String.class}, void.class).isSupported) {
                            return;
                        }
                        mLegacyFlag = false;
                        // A failed mic-status upload takes down a local publish, so the client
                        // does not stay on air while the server has not recorded it.
                        if (published) {
                            unpublish(null);
                        }
                        if (interactBean == null) {
                            return;
                        }
                        // The room is checked here as well, because the failure log reads the room
                        // id.
                        if (interactBean.getRoom() == null) {
                            return;
                        }
                        CCYktLogManager.updateMicResult(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getAid(), 400, msg, startTime);
                    }
                });
    }

    /**
     * 设置直播分辨率
     */
    public void setResolution(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 107, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Defaults to portrait rendering.
        setResolution(i, true);
    }

    public void setResolution(int i, boolean isVideoRenderPortrait) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Byte(isVideoRenderPortrait ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 108, new Class[]{int.class, boolean.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/setResolution?resolution=" + i + "&isVideoRenderPortrait=" + isVideoRenderPortrait);
        // Any height other than the four supported ones is replaced with the room default before
        // capping. For example, a request of 360 falls back to getDefaultResolution().
        if (240 != i && 480 != i
                && 720 != i && 1080 != i) {
            i = getDefaultResolution();
        }

        // A missing interactBean makes this throw, and the catch leaves i at the value picked
        // above, so the room cap is skipped rather than failing the call.
        try {
            // Caps the requested height at the room's default. For example, a request of 1080 in a
            // room whose default is 720 becomes 720, while 480 stays 480. An unknown default
            // leaves i as it is.
            int default_resolution = interactBean.getDefault_resolution();
            if (default_resolution == 1080) {
                if (i > 1080) {
                    i = 1080;
                } else {
                    //保持 i 不变
                }
            } else if (default_resolution == 720) {
                if (i > 720) {
                    i = 720;
                } else {
                    //保持 i 不变
                }
            } else if (default_resolution == 480) {
                if (i > 480) {
                    i = 480;
                } else {
                    //保持 i 不变
                }
            } else if (default_resolution == 240) {
                if (i > 240) {
                    i = 240;
                } else {
                    //保持 i 不变
                }
            } else {
                //保持 i 不变
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The resolution and bitrate are stored even when there is no liveManager, so the stream
        // start and stop reports still carry them.
        resolution = i;
        // The video bitrate follows the final height: up to 240 gives 250, up to 480 gives 500, up
        // to 720 gives 800, and anything above gives 2000. The audio bitrate stays at the static
        // 50.
        if (i <= 240) {
            mVideoBitrate = 250;
        } else if (i <= 480) {
            mVideoBitrate = 500;
        } else if (i <= 720) {
            mVideoBitrate = 800;
        } else {
            mVideoBitrate = 2000;
        }

        if (liveManager != null) {
            liveManager.setResolution(i, isVideoRenderPortrait);
        }
    }

    /**
     * 获取课堂支持的分辨率
     */
    public int[] getResolution() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 109, new Class[0], int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/getResolution");
        // With no room info every supported height is offered. Otherwise the list holds each
        // height up to the room default, and an unknown default also gets the full list.
        if (interactBean == null) {
            return new int[]{
                    240,
                    480,
                    720,
                    1080
            };
        }

        int default_resolution = interactBean.getDefault_resolution();
        if (default_resolution == 240) {
            return new int[]{240};
        } else if (default_resolution == 480) {
            return new int[]{240, 480};
        } else if (default_resolution == 720) {
            return new int[]{240, 480, 720};
        } else if (default_resolution == 1080) {
            return new int[]{240, 480, 720, 1080};
        } else {
            return new int[]{240, 480, 720, 1080};
        }
    }

    /**
     * 获取课堂推流默认分辨率
     */
    public int getDefaultResolution() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 110, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/getDefaultResolution");
        // 240 is returned when no interactBean has been set.
        int defaultResolution = 240;
        if (interactBean != null) {
            defaultResolution = interactBean.getDefault_resolution();
            if (defaultResolution == 240
                    || defaultResolution == 480
                    || defaultResolution == 720
                    || defaultResolution == 1080) {
                //保持默认分辨率不变
            } else {
                // An unsupported server default is snapped to 720 if it is above 720, and to 240
                // otherwise. For example, 900 becomes 720 and 360 becomes 240.
                if (defaultResolution > 720) {
                    defaultResolution = 720;
                } else {
                    defaultResolution = 240;
                }
            }
        }
        return defaultResolution;
    }

    /**
     * 设置app display orientation
     */
    public boolean setAppOrientation(boolean isPortrait) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isPortrait ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 111, new Class[]{boolean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/setAppOrientation?isPortrait=" + isPortrait);
        if (liveManager != null) {
            // Portrait maps to orientation 0 and landscape to 1. The boolean return tells the
            // caller whether a live manager was there to apply it.
            if (isPortrait) {
                //竖屏
                liveManager.setAppOrientation(0);
            } else {
                //横屏
                liveManager.setAppOrientation(1);
            }
            return true;
        } else {
            return false;
        }
    }

    public boolean setAppOrientation(int orientation) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 112, new Class[]{int.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/setAppOrientation?orientation=" + orientation);
        if (liveManager != null) {
            liveManager.setAppOrientation(orientation);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置本地视频渲染旋转方向
     */
    public void setLocalVideoOrientation(int rotation, int renderFilter) {
        if (PatchProxy.proxy(new Object[]{new Integer(rotation), new Integer(renderFilter)}, this, changeQuickRedirect, false, 113, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/setLocalVideoOrientation?rotation=" + rotation + "&orientation=" + renderFilter);
        // Only the rotation is applied, through the app-orientation call. renderFilter is only
        // logged.
        if (liveManager != null) {
            liveManager.setAppOrientation(rotation);
        }
    }

    /**
     * 设置本地视频是否镜像
     */
    public boolean setLocalVideoMirror(boolean mirror) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(mirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 114, new Class[]{boolean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/setLocalVideoMirror?mirror=" + mirror);
        if (liveManager != null) {
            liveManager.setLocalVideoMirrorMode(mirror);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 切换前置/后置摄像头
     */
    public boolean switchCamera() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 115, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/switchCamera");
        if (liveManager != null) {
            return liveManager.switchCamera();
        }
        return false;
    }

    /**
     * 开启视频
     *
     * @param isDoBroadcast true 是否主动广播
     */
    public void enableVideo(boolean isDoBroadcast) {
        if (PatchProxy.proxy(new Object[]{new Byte(isDoBroadcast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 116, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/enableVideo?isDoBroadcast=" + isDoBroadcast);
        if (liveManager != null) {
            liveManager.enableLocalVideo(true);
        }
        // The same flag is set whether video is turned on or off.
        mAutoSubscribe = true;
        // Other participants are told only when a broadcast is requested and room info exists.
        // Type 1 in applyMediaAllowed marks video, while the audio methods pass 0.
        if (isDoBroadcast && interactBean != null) {
            applyMediaAllowed(true, 1);
            CCSocketManager.getInstance().sockettoggleVideo(true, interactBean.getUserId());
        }
    }

    /**
     * 关闭视频
     *
     * @param isDoBroadcast true 是否主动广播
     */
    public void disableVideo(boolean isDoBroadcast) {
        if (PatchProxy.proxy(new Object[]{new Byte(isDoBroadcast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 117, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/disableVideo?isDoBroadcast=" + isDoBroadcast);
        if (liveManager != null) {
            liveManager.enableLocalVideo(false);
        }
        mAutoSubscribe = true;
        if (isDoBroadcast && interactBean != null) {
            applyMediaAllowed(false, 1);
            CCSocketManager.getInstance().sockettoggleVideo(false, interactBean.getUserId());
        }
    }

    /**
     * 开启音频
     *
     * @param isDoBroadcast true 是否主动广播
     */
    public void enableAudio(boolean isDoBroadcast) {
        if (PatchProxy.proxy(new Object[]{new Byte(isDoBroadcast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 118, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/enableAudio?isDoBroadcast=" + isDoBroadcast);
        if (liveManager != null) {
            liveManager.enableLocalAudio(true);
        }

        // The same flag is set whether audio is turned on or off.
        audioNotUpdate = true;
        if (isDoBroadcast && interactBean != null) {
            applyMediaAllowed(true, 0);//媒体流开关状态通知
            CCSocketManager.getInstance().sockettoggleAudio(true, interactBean.getUserId());
        }
    }

    /**
     * 关闭音频
     *
     * @param isDoBroadcast true 是否主动广播
     */
    public void disableAudio(boolean isDoBroadcast) {
        if (PatchProxy.proxy(new Object[]{new Byte(isDoBroadcast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 119, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/disableAudio?isDoBroadcast=" + isDoBroadcast);
        if (liveManager != null) {
            liveManager.enableLocalAudio(false);
        }

        audioNotUpdate = true;
        if (isDoBroadcast && interactBean != null) {
            applyMediaAllowed(false, 0);
            CCSocketManager.getInstance().sockettoggleAudio(false, interactBean.getUserId());
        }
    }

    /**
     * 开启/关闭双流模式
     */
    public void enableDualStreamMode(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 120, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }

        // The request is ignored unless low-stream mode is set.
        if (isLowStream) {
            if (liveManager != null) {
                liveManager.enableDualStreamMode(enabled);
            }
        }
    }

    /**
     * 设置视图圆角
     */
    public View setViewCorner(View view, int corner) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(corner)}, this, changeQuickRedirect, false, 121, new Class[]{View.class, int.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Always returns null. The change is applied to the passed view in place.
        if (liveManager != null) {
            liveManager.setViewCorner(view, corner);
        }
        return null;
    }

    public View rotateView(View view, int corner, int rotation, int degree) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(corner), new Integer(rotation), new Integer(degree)}, this, changeQuickRedirect, false, 122, new Class[]{View.class, int.class, int.class, int.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Always returns null. A null view is skipped.
        if (liveManager != null && view != null) {
            liveManager.rotateView(view, corner, rotation, degree);
        }
        return null;
    }


    /**
     * 订阅流
     */
    public synchronized void SubscribeStream(CCStream remoteStream, int renderMode, CCAtlasCallBack<CCStream> callback) throws StreamException {
        if (PatchProxy.proxy(new Object[]{remoteStream, new Integer(renderMode), callback}, this, changeQuickRedirect, false, 123, new Class[]{CCStream.class, int.class, CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        // A plain subscribe is treated as a manual one (isAutoSubscribe false).
        SubscribeStream(remoteStream, renderMode, callback, false);
    }

    public synchronized void SubscribeStream(CCStream remoteStream, int renderMode, CCAtlasCallBack<CCStream> callback, boolean isAutoSubscribe) throws StreamException {
        if (PatchProxy.proxy(new Object[]{remoteStream, new Integer(renderMode), callback, new Byte(isAutoSubscribe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 124, new Class[]{CCStream.class, int.class, CCAtlasCallBack.class, boolean.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-6/SubscribeStream?renderMode=" + renderMode + "&mirror=" + isAutoSubscribe);
        if (interactBean == null) {
            throw new StreamException("InteractBean is null");
        }

        if (remoteStream == null) {
            throw new StreamException("remoteStream is null");
        }

        // A stream can be subscribed only once. A stream in removedStreams can never be subscribed
        // again by this client.
        if (subscribedStreams.contains(remoteStream)) {
            throw new StreamException("Can not subscribe to a stream that has been subscribed");
        }

        if (removedStreams.contains(remoteStream)) {
            throw new StreamException("Can not subscribe to a stream that has been removed");
        }

        // Remote video and audio are muted before the renderer is set up, so nothing plays until
        // they are explicitly unmuted.
        liveManager.muteRemoteVideoStream(remoteStream, true);
        liveManager.muteRemoteAudioStream(remoteStream, true);
        //解码这个流(视频、音频)
        SurfaceView surfaceView = liveManager.setupRemoteVideo(context, remoteStream, renderMode, isAutoSubscribe);
        // The stream is recorded, and the callback stored, only when a view was created. On
        // failure the callback is never invoked, and the stream stays muted and unrecorded.
        if (surfaceView != null) {
            // Both the view and the callback are keyed by stream id, so they can be found again
            // later from that id.
            surfaceViews.put(remoteStream.getStreamId(), surfaceView);
            remoteStream.setSurfaceView(surfaceView);
            subscribedStreams.add(remoteStream);
            callbacks.put(remoteStream.getStreamId(), callback);
            callbackSuccess(callback, remoteStream);
            Tools.log("CCAtlasClient", "subscribe:success!");
        } else {
            Tools.log("CCAtlasClient", "subscribe:fail!");
        }
    }

    /**
     * 重载方法
     */
    public synchronized void SubscribeStream2(Context context, CCStream remoteStream, int renderMode, boolean mirror, CCAtlasCallBack<CCStream> callback) throws StreamException {
        if (PatchProxy.proxy(new Object[]{context, remoteStream, new Integer(renderMode), new Byte(mirror ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 125, new Class[]{Context.class, CCStream.class, int.class, boolean.class, CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        SubscribeStream2(context, remoteStream, renderMode, mirror, false, callback);
    }
}
