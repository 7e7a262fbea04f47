package com.bokecc.sskt.base;
import android.view.SurfaceView;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCJoinUserInOutSoundListener;
import com.bokecc.sskt.base.callback.CCLiveEventCallBack;
import com.bokecc.sskt.base.callback.CCQuestionCallBack;
import com.bokecc.sskt.base.callback.CCRoomUserSettingListener;
import com.bokecc.sskt.base.callback.IMServerListener;
import com.bokecc.sskt.base.callback.OnAllowSubscribeListener;
import com.bokecc.sskt.base.callback.OnClassPreStatusListener;
import com.bokecc.sskt.base.callback.OnClassStatusListener;
import com.bokecc.sskt.base.callback.OnDocSyncMessageListener;
import com.bokecc.sskt.base.callback.OnDomSyncListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherDocListener;
import com.bokecc.sskt.base.callback.OnGroupEventListener;
import com.bokecc.sskt.base.callback.OnInterWramMediaListener;
import com.bokecc.sskt.base.callback.OnInterludeMediaListener;
import com.bokecc.sskt.base.callback.OnLockListener;
import com.bokecc.sskt.base.callback.OnMediaListener;
import com.bokecc.sskt.base.callback.OnMediaSyncListener;
import com.bokecc.sskt.base.callback.OnNotifyMaiStatusLisnter;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.callback.OnPPTTriggerListener;
import com.bokecc.sskt.base.callback.OnPublishMessageListener;
import com.bokecc.sskt.base.callback.OnQuestionEventListener;
import com.bokecc.sskt.base.callback.OnRecivePublishError;
import com.bokecc.sskt.base.callback.OnRtmpSyncListener;
import com.bokecc.sskt.base.callback.OnSendCupListener;
import com.bokecc.sskt.base.callback.OnSendFlowerListener;
import com.bokecc.sskt.base.callback.OnSendHammerListener;
import com.bokecc.sskt.base.callback.OnSwitchOperateListener;
import com.bokecc.sskt.base.callback.OnSwitchSpeak;
import com.bokecc.sskt.base.callback.OnTalkerAudioStatusListener;
import com.bokecc.sskt.base.callback.OnTeacherGoListener;
import com.bokecc.sskt.base.callback.OnUserControlListener;
import com.bokecc.sskt.base.callback.OnUserCountUpdateListener;
import com.bokecc.sskt.base.callback.OnUserHand;
import com.bokecc.sskt.base.callback.OnVideoControlListener;
import com.bokecc.sskt.base.common.log.CCYktLogManager;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.request.StartLiveRequest;
import com.bokecc.sskt.base.common.network.request.StopLiveRequest;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.common.util.ObjectHelper;
import com.bokecc.sskt.base.listener.CCAudienceUserListener;
import com.bokecc.sskt.base.listener.CCDomSyncBackupListener;
import com.bokecc.sskt.base.listener.CCInteractListener;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.sskt.base.push.listener.CCColletionIssueListener;
import com.bokecc.sskt.base.push.listener.CCSwitchLayoutListener;
import com.bokecc.stream.bean.CCStream;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CCAtlasClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The singleton is built the first time InstanceHolder is touched, using the context held
         * by CCInteractSDK, so that context has to be set before then.
         */
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    // 监听
    /*视频状态控制监听*/
    private OnVideoControlListener mVideoControlListener;
    /*下麦后标注数据监听*/
    private OnDomSyncListener domSyncListener;
    /*PPT触发变化监听*/
    private OnPPTTriggerListener pptTriggerListener;
    /*IMServer地址返回监听*/
    private IMServerListener imServerListener;
    /*切换音视频监听*/
    private OnSwitchOperateListener mSwitchOperateListener = null;
    /*申请/取消连麦 监听*/
    private OnQuestionEventListener mQuestionEventListener;
    /*通知互动房间是否可用*/
    private OnNotifyMaiStatusLisnter notifyMaiStatusListener;
    /*分组连麦-事件监听*/
    private OnGroupEventListener groupEventListener;
    /*分组连麦-用户控制*/
    private OnUserControlListener mUserControlListener;

    /*推流错误监听*/
    private OnRecivePublishError mPublishErrorListener;

    /*收到锁定状态监听*/
    private OnLockListener lockListener;

    /*老师收到通知进入教室*/
    private OnTeacherGoListener teacherGoListener;

    /*房间设置 监听*/
    private CCRoomUserSettingListener roomUserSettingListener;

    private CCJoinUserInOutSoundListener joinSoundListener;

    /*插麦(中插广播)*/
    private OnInterWramMediaListener interWramMediaListener;

    /*通知学生打开视频*/
    private OnPublishMessageListener mPublishMessageListener;

    private CCLiveEventCallBack liveEventCallBack;

    /*上课状态*/
    private OnClassStatusListener classStatusListener;

    /*直播准备状态*/
    private OnClassPreStatusListener classPreStatusListener;
    /*媒体设备监听*/
    private OnMediaListener mediaListener;

    /*文档操作监听*/
    private OnOperationDocListener operationDocListener;

    /*用户数变化监听*/
    private OnUserCountUpdateListener userCountListener;

    /*插播*/
    private OnInterludeMediaListener interludeMediaListener;
    /*rtmp同步数据监听*/
    private OnRtmpSyncListener mRtmpSyncListener;

    private OnUserHand mUserHandListener;

    /*双师文档监听*/
    private OnDoubleTeacherDocListener doubleTeacherDocListener;

    /*老师/嘉宾 扬声器监听*/
    private OnTalkerAudioStatusListener mTalkerAudioStatusListener;

    /*禁止订阅监听*/
    private OnAllowSubscribeListener allowSubscribeListener;

    private OnMediaSyncListener mediaSyncListener;

    /*告知台下区连麦按钮实时状态*/
    private OnSwitchSpeak switchSpeakListener;

    /*收到发送鲜花事件的监听*/
    private OnSendFlowerListener mSendFlowerListener;

    /*收到发送鸡蛋事件的监听*/
    private OnSendHammerListener mSendHammerListener;

    /*收到发送奖杯事件的监听*/
    private OnSendCupListener mSendCupListener;

    /*聊天、提问、公告、禁言等监听*/
    private CCInteractListener interactListener;
    /*学生监听*/
    private CCAudienceUserListener audienceUserListener;
    /*切换*/
    private CCSwitchLayoutListener switchLayoutListener;
    /*信息采集*/
    private CCColletionIssueListener collectionIssueListener;

    /*notify对流监听*/
    public OnNotifyStreamListener mClientObserver;

    // 标注
    /*老师端向服务器发送文档相关信息监听*/
    private OnDocSyncMessageListener docSyncListener;
    /*老师向服务器发送信息备份监听*/
    private CCDomSyncBackupListener domSyncBackupListener;

    /*角色，0为老师*/
    private int role;
    /*用户id*/
    private String userId;
    /*判断本地是否正在推流过程中*/
    private boolean published;
    /*用户已加入的流*/
    private CopyOnWriteArrayList<CCStream> mJoinedStreams;
    /*已发布的流*/
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;
    /*存所有view*/
    private final HashMap<Object, SurfaceView> surfaceViews;
    /*是否停止并停止推流之后开启推流*/
    private boolean mPendingFlag;
    /*答题监听*/
    private CCQuestionCallBack questionCallBack;

    private String mAreaCode;
    /*账号id*/
    private String accountId;
    /*互动房间信息*/
    private CCInteractBean interactBean;

    public void setOnLockListener(OnLockListener onLockListener) {
        lockListener = onLockListener;
    }

    public void setOnRecivePublishError(OnRecivePublishError onRecivePublishError) {
        mPublishErrorListener = onRecivePublishError;
    }

    public void setCCRoomUserSettingListener(CCRoomUserSettingListener ccRoomUserSettingListener) {
        roomUserSettingListener = ccRoomUserSettingListener;
    }

    public void setCCJoinUserListener(CCJoinUserInOutSoundListener ccJoinUserListener) {
        joinSoundListener = ccJoinUserListener;
    }

    public void setOnInterWramMediaListener(OnInterWramMediaListener onInterWramMediaListener) {
        interWramMediaListener = onInterWramMediaListener;
    }

    public void setOnVideoControlListener(OnVideoControlListener videoControlListener) {
        mVideoControlListener = videoControlListener;
    }

    public void setOnPublishMessageListener(OnPublishMessageListener publishMessageListener) {
        this.mPublishMessageListener = publishMessageListener;
    }

    public void setOnClassStatusListener(OnClassStatusListener classStatusListener) {
        this.classStatusListener = classStatusListener;
    }

    public void setOnClassPreStatusListener(OnClassPreStatusListener classPreStatusListener) {
        this.classPreStatusListener = classPreStatusListener;
    }

    public void setOnMediaListener(OnMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setOnOperationDocListener(OnOperationDocListener operationDocListener) {
        this.operationDocListener = operationDocListener;
    }

    /**
     * 获取房间总人数实时变化监听
     */
    public void setOnUserCountUpdateListener(OnUserCountUpdateListener listener) {
        this.userCountListener = listener;
    }

    public void setOnInterludeMediaListener(OnInterludeMediaListener onInterludeMediaListener) {
        this.interludeMediaListener = onInterludeMediaListener;
    }

    public void setOnRtmpSyncListener(OnRtmpSyncListener onRtmpSyncListener) {
        this.mRtmpSyncListener = onRtmpSyncListener;
    }

    public void setOnUserHand(OnUserHand listener) {
        this.mUserHandListener = listener;
    }

    public void setOnTeacherGoListener(OnTeacherGoListener onTeacherGoListener) {
        teacherGoListener = onTeacherGoListener;
    }

    public void setDoubleTeacherDocListener(OnDoubleTeacherDocListener listener) {
        this.doubleTeacherDocListener = listener;
    }

    public void setOnTalkerAudioStatusListener(OnTalkerAudioStatusListener listener) {
        mTalkerAudioStatusListener = listener;
    }

    public void setOnAllowSubscribeListener(OnAllowSubscribeListener allowSubscribeListener) {
        this.allowSubscribeListener = allowSubscribeListener;
    }

    public void setOnMediaSyncListener(OnMediaSyncListener mediaSyncListener) {
        this.mediaSyncListener = mediaSyncListener;
    }

    public void setDocSyncMessageListener(OnDocSyncMessageListener docSyncListener) {
        this.docSyncListener = docSyncListener;
    }

    public void setOnSwitchSpeak(OnSwitchSpeak switchAudio) {
        this.switchSpeakListener = switchAudio;
    }

    public void setOnSendFlowerListener(OnSendFlowerListener listener) {
        this.mSendFlowerListener = listener;
    }

    public void setOnSendHammerListener(OnSendHammerListener listener) {
        this.mSendHammerListener = listener;
    }

    public void setOnSendCupListener(OnSendCupListener listener) {
        this.mSendCupListener = listener;
    }

    public void setInteractListener(CCInteractListener listener) {
        this.interactListener = listener;
    }

    public void setAudienceUserListener(CCAudienceUserListener audienceUserListener) {
        this.audienceUserListener = audienceUserListener;
    }

    public void setOnNotifyStreamListener(OnNotifyStreamListener observer) {
        // When the patch hook reports the call as supported, the patched code replaces this body.
        // That same guard opens each non-trivial method below.
        if (PatchProxy.proxy(new Object[]{observer}, this, changeQuickRedirect, false, 143, new Class[]{OnNotifyStreamListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passing a null observer is rejected here, unlike every other listener setter, which
        // accepts null. The route-switch code still null-checks mClientObserver before using it,
        // because the field may never have been set.
        ObjectHelper.requireNonNull(observer, "observer == null");
        this.mClientObserver = observer;
    }

    public void setCCLiveEventCallBack(CCLiveEventCallBack eventCallBack) {
        this.liveEventCallBack = eventCallBack;
    }

    public void setSwitchLayoutListener(CCSwitchLayoutListener listener) {
        this.switchLayoutListener = listener;
    }

    public void setCollectionIssueListener(CCColletionIssueListener listener) {
        this.collectionIssueListener = listener;
    }

    public void setQuestionListener(CCQuestionCallBack listener) {
        this.questionCallBack = listener;
    }

    public void setOnDomSyncListener(OnDomSyncListener onDomSyncListener) {
        this.domSyncListener = onDomSyncListener;
    }

    public void setCCDomSyncBackupListener(CCDomSyncBackupListener listener) {
        this.domSyncBackupListener = listener;
    }

    public void setOnPPTTriggerListener(OnPPTTriggerListener listener) {
        this.pptTriggerListener = listener;
    }

    public void setOnIMServerListener(IMServerListener listener) {
        this.imServerListener = listener;
    }

    public void setOnSwitchOperateListener(OnSwitchOperateListener listener) {
        this.mSwitchOperateListener = listener;
    }

    public void setOnReciveQuestionEventListener(OnQuestionEventListener listener) {
        this.mQuestionEventListener = listener;
    }

    public void setOnNotifyMaiStatusLisnter(OnNotifyMaiStatusLisnter lisnter) {
        this.notifyMaiStatusListener = lisnter;
    }

    public void setOnGroupEventListener(OnGroupEventListener listener) {
        this.groupEventListener = listener;
    }

    public void setOnUserControlListener(OnUserControlListener listener) {
        this.mUserControlListener = listener;
    }

    /*切换通信线路*/
    private void switchPlatform(final String liveId, final String serviceType) {
        if (PatchProxy.proxy(new Object[]{liveId, serviceType}, this, changeQuickRedirect, false, 144, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only role 0 (the teacher) switches the route here. Students switch through
        // studentSwitchPlatform, which returns early for role 0, so each role goes down exactly
        // one path.
        if (role != 0) {
            return;//只需要老师切线路
        }
        Tools.log("CCAtlasClient", "teacherSwitchPlatform:start");
        if (mClientObserver != null) {
            mClientObserver.onStartRouteOptimization();
        }
        CCYktLogManager.teacherSwitchPlatform();
        //先停止正在发布的流
        mPendingFlag = published;
        stopAndUnpublish(new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                /*停止预览*/
                stopPreview();
                /*清空surfaceviews*/
                surfaceViews.clear();
                /*发送切换通信路线通道的消息*/
                //通知学生下麦，老师切线路
                CCSocketManager.getInstance().sendSwitchPlatform(liveId, userId, interactBean.getRoom().getRoomId(), serviceType);

                // The rejoin reuses accountId, userId and mAreaCode from the earlier join. Its
                // onSuccess parameter shadows the interactBean field.
                join(accountId, userId, mAreaCode, false, new CCAtlasCallBack<CCInteractBean>() {
                    @Override
                    public void onSuccess(CCInteractBean interactBean) {
                        // A new Timer is created on every successful switch, and it is never
                        // cancelled after its single run.
                        Timer timer = new Timer();
                        // 延迟1s后在主线程重新加载预览
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {

                                // The timer thread is not the UI thread, so preview reload and the
                                // restart of publishing are posted to the main thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mClientObserver != null) {
                                            mClientObserver.onReloadPreview();
                                        }
                                        //如果存在需要开启本地发布, 则调用开始直播接口
                                        if (mPendingFlag) {
                                            // The argument 1 is passed as isPrimary to
                                            // StartLiveRequest. The order is: start the live
                                            // session, turn on audio, publish, then turn on video.
                                            // If any step fails, the observer gets
                                            // onRouteOptimizationError with the message, and the
                                            // later steps are skipped.
                                            startLive2(1, new CCAtlasCallBack<Void>() {
                                                @Override
                                                public void onSuccess(Void data) {
                                                    enableAudio(true);
                                                    publish(new CCAtlasCallBack<Void>() {
                                                        @Override
                                                        public void onSuccess(Void data) {
                                                            enableVideo(true);
                                                            if (mClientObserver != null) {
                                                                // onStopRouteOptimization fires only after video is
                                                                // enabled, on the path where publishing is
                                                                // restarted. On the path without publishing it fires
                                                                // right after the preview reload.
                                                                mClientObserver.onStopRouteOptimization();
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(int error, String msg) {
                                                            Tools.log("CCAtlasClient", "onChangePlatform: publish:" + msg);

                                                            if (mClientObserver != null) {
                                                                mClientObserver.onRouteOptimizationError(msg);
                                                            }
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onFailure(int error, String msg) {
                                                    Tools.log("CCAtlasClient", "onChangePlatform: switchPlatformToStartLive:" + msg);

                                                    if (mClientObserver != null) {
                                                        mClientObserver.onRouteOptimizationError(msg);
                                                    }
                                                }
                                            });
                                        } else { // 如果不需要启动本地发布, 则停止进行中的视图加载动画.
                                            if (mClientObserver != null) {
                                                mClientObserver.onStopRouteOptimization();
                                            }
                                        }
                                    }
                                });
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        Tools.log("CCAtlasClient", "onChangePlatform: join:" + msg);
                        // If the rejoin fails, the teacher is left unpublished with no preview.
                        // The observer is only told through onRouteOptimizationError, and nothing
                        // is retried.
                        if (mClientObserver != null) {
                            mClientObserver.onRouteOptimizationError(msg);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int error, String msg) {
                Tools.log("CCAtlasClient", "onChangePlatform: unpublish:" + msg);

                if (mClientObserver != null) {
                    mClientObserver.onRouteOptimizationError(msg);
                }
            }
        });
    }

    private void stopAndUnpublish(final CCAtlasCallBack<Void> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 145, new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        if (interactBean == null) {
            return;
        }
        // Role 0 stops the live session on the server before the local unpublish; every other role
        // skips straight to unPublish. If interactBean is null this method returns without ever
        // calling the callback, so the route switch in switchPlatform never reaches onSuccess or
        // onFailure and no optimization-end event is sent.
        if (role == 0) {// 老师先停止直播, 再取消本地发布
            stopLive2(new CCAtlasCallBack<Void>() {
                @Override
                public void onSuccess(Void data) {
                    if (callback != null) {
                        // published is set to true once stopLive2 succeeds, even when nothing was
                        // publishing. switchPlatform has already copied the earlier value into
                        // mPendingFlag, so this write does not change whether the live session is
                        // restarted after the switch.
                        published = true;
                        unLocalPublish(callback);
                    }
                }

                @Override
                public void onFailure(int error, String msg) {
                    if (callback != null) {
                        // On a stopLive2 failure, published is set to false and the error goes
                        // back to the caller, and unLocalPublish is never called. Both branches do
                        // nothing when callback is null.
                        published = false;
                        callback.onFailure(error, msg);
                    }
                }
            });
        } else if (callback != null) {
            unLocalPublish(callback);
        }
    }

    /*停止直播*/
    private void stopLive2(final CCAtlasCallBack<Void> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 146, new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }

        // interactBean must be non-null here, because getRoom() is called before the request is
        // built. callback is used without a null check, so a null callback throws when the
        // response arrives.
        StopLiveRequest stopLiveRequest = new StopLiveRequest(interactBean.getRoom().getRoomId(), userId, new CCRequestCallback() {
            @Override
            public void onSuccess(Object response) {
                callback.onSuccess(null);
                Tools.log("CCAtlasClient", "switchPlatformToStopLive: " + response);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
                Tools.log("CCAtlasClient", "switchPlatformToStopLive: " + errorMsg);
            }
        });
    }

    /*开始直播*/
    private void startLive2(int isPrimary, final CCAtlasCallBack<Void> callback) {
        if (PatchProxy.proxy(new Object[]{new Integer(isPrimary), callback}, this, changeQuickRedirect, false, 147, new Class[]{Integer.TYPE, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }

        // The room id is read from interactBean before the request is built, even though the
        // success handler null-checks interactBean later.
        StartLiveRequest startLiveRequest = new StartLiveRequest(interactBean.getRoom().getRoomId(), userId, isPrimary, new CCRequestCallback() {
            @Override
            public void onSuccess(Object response) {
                if (interactBean != null) {
                    // The response is cast to String and stored as the new liveId, and liveStatus
                    // becomes 1. A response of any other type throws ClassCastException before the
                    // callback runs.
                    interactBean.setLiveId((String) response);
                    interactBean.setLiveStatus(1);
                }
                // This line calls response.toString() directly, so a null response throws here and
                // callback.onSuccess is never reached.
                Tools.log("CCAtlasClient", "startLive: " + response.toString());
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
                Tools.log("CCAtlasClient", "switchPlatformToStopLive: " + errorMsg);
            }
        });
    }

    private void studentSwitchPlatform() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 148, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Role 0 takes the teacher path in switchPlatform instead.
        if (role == 0) {
            return;//老师不走学生切线路
        }
        try {
            // mClientObserver can still be null at this point. The resulting exception is caught
            // so that the rejoin below still runs.
            mClientObserver.onStudentDownMai();
        } catch (Exception e) {
            // 观察者可能还未设置
            e.printStackTrace();
        }

        CCYktLogManager.studentSwitchPlatform();

        Tools.log("CCAtlasClient", "talkerSwitchPlatform");
        join(accountId, userId, mAreaCode, false, new CCAtlasCallBack<CCInteractBean>() {
            @Override
            public void onSuccess(CCInteractBean interactBean) {

                Tools.log("CCAtlasClient", "studentSwitchPlatform: join:success");
                //清空当前的流对象
                mAllRemoteStreams.clear();
                mJoinedStreams.clear();

                if (mClientObserver != null) {
                    mClientObserver.onStopRouteOptimization();
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                Tools.log("CCAtlasClient", "studentSwitchPlatform: join:" + msg);
                if (mClientObserver != null) {
                    mClientObserver.onRouteOptimizationError(msg);
                }
            }
        });
    }

}
