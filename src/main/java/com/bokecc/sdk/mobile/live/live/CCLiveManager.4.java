package com.bokecc.sdk.mobile.live.live;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.message.LiveRoomManager;
import com.bokecc.sdk.mobile.live.stream.BaseStreamLib;
import com.bokecc.sdk.mobile.live.request.LivePageDataRequest;
import com.bokecc.sdk.mobile.live.request.LiveDrawDataRequest;
import com.bokecc.sdk.mobile.live.request.LotteryActionRequest;
import com.bokecc.sdk.mobile.live.request.OngoingInteractionRequest;
import com.bokecc.sdk.mobile.live.request.TokenRequest;
import com.bokecc.sdk.mobile.live.request.RedPacketRequest;
import com.bokecc.sdk.mobile.live.request.RedPacketRankRequest;
import com.bokecc.sdk.mobile.live.request.PunchViewerRequest;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.util.DebouncingUtils;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.doc.DocActionType;
import com.bokecc.sdk.mobile.live.doc.DocListener;
import com.bokecc.sdk.mobile.live.pojo.InteractionConfigure;
import com.bokecc.sdk.mobile.live.pojo.LiveDigestBean;
import com.bokecc.sdk.mobile.live.pojo.LiveHistoryDrawBean;
import com.bokecc.sdk.mobile.live.pojo.LiveHistoryPageAndAnimBean;
import com.bokecc.sdk.mobile.live.pojo.LotteryAction;
import com.bokecc.sdk.mobile.live.pojo.MultiplevoiceBean;
import com.bokecc.sdk.mobile.live.pojo.PunchAction;
import com.bokecc.sdk.mobile.live.pojo.RedPacketInfo;
import com.bokecc.sdk.mobile.live.pojo.RedPacketRankInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.stream.PullRemoteStreamCallBack;
import com.bokecc.sdk.mobile.live.stream.RTCConnectListener;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

public class CCLiveManager extends DWLive {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static CCLiveManager instance;
    private static final int DEFAULT_INTERVAL = 3000;
    private DWLiveListener listener;
    BaseStreamLib streamManager;
    private Context context;
    private RTCConnectListener rtcConnectListener;
    MultiplevoiceBean multiplevoiceBean;
    private TokenRequest tokenRequest;
    private OngoingInteractionRequest ongoingInteractionRequest;
    InteractionConfigure interactionConfigure;
    private BaseCallback<PunchAction> punchCallback;
    LiveDigestBean liveDigestBean;
    private LiveRoomManager messageSender;
    LotteryAction lotteryAction;
    String roomId;
    String roomId2;
    String liveToken;
    private DocListener docListener;
    Viewer viewer;
    TemplateInfo templateInfo;
    String extraData;
    private final Handler mainHandler;
    private AtomicBoolean isPlaying;
    private boolean lotteryRepeatCheck;

    /**
     * Sends a public chat message through the room message sender, together with the current
     * listener and template info.
     */
    @Override
    public void sendPublicChatMsg(String msg) {
        // When the patch proxy reports a call as supported, a replacement body has already handled
        // it and this method returns at once. Every method and anonymous callback in this class
        // starts with the same guard.
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 997, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "sendPublicChatMsg", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?publicChatMsg=" + msg);
        // Chat, question and practice sends are dropped silently while messageSender is null, and
        // the caller gets no callback.
        if (messageSender != null) {
            messageSender.sendPublicChatMsg(listener, templateInfo, msg);
        }
    }

    @Override
    public void sendPrivateChatMsg(String userId, String msg) {
        if (PatchProxy.proxy(new Object[]{userId, msg}, this, changeQuickRedirect, false, 999, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "sendPrivateChatMsg", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?toUserId=" + userId + "&msg=" + msg);
        if (messageSender != null) {
            messageSender.sendPrivateChatMsg(listener, templateInfo, viewer, userId, msg);
        }
    }

    @Override
    public void sendQuestionMsg(String msg) throws JSONException {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1001, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "sendQuestionMsg", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?question=" + msg);
        if (messageSender != null) {
            messageSender.sendQuestionMsg(listener, templateInfo, viewer, msg);
        }
    }

    /**
     * Pulls the current page, animation and drawing state from the server and replays it into the
     * document view. Every early refusal reports through callback.onError if a callback was given,
     * and returns silently otherwise.
     */
    @Override
    public void reloadPageChange(final BaseCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 1020, new Class[]{BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "reloadPageChange", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?callback");
        // Without a doc listener there is nothing to replay into, so the request is refused before
        // any network call. The caller sees the same "live has not started" error as in the
        // not-playing case.
        if (this.docListener == null) {
            ELog.e("CCLiveManager", "reloadPageChange?mDocSDKListener==null");
            if (callback != null) {
                callback.onError("live has not started");
                return;
            }
            return;
        }
        // A null isPlaying is treated the same as not playing, so the reload is refused before any
        // playback has set the flag.
        if (this.isPlaying == null || !this.isPlaying.get()) {
            ELog.e("CCLiveManager", "reloadPageChange?callback error:play status is not playing");
            if (callback != null) {
                callback.onError("live has not started");
                return;
            }
            return;
        }
        // At most one reload may start per 2000 ms window under the "reloadPageChange" key. Extra
        // calls inside that window fail at once with "too busy" and send no request.
        if (!DebouncingUtils.isValid("reloadPageChange", 2000L)) {
            ELog.e("CCLiveManager", "reloadPageChange?DebouncingUtils invalid");
            if (callback != null) {
                callback.onError("too busy");
                return;
            }
            return;
        }
        ELog.logi("CCLiveManager", "reloadPageChange", new String[]{"tag_new_log", "tag_user_call"}, "2-1//?run request");
        // Fetch page/animation state first, then the drawing data, and replay both into the document view
        new LivePageDataRequest(this.roomId2, this.roomId, this.liveToken, new RequestCallback<LiveHistoryPageAndAnimBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(final LiveHistoryPageAndAnimBean response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1143, new Class[]{LiveHistoryPageAndAnimBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.i("CCLiveManager", "reloadPageChange/CCDocPageAndAnimInfoRequest/onSuccess?response");
                // The draw request starts only after the page and animation request succeeds, and
                // it captures that response. Page state and strokes are replayed together, so
                // strokes are never drawn onto a page that was not restored first.
                new LiveDrawDataRequest(CCLiveManager.this.roomId2, CCLiveManager.this.roomId, CCLiveManager.this.liveToken, new RequestCallback<LiveHistoryDrawBean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(LiveHistoryDrawBean response2) {
                        if (PatchProxy.proxy(new Object[]{response2}, this, changeQuickRedirect, false, 1145, new Class[]{LiveHistoryDrawBean.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.i("CCLiveManager", "reloadPageChange/CCDocDrawInfoRequest/onSuccess?response");
                        // Replay order matters. The web view is reset, then the page change is
                        // applied, then the animation, and last the drawing data. Drawing before
                        // the page is set would put strokes on the wrong page.
                        if (response != null && CCLiveManager.this.docListener != null) {
                            // An empty page change skips all replay, including the animation and
                            // drawing data. The caller still gets onSuccess below.
                            if (!TextUtils.isEmpty(response.getPageChange())) {
                                CCLiveManager.this.docListener.doResetWebView();
                                CCLiveManager.this.docListener.onDocActionInput(DocActionType.PAGE_CHANGE, response.getPageChange());
                                if (!TextUtils.isEmpty(response.getAnimation())) {
                                    CCLiveManager.this.docListener.onDocActionInput(DocActionType.ANIM_CHANGE, response.getAnimation());
                                } else {
                                    ELog.i("CCLiveManager", "reloadPageChange/CCDocPageAndAnimInfoRequest/onSuccess?response.getAnimation is empty");
                                }
                                if (response2 != null) {
                                    String drawData = response2.getDrawData();
                                    if (!TextUtils.isEmpty(drawData)) {
                                        CCLiveManager.this.docListener.doReloadDraw(drawData);
                                    } else {
                                        ELog.i("CCLiveManager", "reloadPageChange/CCDocDrawInfoRequest/onSuccess?response.getDrawData is empty");
                                    }
                                } else {
                                    ELog.i("CCLiveManager", "reloadPageChange/CCDocDrawInfoRequest/onSuccess?response is null");
                                }
                            } else {
                                ELog.i("CCLiveManager", "reloadPageChange/CCDocPageAndAnimInfoRequest/onSuccess?response.getPageChange is empty");
                            }
                        }
                        ELog.i("CCLiveManager", "reloadPageChange/CCDocPageAndAnimInfoRequest/onSuccess?response is null");
                        // The caller gets onSuccess whenever the draw request succeeds, even if
                        // nothing was replayed because a response or the doc listener was null.
                        // The message says success means data was retrieved, not that the document
                        // has finished rendering.
                        BaseCallback cCCallback = callback;
                        if (cCCallback != null) {
                            cCCallback.onSuccess("retrieving paging data succeeded, please wait for the document to load");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String failureMsg) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), failureMsg}, this, changeQuickRedirect, false, 1146, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.i("CCLiveManager", "reloadPageChange/CCDocDrawInfoRequest/onSuccess?response");
                        if (callback != null) {
                            callback.onError("get draw data failed, please try again");
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String failureMsg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), failureMsg}, this, changeQuickRedirect, false, 1144, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.i("CCLiveManager", "reloadPageChange/CCDocPageAndAnimInfoRequest/onFailure?errorCode=" + errorCode + "&errorMsg=" + failureMsg);
                if (callback != null) {
                    callback.onError("get page data failed, please try again");
                }
            }
        });
    }

    @Override
    public void reloadVideo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 950, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "reloadVideo", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?");
        start(this.context);
    }

    @Override
    public void restartVideo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 949, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "restartVideo", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?");
        preparePlayerAsync(0);
    }

    @Override
    public void sendPracticeAnswer(String practiceId, ArrayList<String> answerOptions) {
        if (PatchProxy.proxy(new Object[]{practiceId, answerOptions}, this, changeQuickRedirect, false, 1008, new Class[]{String.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "sendPracticeAnswer", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?practiceId=" + practiceId + "&answerOptions");
        // The answer is sent only when the network is available and a sender exists. Otherwise it
        // is dropped with no error reported.
        if (NetworkUtils.isNetworkAvailable() && this.messageSender != null) {
            this.messageSender.sendPracticeAnswer(this.viewer, this.listener, practiceId, answerOptions);
        }
    }

    @Override
    public void rejectCall() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 992, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.streamManager != null) {
            this.streamManager.rejectCall();
        }
    }

    @Override
    public void removeRemoteStream(String userId, BaseCallback callback) {
        if (PatchProxy.proxy(new Object[]{userId, callback}, this, changeQuickRedirect, false, 990, new Class[]{String.class, BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.streamManager != null) {
            this.streamManager.removeRemoteStream(userId, callback);
        }
    }

    @Override
    public void pullRemoteStream(String userId, PullRemoteStreamCallBack callback) {
        if (PatchProxy.proxy(new Object[]{userId, callback}, this, changeQuickRedirect, false, 989, new Class[]{String.class, PullRemoteStreamCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.e("CCLiveManager", "pullRemoteStream userId = " + userId);
        if (this.streamManager != null) {
            this.streamManager.pullRemoteStream(userId, callback);
        }
    }

    @Override
    public void querySignStatus(String sessionId) {
        if (PatchProxy.proxy(new Object[]{sessionId}, this, changeQuickRedirect, false, 1010, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "querySignStatus", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?sessionId=" + sessionId);
        new PunchViewerRequest(sessionId, new RequestCallback<PunchAction>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(PunchAction response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1123, new Class[]{PunchAction.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.logi("CCLiveManager", "querySignStatus", new String[]{"tag_new_log", "tag_user_call"}, "2-1/CCPunchQueryRequest/onSuccess?response");
                // A null response is not forwarded, so the punch callback gets neither success nor
                // error in that case.
                if (CCLiveManager.this.punchCallback != null && response != null) {
                    CCLiveManager.this.punchCallback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int errorCode, String failureMsg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), failureMsg}, this, changeQuickRedirect, false, 1124, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.loge("CCLiveManager", "querySignStatus", new String[]{"tag_new_log", "tag_user_call"}, "1-1/CCPunchQueryRequest/onFailure?errorCode=" + errorCode + "&errorMsg=" + failureMsg);
                if (CCLiveManager.this.punchCallback != null) {
                    // The error text carries the code in parentheses. For example, failureMsg
                    // "timeout" with code 500 becomes "timeout(500)".
                    CCLiveManager.this.punchCallback.onError(failureMsg + "(" + errorCode + ")");
                }
            }
        });
    }

    @Override
    public void queryLotteryStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1014, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "queryLotteryStatus", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?");
        new LotteryActionRequest(this.roomId2, this.roomId, this.liveToken, new RequestCallback<LotteryAction>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(final LotteryAction response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1127, new Class[]{LotteryAction.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.logi("CCLiveManager", "queryLotteryStatus", new String[]{"tag_new_log", "tag_user_call"}, "1-1/CCLotteryStatusRequest/onSuccess?response");
                if (CCLiveManager.this.listener != null) {
                    // When repeat filtering is on, an unchanged lottery action is not delivered again
                    if (CCLiveManager.this.lotteryRepeatCheck) {
                        // Repeat filtering compares the new response with the last stored action
                        // through LotteryAction.equals, so what counts as "unchanged" is decided
                        // there. The stored action is replaced only after a mismatch, and only
                        // while filtering is on.
                        if (response.equals(CCLiveManager.this.lotteryAction)) {
                            ELog.d("CCLiveManager", "queryLotteryStatus:LotteryAction repeats");
                            return;
                        }
                        CCLiveManager.this.lotteryAction = response;
                    }
                    // The null check on listener above happens on the request callback thread. The
                    // posted runnable reads the field again later, so it relies on listener still
                    // being set when the runnable runs.
                    CCLiveManager.this.mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1129, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            // The lottery listener runs on the main thread through mainHandler. It
                            // fires only when the response reports a lottery, so a "no lottery"
                            // answer is dropped here without any callback.
                            if (response.isHaveLottery()) {
                                CCLiveManager.this.listener.onLottery(response);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode, String failureMsg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), failureMsg}, this, changeQuickRedirect, false, 1128, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.loge("CCLiveManager", "queryLotteryStatus", new String[]{"tag_new_log", "tag_user_call"}, "1-1/CCLotteryStatusRequest/onFailure?errorCode=" + errorCode + "&errorMsg=" + failureMsg);
            }
        });
    }

    @Override
    public void requestRedPacket(String lotteryId, final BaseCallback<RedPacketInfo> callback) {
        if (PatchProxy.proxy(new Object[]{lotteryId, callback}, this, changeQuickRedirect, false, 1017, new Class[]{String.class, BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "requestRedPacket", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?redPacketId=" + lotteryId + "&callback");
        if (!isRoomInfoValid()) {
            if (callback != null) {
                callback.onError("please login first");
                return;
            }
            return;
        }
        // Server failures reach the caller with the raw failure message, and the error code is not
        // included.
        new RedPacketRequest(lotteryId, this.roomId2, this.roomId, this.liveToken, new RequestCallback<RedPacketInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(RedPacketInfo response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1134, new Class[]{RedPacketInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int errorCode, String failureMsg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), failureMsg}, this, changeQuickRedirect, false, 1135, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onError(failureMsg);
                }
            }
        });
    }

    @Override
    public void requestRedPacketRankList(String lotteryId, final BaseCallback<RedPacketRankInfo> callback) {
        if (PatchProxy.proxy(new Object[]{lotteryId, callback}, this, changeQuickRedirect, false, 1019, new Class[]{String.class, BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isRoomInfoValid()) {
            if (callback != null) {
                callback.onError("please login first");
                return;
            }
            return;
        }
        new RedPacketRankRequest(this.roomId2, this.roomId, this.liveToken, lotteryId, new RequestCallback<RedPacketRankInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(RedPacketRankInfo response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1138, new Class[]{RedPacketRankInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int errorCode, String failureMsg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), failureMsg}, this, changeQuickRedirect, false, 1139, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onError(failureMsg);
                }
            }
        });
    }
}
