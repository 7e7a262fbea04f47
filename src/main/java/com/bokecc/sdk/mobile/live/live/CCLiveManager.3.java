package com.bokecc.sdk.mobile.live.live;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.model.ItemV1;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.request.ChatTopRequest;
import com.bokecc.sdk.mobile.live.request.LotteryWinRequest;
import com.bokecc.sdk.mobile.live.request.RedPacketGrabRequest;
import com.bokecc.sdk.mobile.live.request.ServerTimeRequest;
import com.bokecc.sdk.mobile.live.request.TokenRequest;
import com.bokecc.sdk.mobile.live.message.LiveRoomManager;
import com.bokecc.sdk.mobile.live.common.eventbus.CCEventBus;
import com.bokecc.sdk.mobile.live.common.eventbus.Subscribe;
import com.bokecc.sdk.mobile.live.common.eventbus.ThreadMode;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.common.util.ForegroundCallback;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.common.util.ThreadPoolManager;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.doc.DocEngine;
import com.bokecc.sdk.mobile.live.doc.DocListener;
import com.bokecc.sdk.mobile.live.doc.SceneType;
import com.bokecc.sdk.mobile.live.pojo.InteractionConfigure;
import com.bokecc.sdk.mobile.live.pojo.LiveDigestBean;
import com.bokecc.sdk.mobile.live.pojo.LiveInfo;
import com.bokecc.sdk.mobile.live.pojo.LotteryAction;
import com.bokecc.sdk.mobile.live.pojo.LotteryWinInfo;
import com.bokecc.sdk.mobile.live.pojo.MultiplevoiceBean;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.PunchAction;
import com.bokecc.sdk.mobile.live.pojo.RoomDocInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.stream.BaseStreamLib;
import com.bokecc.sdk.mobile.live.stream.RTCConnectListener;
import java.util.HashMap;
import java.util.List;

public class CCLiveManager extends DWLive {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "CCLiveManager";
    private LiveRoomManager messageSender;
    private TokenRequest chatHandler;// 获取Token的请求
    RoomInfo roomInfo;// 直播间信息
    TemplateInfo templateInfo;// 模板信息
    LotteryAction lotteryAction;// 抽奖信息
    PublishInfo publishInfo;
    LiveDigestInfo digestInfo;
    Viewer viewer;// 用户信息
    private DocEngine docEngine;
    private String appSecret;
    private Context context;
    private volatile String activeStreamUrl;// 缓存的互动token
    String liveToken;
    private long lastGrabTime;// 抢红包请求时间
    String roomId;
    String roomId2;
    private boolean banned;
    private boolean checkLotteryRepeat;// 是否检测抽奖重复
    BaseStreamLib streamManager;
    private RTCConnectListener rtcConnectListener;
    private DWLive.PlayStatus playStatus;// 直播间状态
    LiveInfo liveInfo;
    LiveDigestBean digestBean;
    private DWLiveListener listener;
    private BaseCallback<PunchAction> punchCallback;
    private HashMap<String, RoomDocInfo> roomDocInfos;
    private String lastPageId;
    private ChatTopRequest chatTopRequest;
    MultiplevoiceBean multiVoiceBean;
    InteractionConfigure interactionConfigure;
    private DocListener docListener;
    private int delayTime;
    private final Handler mainHandler;
    boolean destroyed;
    private List<BaseCallback<String>> pendingCallbacks;
    private ForegroundCallback.Listener foregroundListener;

    /**
     * 抽奖是否重复检测
     */
    @Override
    public boolean getLotteryRepetition() {
        return checkLotteryRepeat;
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        // When the patch proxy reports the call as supported, the patched code has already handled
        // it, and this body is skipped. The same guard opens every method below.
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 948, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "onDestroy", new String[]{"tag_new_log", "tag_user_call", "tag_lifecycle"},
                "1-1" + "//" + "?");
        // The log upload and destroy report run only when both room ids and the viewer id are
        // known. A room that was never entered skips them.
        if (roomId2 != null && roomId != null && viewer != null && viewer.getId() != null) {
            ELog.uploadLogFile(roomId2, roomId, viewer.getId());
            ReportUtils.reportDestroy();
        }
        // 取消该对象对于EventBus的注册
        CCEventBus.getDefault().unregister(this);
        // The shared thread pool is shut down before stop() and the engine releases below.
        ThreadPoolManager.getInstance().destroy();
        stop();

        if (docEngine != null) {
            docEngine.release();
            docEngine = null;
        }
        if (punchCallback != null) {
            punchCallback = null;
        }
        // The Context is dropped so this manager no longer holds it after destruction.
        context = null;
        if (streamManager != null) {
            streamManager.reconnect();
            streamManager = null;
        }
        if (docListener != null) {
            docListener.onClientDestroy();
        }
        if (chatTopRequest != null) {
            chatTopRequest.cancleRequest();
        }
        // delayTime goes back to 3 and the per-room state below is cleared, so a later session
        // starts from the same values as a fresh one.
        delayTime = 3;
        digestInfo = null;
        digestBean = null;
        listener = null;
        lotteryAction = null;
        lastPageId = null;
        banned = false;
        // Set last, after all resources are released, so code that checks destroyed sees it only
        // once teardown is finished.
        destroyed = true;
        ELog.logi(TAG, "onDestroy", new String[]{"tag_new_log", "tag_user_call", "tag_lifecycle"},
                "2-1" + "//" + "?" + "destroy end");
    }



    // 网络变化时重新连接并重置文档
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChange(ItemV1 msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 982, new Class[]{ItemV1.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.i(TAG, "receive network connect");
        // msg may be null. It is only logged when present, and the reconnect below runs either
        // way.
        if (msg != null) {
            ELog.logi(TAG, "onNetWorkChange", new String[]{"tag_new_log"}, "1-1" + "//" + "?" + "msg.type=" + msg.getType() + "&msg.msg=" + msg.getName()); 
        }
        // Sockets are reconnected before the document WebView is reset, so the document reloads
        // over the new connection.
        executeInitSocketTask();
        if (docEngine != null) {
            docEngine.doResetWebView();
        }
    }

    /**
     * 判断直播类型
     */
    @Override
    public SceneType getSceneType() {
        return SceneType.LIVE;
    }


    /**
     * 获取互动token
     *
     * @param callback
     */
    @Override
    public void getInteractiveToken(final BaseCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 985, new Class[]{BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.e(TAG, "getInteractiveToken 1");

        // With no callback there is nobody to deliver the token to, so nothing is queued or
        // requested.
        if (null == callback) {
            return;
        }

        // Both the viewer and interactionConfigure must exist before a token can be requested.
        // Otherwise the caller is told to log in first.
        if (viewer == null || interactionConfigure == null) {
            callback.onError("please login first");
            return;
        }
        ELog.e(TAG, "getInteractiveToken 2");
        // Any one interactive feature switched on, meaning a value above 0, is enough to allow a
        // token. Gift and questionnaire settings that are null count as switched off. If every
        // switch is 0 or below, the caller gets an error and no request is made.
        if (!(interactionConfigure.getLikeSwitch() > 0
                || (interactionConfigure.getGiftConfigure() != null && interactionConfigure.getGiftConfigure().getGiftSwitch() > 0)
                || interactionConfigure.getVoteSwitch() > 0
                || interactionConfigure.getRedEnvelopesSwitch() > 0
                || interactionConfigure.getInviteSwitch() > 0
                || (interactionConfigure.getQuestionnaire() != null && interactionConfigure.getQuestionnaire().getSwitch() > 0)
                || interactionConfigure.getLiveCommerce() > 0)) {
            callback.onError("The interactive permission is disabled");
            return;
        }

        ELog.e(TAG, "getInteractiveToken 3");
        // The token is fetched at most once at a time. Every caller that arrives before it is
        // known is queued in pendingCallbacks. All queued callers are answered together when the
        // request returns, and the queue is then cleared. Only success stores activeStreamUrl, so
        // after a failure the next call starts a new request.
        if (TextUtils.isEmpty(activeStreamUrl)) {// token尚未获取时，排队等待请求结果
            pendingCallbacks.add(callback);
            // A request is already running, so this caller only waits in the queue. Starting a
            // second TokenRequest here would replace chatHandler and answer the queue twice.
            if (chatHandler != null && chatHandler.isRunning()) {
                return;
            } else {
                ELog.e(TAG, "getInteractiveToken 4");
                chatHandler = new TokenRequest(getViewer().getKey(), roomId2, roomId, getViewer().getId(), appSecret, new RequestCallback<String>() {

                    @Override
                    public void onSuccess(String url) {
                        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1076, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.e(TAG, "getInteractiveToken 5" + "  " + pendingCallbacks.size());
                        // The token is stored before the queue is drained, so any later call skips
                        // the queue and is answered at once from the else branch.
                        CCLiveManager.this.activeStreamUrl = url;
                        if (pendingCallbacks != null && pendingCallbacks.size() > 0) {
                            for (BaseCallback<String> pendingCallback : pendingCallbacks) {
                                pendingCallback.onSuccess(activeStreamUrl);
                            }
                            pendingCallbacks.clear();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        if (PatchProxy.proxy(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 1077, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // On failure every queued caller gets the same server message, and the
                        // queue is emptied so those callers are not answered again by a later
                        // success.
                        for (BaseCallback<String> pendingCallback : pendingCallbacks) {
                            pendingCallback.onError(msg);
                        }
                        pendingCallbacks.clear();
                    }
                });
            }
        } else {
            callback.onSuccess(activeStreamUrl);
        }
    }

    /**
     * 获取直播摘要信息
     */
    @Override
    public LiveDigestBean getLiveDigestInfo() {
        return digestBean;
    }

    /**
     * 获取直播配置信息
     */
    @Override
    public LiveInfo getLiveInfo() {
        return liveInfo;
    }


    @Override
    public void getLivePlayedTime() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 958, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "getLivePlayedTime", new String[]{"tag_new_log", "tag_user_call"}, "1-1" + "//" + "?");
        new ServerTimeRequest(roomId, new RequestCallback<Integer>() {

            @Override
            public void onSuccess(final Integer response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1140, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.logi(TAG, "getLivePlayedTime", new String[]{"tag_new_log", "tag_user_call"}, "2-1" + "/" + "onSuccess" + "/" + "?response=" + response);
                // The played time is delivered to the listener on the main thread. The failure
                // path below calls the listener directly on the thread that runs the callback.
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1142, new Class[]{}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The listener is read inside the Runnable, so a destroy that happens
                        // between the response and this run leaves it null, and nothing is
                        // delivered.
                        if (listener != null) {
                            listener.onLivePlayedTime(response);
                        }
                    }
                });

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (PatchProxy.proxy(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 1141, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.loge(TAG, "onFailure", new String[]{"tag_new_log", "tag_user_call"}, "2-2" + "/" + "/" + "?errorCode=" + errorCode + "&errorMsg=" + msg);
                if (listener != null) {
                    // The error text joins the server message and code. For example, msg "timeout"
                    // with code 500 gives "获取已播放时间失败:timeout(500)".
                    listener.onLivePlayedTimeException(new DWLiveException(ErrorCode.GET_PLAY_URL_FAILED, "获取已播放时间失败:" + msg + "(" + errorCode + ")"));
                }
            }
        });
    }

    /**
     * 获取抽奖的动作信息
     */
    @Override
    public LotteryAction getLotteryAction() {
        return lotteryAction;
    }

    /**
     * 获取中奖信息
     *
     * @param lotteryId
     * @param baseCallback
     */
    @Override
    public void getLotteryOwn(String lotteryId, final BaseCallback<LotteryWinInfo> baseCallback) {
        if (PatchProxy.proxy(new Object[]{lotteryId, baseCallback}, this, changeQuickRedirect, false, 1016, new Class[]{String.class, BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "getLotteryOwn", new String[]{"tag_new_log", "tag_user_call"}, "1-1" + "//" + "?" + "lotteryId&baseCallback");
        new LotteryWinRequest(roomId2, roomId, lotteryId, liveToken, new RequestCallback<LotteryWinInfo>() {
                    @Override
                    public void onSuccess(LotteryWinInfo info) {
                        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 1132, new Class[]{LotteryWinInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.logi(TAG, "getLotteryOwn", new String[]{"tag_new_log", "tag_user_call"}, "2-1" + "/" + "CCLotteryOwnRequest" + "/" + "onSuccess" + "?" + "response");
                        // baseCallback is used without a null check, so callers must pass one.
                        baseCallback.onSuccess(info);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        if (PatchProxy.proxy(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 1133, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.loge(TAG, "getLotteryOwn", new String[]{"tag_new_log", "tag_user_call"}, "2-2" + "/" + "CCLotteryOwnRequest" + "/" + "onFailure" + "?" + "errorCode=" + errorCode + "&errorMsg=" + msg);
                        // The error is passed on as message followed by code in brackets. For
                        // example, "not found" with code 404 becomes "not found(404)".
                        baseCallback.onError(msg + "(" + errorCode + ")");
                    }
                }
        );
    }

    /**
     * 获取直播状态
     */
    @Override
    public PlayStatus getPlayStatus() {
        return playStatus;
    }

    /**
     * 主动获取练习信息
     */
    @Override
    public void getPracticeInformation() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1006, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "getPracticeInformation", new String[]{"tag_new_log", "tag_user_call"}, "1-1" + "//" + "?");
        // Without a network nothing is sent and only a log line is written. The listener is never
        // told.
        if (NetworkUtils.isNetworkAvailable()) {
            if (messageSender != null) {
                messageSender.onViewerUpdate(listener, viewer);
            }
        } else {
            Log.e(TAG, "No NetWork, Can't getPracticeInformation");
        }
    }

    /**
     * 获取练习排名
     *
     * @param practiceId
     */
    @Override
    public void getPracticeRanking(String practiceId) {
        if (PatchProxy.proxy(new Object[]{practiceId}, this, changeQuickRedirect, false, 1007, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "getPracticeRanking", new String[]{"tag_new_log", "tag_user_call"}, "1-1" + "//" + "?" + "practiceId=" + practiceId);
        if (NetworkUtils.isNetworkAvailable()) {
            if (messageSender != null) {
                messageSender.onViewerJoin(viewer, listener, practiceId);
            }
        } else {
            Log.e(TAG, "No NetWork, Can't getPracticeRanking");
        }
    }


    /**
     * 获取练习统计
     *
     * @param practiceId
     */
    @Override
    public void getPracticeStatis(String practiceId) {
        if (PatchProxy.proxy(new Object[]{practiceId}, this, changeQuickRedirect, false, 1009, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "getPracticeStatis", new String[]{"tag_new_log", "tag_user_call"}, "1-1" + "//" + "?" + "practiceId");
        // Unlike the two methods above, a missing network here is neither logged nor reported.
        if (NetworkUtils.isNetworkAvailable()) {
            if (messageSender != null) {
                messageSender.onViewerLeave(viewer, listener, practiceId);
            }
        }
    }

    @Override
    public PublishInfo getPublishInfo() {
        return publishInfo;
    }

    /**
     * 获取文档信息
     */
    @Override
    public HashMap<String, RoomDocInfo> getRoomDocInfos() {
        return roomDocInfos;
    }

    /**
     * 获取直播间信息
     */
    @Override
    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * 获取模板信息
     */
    @Override
    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    /**
     * 获取viewer对象
     */
    @Override
    public Viewer getViewer() {
        return viewer;
    }


    /**
     * 挂断
     */
    @Override
    public void hangup(final BaseCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 991, new Class[]{BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (streamManager != null) {
            streamManager.startLive(callback);
        }
    }

    /**
     * 是否填充模式
     */
    @Override
    public boolean isDocFitWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 983, new Class[]{}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Without room info the answer is false. Otherwise this returns true only when the display
        // mode equals 2.
        if (roomInfo == null) {
            return false;
        }

        return roomInfo.getDocumentDisplayMode() == 2;
    }

    /**
     * 是否开启x5
     */
    @Override
    public boolean isEnableX5() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1023, new Class[]{}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        return DWLiveEngine.getInstance().isEnableX5();
    }

    /**
     * 是否有多媒体通话权限
     */
    @Override
    public boolean isMultiMediaCall() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 984, new Class[]{}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns true only when the multi-voice data is present and its auth value is exactly 1.
        // Any other value, or no data, means no permission.
        return multiVoiceBean != null && multiVoiceBean.getAuth() == 1;
    }

    /**
     * 暂停
     */
    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 946, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (streamManager != null) {
            streamManager.start();
        }
    }

    /**
     * 参与抢红包
     */
    @Override
    public void grabRedPacket(String packetId, String code, final BaseCallback<Object> listener) {
        if (PatchProxy.proxy(new Object[]{packetId, code, listener}, this, changeQuickRedirect, false, 1018, new Class[]{String.class, String.class, BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        // Grabs are limited to one per 1000 ms. For example, a grab at 10 500 ms after a grab at
        // 10 000 ms is refused. This limit is applied only when a listener is passed.
        if (System.currentTimeMillis() - lastGrabTime < 1000L && listener != null) {
            listener.onError("It's too frequent");
            return;
        }
        // The time is recorded before the login check, so an attempt that is rejected for not
        // being logged in still starts the 1000 ms window.
        lastGrabTime = System.currentTimeMillis();

        if (!isRoomInfoValid()) {
            if (listener != null) {
                listener.onError("please login first");
            }
            return;
        }

        new RedPacketGrabRequest(packetId, roomId2, roomId, liveToken, code, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1136, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.e(TAG, "grabRedPacket " + response.toString());
                if (listener != null) {
                    // A successful grab always reports null to the caller. The server response is
                    // only written to the log.
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (PatchProxy.proxy(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 1137, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.e(TAG, "onFailure " + msg);
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
    }
}
