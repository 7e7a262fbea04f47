package com.bokecc.sdk.mobile.live.live;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCHistoryInfo;
import com.bokecc.sdk.mobile.live.common.network.model.DigestInfo;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.common.other.LiveStatisticsManager;
import com.bokecc.sdk.mobile.live.message.LiveRoomManager;
import com.bokecc.sdk.mobile.live.message.socket.SocketClient;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.request.HistoryInfoRequest;
import com.bokecc.sdk.mobile.live.request.MultiVoiceInfoRequest;
import com.bokecc.sdk.mobile.live.request.OngoingInteractionRequest;
import com.bokecc.sdk.mobile.live.request.RoomDocsRequest;
import com.bokecc.sdk.mobile.live.request.TokenRequest;
import com.bokecc.sdk.mobile.live.doc.DocActionType;
import com.bokecc.sdk.mobile.live.doc.DocEngine;
import com.bokecc.sdk.mobile.live.doc.DocListener;
import com.bokecc.sdk.mobile.live.pojo.MultiplevoiceBean;
import com.bokecc.sdk.mobile.live.pojo.PageInfo;
import com.bokecc.sdk.mobile.live.pojo.PunchAction;
import com.bokecc.sdk.mobile.live.pojo.RoomDocInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageAnimation;
import com.bokecc.sdk.mobile.live.stream.BaseStreamLib;
import com.bokecc.sdk.mobile.live.stream.sskt.ClassStreamLib;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class CCLiveManager extends DWLive {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    // 互动直播流管理类
    BaseStreamLib streamManager;
    Viewer viewer;
    TemplateInfo templateInfo;
    String roomId;
    String userId;
    // 播放状态
    private AtomicBoolean isPlaying;
    String liveToken;
    private TokenRequest chatHandler;
    private OngoingInteractionRequest chatEventHandler;
    private DWLiveListener listener;
    private DocListener docListener;
    private LiveRoomManager messageSender;
    LiveDigestInfo digestInfo;
    private PlayStatus playStatus;
    private final Handler mainHandler;
    private BaseCallback<PunchAction> punchCallback;
    private int delayTime;
    private boolean drawDeferred;
    private String lastPageId;
    private HashMap<String, RoomDocInfo> roomDocInfos;
    private DocEngine docEngine;
    MultiplevoiceBean multiVoiceBean;

    private void disconnectSocketIO() {
        // When a patch registered on changeQuickRedirect reports this call as supported, it has
        // already handled it, so the local body must not run. Every method here opens with the
        // same guard.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 970, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "disconnectSocketIO", new String[]{"tag_new_log"}, "1-1//?");
        // The field is read into a local and tested once, so the null check and disconnect act on
        // the same instance.
        SocketClient socketClient = this.messageSender;
        if (socketClient != null) {
            socketClient.disconnect();
            // Disconnect comes before release, and the field is cleared last. A second call then
            // finds null and does nothing, so repeated teardown is harmless.
            this.messageSender.release();
            ELog.i("CCLiveManager", "disconnectSocketIO.");
            this.messageSender = null;
        }
    }

    /**
     * Only status values 0, 1 and 2 take an action. Any other value is logged and otherwise
     * ignored, leaving playStatus unchanged.
     */
    private void processPlayStatus(int status, DigestInfo digestInfo, boolean isMultiVoice, int viewMode) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(status), digestInfo, Byte.valueOf(isMultiVoice ? (byte) 1 : (byte) 0), Integer.valueOf(viewMode)}, this, changeQuickRedirect, false, 964, new Class[]{Integer.TYPE, DigestInfo.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "processPLayStatus", new String[]{"tag_new_log", "tag_live_start"}, "1-1//?status=" + status + "&digestInfo==null?:" + (digestInfo == null) + "&isMultiVoice=" + isMultiVoice + "&viewMode=" + viewMode + "");
        // Status 0 reports PREPARING before pausing the stream. Listeners then see the status
        // change ahead of onStreamEnd(false) and onLiveStop(false, "").
        if (status == 0) {
            this.playStatus = PlayStatus.PREPARING;
            DWLiveListener DWLiveListener = this.listener;
            if (DWLiveListener != null) {
                DWLiveListener.onLiveStatus(PlayStatus.PREPARING);
            }
            BaseStreamLib baseStreamLib = this.streamManager;
            if (baseStreamLib != null) {
                baseStreamLib.pause();
            }
            DWLiveListener DWLiveListener2 = this.listener;
            if (DWLiveListener2 != null) {
                DWLiveListener2.onStreamEnd(false);
                this.listener.onLiveStop(false, "");
            }
        } else if (status == 1) {
            this.isPlaying.set(true);
            this.playStatus = PlayStatus.PLAYING;
            DWLiveListener DWLiveListener3 = this.listener;
            if (DWLiveListener3 != null) {
                DWLiveListener3.onLiveStatus(PlayStatus.PLAYING);
            }
            LiveStatisticsManager.getInstance().onLiveStart();
            // The play URL is requested before the sign status is queried. querySignStatus
            // dereferences viewer, so viewer must be set before playing starts.
            requestPlayUrl(digestInfo, isMultiVoice, viewMode);
            querySignStatus(this.viewer.getKey());
        } else if (status == 2) {
            this.playStatus = PlayStatus.PREPARING;
            DWLiveListener DWLiveListener4 = this.listener;
            if (DWLiveListener4 != null) {
                DWLiveListener4.onStreamEnd(true);
                this.listener.onLiveStop(true, "");
            }
        }
    }

    /**
     * The callback is optional. When it is given, it is told once the history step finishes, and
     * also once the document list finishes when the template has documents.
     */
    private void getHistoryInfoData(final RequestCallback<Object> ccRequestCallback) {
        if (PatchProxy.proxy(new Object[]{ccRequestCallback}, this, changeQuickRedirect, false, 977, new Class[]{RequestCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "getHistoryInfoData", new String[]{"tag_new_log", "tag_live_start"}, "1-1//?ccRequestCallback");
        new HistoryInfoRequest(this.userId, this.roomId, this.viewer, new RequestCallback<CCHistoryInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(CCHistoryInfo response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1072, new Class[]{CCHistoryInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.logi("CCLiveManager", "getHistoryInfoData", new String[]{"tag_new_log", "tag_live_start"}, "2-1/CCHistoryInfoRequest/onSuccess?response");
                if (response != null) {
                    // Each history group is only forwarded when it is non-empty. getMsgList() and
                    // getQuestions() are assumed non-null whenever response is non-null.
                    if (CCLiveManager.this.listener != null && response.getMsgList().size() > 0) {
                        CCLiveManager.this.listener.onHistoryBroadcastMsg(response.getMsgList());
                    }
                    if (CCLiveManager.this.listener != null && response.getQuestions().size() > 0) {
                        CCLiveManager.this.listener.onHistoryQuestionAnswer(response.getQuestions(), response.getAnswers());
                    }
                    // Chat history is forwarded even when empty, but only when the template has
                    // chat. templateInfo must be set before this callback fires.
                    if (CCLiveManager.this.templateInfo.hasChat() && CCLiveManager.this.listener != null) {
                        CCLiveManager.this.listener.onHistoryChatMessage(response.getHistoryChatLogs());
                    }
                    ELog.i("CCLiveManager", "getHistoryInfoData success");
                    // 历史页面数据
                    PageInfo pageInfo = response.getPageChangeInfo();
                    if (pageInfo != null) {
                        // The page is applied to the local document first, and the listener is
                        // told afterwards. An onPageChange handler therefore sees the page already
                        // loaded.
                        CCLiveManager.this.changePage(pageInfo, pageInfo.getJsonString());
                        if (CCLiveManager.this.listener != null) {
                            CCLiveManager.this.listener.onPageChange(pageInfo.getDocId(), pageInfo.getDocName(), pageInfo.getWidth(), pageInfo.getHeight(), pageInfo.getPageIndex(), pageInfo.getTotalPage());
                        }
                    }
                    // 历史页面切换动画数据
                    ReplayStaticPageAnimation animation = response.getAnimation();
                    if (animation != null) {
                        CCLiveManager.this.changeAnimation(animation.getPageAnimation());
                    }
                    // 画笔数据
                    CCLiveManager.this.handleDrawString(response.getDrawString());
                    // handleDrawString already ignores empty input, and the listener gets the same
                    // empty-string filter here.
                    if (CCLiveManager.this.docListener != null && !TextUtils.isEmpty(response.getDrawString())) {
                        CCLiveManager.this.docListener.onDocActionInput(DocActionType.DRAW_CHANGE, response.getDrawString());
                    }
                }
                // The document request runs even when the history response was null. The caller's
                // callback is then completed from the document result, not from the history one.
                if (CCLiveManager.this.templateInfo.hasDoc()) {
                    new RoomDocsRequest(CCLiveManager.this.userId, CCLiveManager.this.roomId, new RequestCallback<HashMap<String, RoomDocInfo>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(HashMap<String, RoomDocInfo> response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1074, new Class[]{HashMap.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            ELog.logi("CCLiveManager", "getHistoryInfoData", new String[]{"tag_new_log", "tag_live_start"}, "1-1/CCRoomDocRequest/onSuccess?response==null?:" + (response == null) + "");
                            // Whatever the document request returns, including null, replaces
                            // roomDocInfos.
                            CCLiveManager.this.roomDocInfos = response;
                            RequestCallback requestCallback = ccRequestCallback;
                            if (requestCallback != null) {
                                requestCallback.onSuccess(response);
                            }
                            if (CCLiveManager.this.docListener != null) {

                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), msg}, this, changeQuickRedirect, false, 1075, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            ELog.loge("CCLiveManager", "getHistoryInfoData", new String[]{"tag_new_log", "tag_live_start"}, "1-1/CCRoomDocRequest/onFailure?errorCode=" + errorCode + "&errorMsg=" + msg);
                            RequestCallback requestCallback = ccRequestCallback;
                            if (requestCallback != null) {
                                // A failed document list still completes the caller through
                                // onSuccess, with the message as the result. The history data
                                // already applied stays in place.
                                requestCallback.onSuccess(msg);
                            }
                        }
                    });
                } else {
                    // Without documents, the caller is completed with the history response itself,
                    // which may be null.
                    RequestCallback requestCallback = ccRequestCallback;
                    if (requestCallback != null) {
                        requestCallback.onSuccess(response);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), msg}, this, changeQuickRedirect, false, 1073, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.loge("CCLiveManager", "getHistoryInfoData", new String[]{"tag_new_log", "tag_live_start"}, "2-2/CCHistoryInfoRequest/onFailure?errorCode=" + errorCode + "&errorMsg=" + msg);
                // When history fails, the listener gets GET_HISTORY_FAILED, and the caller's
                // callback separately gets the raw code and message.
                if (CCLiveManager.this.listener != null) {
                    CCLiveManager.this.listener.onException(new DWLiveException(ErrorCode.GET_HISTORY_FAILED, "getHistoryInfoData failed"));
                }
                if (ccRequestCallback != null) {
                    ccRequestCallback.onFailure(errorCode, msg);
                }
            }
        });
    }

    private void handleDrawString(String drawString) {
        // Empty or null drawing strings are dropped, so lastPageId is not touched.
        if (!PatchProxy.proxy(new Object[]{drawString}, this, changeQuickRedirect, false, 980, new Class[]{String.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(drawString)) {
            // While drawing is deferred, only the most recent string is kept in lastPageId.
            // Earlier strings that arrive during the deferral are overwritten.
            if (this.drawDeferred) {
                this.lastPageId = drawString;
            } else {
                DocEngine docEngine = this.docEngine;
                if (docEngine != null) {
                    docEngine.doDraw(drawString);
                }
                // After a direct draw, lastPageId is cleared, so nothing stays pending. This
                // happens even when no docEngine exists and nothing is drawn.
                this.lastPageId = null;
            }
        }
    }

    /**
     * With digest data, playback starts straight away as status 1 with multi-voice off. Without
     * it, the digest is fetched instead, and nothing is played here.
     */
    private void startRtmpPlay(DigestInfo digestInfo) {
        if (PatchProxy.proxy(new Object[]{digestInfo}, this, changeQuickRedirect, false, 973, new Class[]{DigestInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "getPlayRtmpStatus", new String[]{"tag_new_log", "tag_live_start"}, "1-1//?digestInfo==null?:" + (digestInfo == null) + "");
        if (digestInfo != null) {
            BaseStreamLib baseStreamLib = this.streamManager;
            if (baseStreamLib != null) {
                // The live id is passed as the stream URL and also recorded for statistics, before
                // status 1 triggers the play-URL request.
                baseStreamLib.setStreamUrl(digestInfo.getLiveId());
            }
            int viewerMode = digestInfo.getViewMode();
            LiveStatisticsManager.getInstance().setLiveId(digestInfo.getLiveId());
            processPlayStatus(1, digestInfo, false, viewerMode);
            return;
        }
        getDigestInfo();
    }

    private void requestPlayUrl(DigestInfo digestInfo, boolean isMultiVoice, int viewMode) {
        Object[] objArr = {digestInfo, Byte.valueOf(isMultiVoice ? (byte) 1 : (byte) 0), Integer.valueOf(viewMode)};
        if (!PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 974, new Class[]{DigestInfo.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            ELog.logi("CCLiveManager", "getPlayUrl", new String[]{"tag_new_log", "tag_live_start"}, "1-1//?digestInfo==null?:" + (digestInfo == null) + "&isMultiVoice=" + isMultiVoice + "&viewMode=" + viewMode + "");
            if (digestInfo != null) {
                BaseStreamLib baseStreamLib = this.streamManager;
                if (baseStreamLib == null) {
                    return;
                }
                // Only ClassStreamLib gets the preview, interlocutor and layout setup. In this
                // path preview is off and there are no interlocutors. Orientation value 1 is
                // portrait in Android's Configuration.
                if (baseStreamLib instanceof ClassStreamLib) {
                    baseStreamLib.setPreview(false, 0, false);
                    this.streamManager.setInterlocutors(null);
                    this.streamManager.setLayout(digestInfo.getResolution(), this.context.getResources().getConfiguration().orientation == 1);
                }
                LiveStatisticsManager.getInstance().setRoomViewingMode(digestInfo.getViewMode());
                // Multi-voice counts as on only when multiVoiceBean exists and its auth is 1. If
                // that differs from the room's auth flag, the room setting changed, and playback
                // is refused with ROOM_SETTING_CHANGE.
                boolean isMvOn = this.multiVoiceBean != null && this.multiVoiceBean.getAuth() == 1;
                if (isMvOn == digestInfo.isAuthOpen()) {
                    ELog.logi("CCLiveManager", "getPlayUrl", new String[]{"tag_new_log", "tag_live_start"}, "2-1//?call setRole");
                    this.streamManager.requestStreamInfo(digestInfo.getScRole(), new BaseCallback<Object>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(Object o) {
                            if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 1061, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            ELog.logi("CCLiveManager", "getPlayUrl", new String[]{"tag_new_log", "tag_live_start"}, "3-1/setRole/onSuccess?o==null?:" + (o == null) + "");
                            // For role 7, only delayTime is reset and no play URL is loaded.
                            // onStreamStart is still posted in both cases.
                            if (digestInfo.getScRole() == 7) {
                                ELog.i("CCLiveManager", "getPlayUrl/setRole/onSuccess?msg=set delay time 0");
                                CCLiveManager.this.delayTime = 0;
                            } else {
                                CCLiveManager.this.loadPlayUrl(viewMode);
                            }
                            // onStreamStart is posted to mainHandler, so listeners get it on that
                            // handler's thread whatever thread the stream callback ran on.
                            CCLiveManager.this.mainHandler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1062, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    if (CCLiveManager.this.listener != null) {
                                        CCLiveManager.this.listener.onStreamStart();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(String error) {
                            if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 1060, new Class[]{String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            ELog.loge("CCLiveManager", "getPlayUrl", new String[]{"tag_new_log", "tag_live_start"}, "3-2/setRole/onError?error=" + error);
                            if (CCLiveManager.this.listener != null) {
                                // A failed role request is reported as GET_PLAY_URL_FAILED.
                                // playStatus stays PLAYING, because status 1 already set it.
                                CCLiveManager.this.listener.onException(new DWLiveException(ErrorCode.GET_PLAY_URL_FAILED, "getPlayUrl failed"));
                            }
                        }
                    });
                    return;
                }
                ELog.loge("CCLiveManager", "getPlayUrl", new String[]{"tag_new_log", "tag_live_start"}, "2-2//?room setting has changed,you need logout");
                if (this.listener != null) {
                    this.listener.onException(new DWLiveException(ErrorCode.ROOM_SETTING_CHANGE, "room setting has changed,you need logout"));
                    return;
                }
                return;
            } else if (isMultiVoice) {
                ELog.logi("CCLiveManager", "getPlayUrl", new String[]{"tag_new_log", "tag_live_start"}, "4-1//?isMultiVoice， CCMultiVoiceInfoRequest run");
                // 如果是多音视频，需要请求开启信息
                new MultiVoiceInfoRequest(this.liveToken, this.userId, this.roomId, viewMode + "", new RequestCallback<LiveDigestInfo.MultiplevoiceDTO>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(LiveDigestInfo.MultiplevoiceDTO response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1063, new Class[]{LiveDigestInfo.MultiplevoiceDTO.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.logi("CCLiveManager", "getPlayUrl", new String[]{"tag_new_log", "tag_live_start"}, "5-1/CCMultiVoiceInfoRequest/onSuccess?response==null?:" + (response == null) + "");
                        if (CCLiveManager.this.streamManager == null) {
                            return;
                        }
                        if (CCLiveManager.this.streamManager instanceof ClassStreamLib) {
                            // In the ClassStreamLib setup, flag 1 turns preview on and type 1 sets
                            // the last preview argument. Resolution sets the layout.
                            CCLiveManager.this.streamManager.setPreview(1 == response.getFlag().intValue(), 0, response.getType().intValue() == 1);
                            CCLiveManager.this.streamManager.setInterlocutors(response.getInterlocutors());
                            CCLiveManager.this.streamManager.setLayout(response.getResolution().intValue(), CCLiveManager.this.context.getResources().getConfiguration().orientation == 1);
                        }
                        if (response != null) {
                            // 已在通道中,执行挂断方法
                            if (response.getOrder() != null && response.getOrder().getStatus() != null && "40".equals(response.getOrder().getStatus())) {
                                ELog.d("CCLiveManager", "already on line, execute hang up");
                                CCLiveManager.this.hangup(null);
                            }
                            // The scRole from the server response decides the role. In the
                            // non-multi-voice path, role 0 is passed instead.
                            CCLiveManager.this.processRoleSetting(response.getScRole(), isMultiVoice, viewMode);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), msg}, this, changeQuickRedirect, false, 1064, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.loge("CCLiveManager", "getPlayUrl", new String[]{"tag_new_log", "tag_live_start"}, "5-2/CCMultiVoiceInfoRequest/onFailure?errorCode=" + errorCode + "&errorMsg=" + msg);
                        if (CCLiveManager.this.listener != null) {
                            // A failed multi-voice info request is reported as
                            // GET_DIGEST_INFO_FAILED, and no role is processed.
                            CCLiveManager.this.listener.onException(new DWLiveException(ErrorCode.GET_DIGEST_INFO_FAILED, "get multivoice info failed"));
                        }
                    }
                });
                return;
            } else {
                processRoleSetting(Integer.valueOf(0), isMultiVoice, viewMode);
                return;
            }
        }
    }

}
