package com.bokecc.sdk.mobile.live.live;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.util.DocUtils;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.request.LotteryCommitRequest;
import com.bokecc.sdk.mobile.live.request.OngoingInteractionRequest;
import com.bokecc.sdk.mobile.live.request.PunchCommitRequest;
import com.bokecc.sdk.mobile.live.request.TokenRequest;
import com.bokecc.sdk.mobile.live.core.socket.MessageSender;
import com.bokecc.sdk.mobile.live.doc.DocActionType;
import com.bokecc.sdk.mobile.live.doc.DocBusinessInfo;
import com.bokecc.sdk.mobile.live.doc.DocEngine;
import com.bokecc.sdk.mobile.live.doc.DocListener;
import com.bokecc.sdk.mobile.live.doc.SwitchType;
import com.bokecc.sdk.mobile.live.listener.LiveChangeSourceListener;
import com.bokecc.sdk.mobile.live.pojo.InteractionConfigure;
import com.bokecc.sdk.mobile.live.pojo.InteractionOngoing;
import com.bokecc.sdk.mobile.live.pojo.LiveLineConfig;
import com.bokecc.sdk.mobile.live.pojo.LiveLineParams;
import com.bokecc.sdk.mobile.live.pojo.LotteryCommitInfo;
import com.bokecc.sdk.mobile.live.pojo.MultiplevoiceBean;
import com.bokecc.sdk.mobile.live.pojo.PageInfo;
import com.bokecc.sdk.mobile.live.pojo.PunchCommitRespone;
import com.bokecc.sdk.mobile.live.pojo.RoomDocInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.stream.BaseStreamLib;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.sdk.mobile.live.stream.live.rtc.RtcCallBack;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * <p>
 * 直播类型，管理直播的所有功能
 */
public class CCLiveManager extends DWLive {
    private static CCLiveManager instance;

    /**
     * DocView 监听
     */
    private DocListener docListener;

    private DocEngine docEngine;
    String courseCode;
    String liveToken;
    String roomId;
    String roomId2;
    String groupId;
    int docType;

    BaseStreamLib streamManager;

    private DWLiveListener listener;

    private MessageSender messageSender;

    /**
     * 文档信息
     */
    private HashMap<String, RoomDocInfo> roomDocInfos;

    private String currentAnimation;

    private PageInfo currentPage;

    private RtcCallBack rtcCallBack;

    private TokenRequest chatHandler;

    private OngoingInteractionRequest chatEventHandler;

    /**
     * 所有的互动配置信息
     */
    InteractionConfigure interactionConfigure;

    private List<BaseCallback<List<InteractionOngoing>>> ongoingCallbacks;

    /**
     * 当前互动活动的配置信息
     */
    private volatile List<InteractionOngoing> interactiveOngoing;

    /**
     * 公告内容
     */
    String announcement;

    /**
     * 用户信息
     */
    Viewer viewer;

    /**
     * 连麦多人互动对象
     */
    MultiplevoiceBean multiVoiceBean;

    /**
     * The instance is created lazily with no synchronization, so the first call is expected to
     * happen on a single thread.
     */
    public static CCLiveManager getInstance() {
        if (instance == null) {
            instance = new CCLiveManager();
        }
        return instance;
    }

    /**
     * The callback is stored even when no stream manager exists yet; only the connect type is
     * dropped in that case.
     */
    @Override
    public void agreeCallInPreview(RtcCallBack rtcCallBack, BaseRtcClient.RtcConnectType rtcConnectType) {
        this.rtcCallBack = rtcCallBack;
        if (null != streamManager) {
            streamManager.setRtcConnectType(rtcConnectType);
        }
    }

    @Override
    public void callInPreviewWithType(RtcCallBack rtcCallBack, BaseRtcClient.RtcConnectType rtcConnectType) {
        this.rtcCallBack = rtcCallBack;
        if (null != streamManager) {
            streamManager.applyRtcConnectType(rtcConnectType);
        }
    }

    /**
     * 文档界面的背景颜色，RGB格式，例如白色“#FFFFFF”
     */
    @Override
    public void changeDocBackgroundColor(String color) {
        ELog.logi("CCLiveManager", "changeDocBackgroundColor"
                , new String[]{"tag_new_log", "tag_user_call"}
                , "1-1//?color=" + color
        );
        // The engine and the listener are updated separately, and either one may be missing.
        if (docEngine != null) {
            docEngine.doSetWebViewBackground(color);
        }
        if (docListener != null) {
            docListener.doSetWebViewBackground(color);
        }
    }

    /**
     * 切换文档模式，切回普通模式时重新显示当前页和动画
     */
    @Override
    public void changeDocModeType(DocModeType docModeType) {
        ELog.logi("CCLiveManager", "changeDocModeType"
                , new String[]{"tag_new_log", "tag_user_call"}
                , "1-1//?docModeType=" + docModeType
        );
        if (docEngine != null) {
            docEngine.setPageChangeMode(docModeType);
            // Only when switching back to normal mode are the remembered page, its cover and the
            // last animation replayed, so the view returns to where the presenter is.
            if (docModeType == DocModeType.NORMAL_MODE) {
                if (currentPage != null) {
                    docEngine.doPageChange(currentPage.getJsonString());
                    showCover(currentPage);
                    // The engine path skips both null and empty animation strings.
                    if (!TextUtils.isEmpty(currentAnimation)) {
                        docEngine.doAnimation(currentAnimation);
                    }
                }
            }
        }
        if (docListener != null) {
            // Any mode other than FREE_MODE maps to NORMAL_MODE for the listener.
            SwitchType mode = docModeType == DocModeType.FREE_MODE ? SwitchType.FREE_MODE : SwitchType.NORMAL_MODE;
            docListener.setPageChangeMode(mode);
            if (docModeType == DocModeType.NORMAL_MODE) {
                if (currentPage != null) {
                    docListener.onDocActionInput(DocActionType.PAGE_CHANGE, currentPage.getJsonString());
                    showCover(currentPage);
                    // Unlike the engine path, only null is skipped here, so an empty animation
                    // string is still passed on to the listener.
                    if (currentAnimation != null) {
                        docListener.onDocActionInput(DocActionType.ANIM_CHANGE, currentAnimation);
                    }
                }
            }
        }
    }

    /**
     * 切换播放线路
     */
    @Override
    public void changeLine(int lineIndex, LiveChangeSourceListener callback) {
        ELog.logi("CCLiveManager", "changeLine"
                , new String[]{"tag_new_log", "tag_user_call"}
                , "1-1//?lineIndex&changeCallBack"
        );
        if (streamManager != null) {
            streamManager.changeSource(lineIndex, callback);
        }
    }

    /**
     * 改变自己的昵称
     */
    @Override
    public void changeNickName(String nick) {
        ELog.logi("CCLiveManager", "changeNickName"
                , new String[]{"tag_new_log", "tag_user_call"}
                , "1-1//?nickName=" + nick
        );
        if (messageSender != null) {
            // A null or empty nickname is ignored and no event is sent.
            if (!TextUtils.isEmpty(nick)) {
                messageSender.sendEvent("change_nickname", new Object[]{nick});
            }
        }
    }

    /**
     * 跳转到指定文档的指定页
     */
    @Override
    public boolean changePageTo(String docId, int pageIndex) {
        ELog.logi("CCLiveManager", "changePageTo"
                , new String[]{"tag_new_log", "tag_user_call"}
                , "1-1//?docId=" + docId + "&pageIndex=" + pageIndex
        );
        // roomDocInfos is null until document data has been loaded during login, so a page jump
        // before then returns false.
        if (roomDocInfos == null) {
            ELog.e("CCLiveManager", "docInfos is null please call login start");
            return false;
        }
        RoomDocInfo roomDocInfo = roomDocInfos.get(docId);
        if (roomDocInfo == null) {
            return false;
        }
        SparseArray<RoomDocInfo.Page> pages = roomDocInfo.getPages();
        if (pages == null) {
            return false;
        }
        // Pages are looked up by page index in a SparseArray, so an index with no entry returns
        // null rather than throwing.
        RoomDocInfo.Page page = pages.get(pageIndex);
        if (page == null) {
            return false;
        }
        JSONObject json = PageInfo.createPageJsonObject(docId, roomDocInfo.getDocName(),
                page.getSrc(), pageIndex, roomDocInfo.getMode(), roomDocInfo.getSign(), roomDocInfo.getDocTotalPage());
        int sign = roomDocInfo.getSign();
        if (docEngine != null) {
            // A watermarked cover URL is built only when both the document sign and docType are
            // non-zero; otherwise the page's own source is shown as the cover.
            if (sign != 0 && docType != 0) {
                String coverUrl = DocUtils.getLiveImageWaterUrl(sign, liveToken, roomId2, roomDocInfo.getDocId(),
                        page.getPageIndex(), roomId);
                // The second argument is true only when the document mode is 0.
                docEngine.doShowCover(coverUrl, roomDocInfo.getMode() == 0);
            } else {
                docEngine.doShowCover(page.getSrc(), roomDocInfo.getMode() == 0);
            }
        }
        // The result is true if the engine accepts the free page change, or whenever a docListener
        // is present, since the listener path does not report failure.
        boolean result = false;
        if (json != null) {
            if (docEngine != null) {
                result = docEngine.doPageFreeChange(json.toString());
            }
            if (docListener != null) {
                docListener.onDocActionInput(DocActionType.FREE_PAGE_CHANGE, json.toString());
                result = true;
            }
        }
        return result;
    }

    /**
     * 切换播放模式
     */
    @Override
    public void changePlayMode(LivePlayMode livePlayMode, LiveChangeSourceListener changeCallBack) {
        ELog.logi("CCLiveManager", "changePlayMode"
                , new String[]{"tag_new_log"}
                , "1-1//?playMode=" + livePlayMode + "&changeCallBack"
        );
        if (streamManager != null) {
            streamManager.switchPlayMode(livePlayMode, changeCallBack);
        }
    }

    @Deprecated
    @Override
    public void changePlaySource(int index) {
        ELog.loge("CCLiveManager", "changePlaySource"
                , new String[]{"tag_new_log", "tag_user_call"}
                , "1-1//?playSourceIndex=" + index
        );
        // The single line index is wrapped into a LiveLineConfig and handed to the overload, with
        // no callback.
        LiveLineParams lineParams = new LiveLineParams(index);
        LiveLineConfig params = new LiveLineConfig();
        params.setLiveLineParams(lineParams);
        changePlaySource(params, null);
    }

    /**
     * 修改视频清晰度
     */
    @Override
    public void changeQuality(int quality, LiveChangeSourceListener callback) {
        ELog.logi("CCLiveManager", "changeQuality"
                , new String[]{"tag_new_log", "tag_user_call"}
                , "1-1//?quality=" + quality + "&changeCallBack"
        );
        if (streamManager != null) {
            streamManager.switchQuality(quality, callback);
        }
    }

    /**
     * 提交抽奖请求
     *
     * @param lotteryId      抽奖id
     * @param lotteryCommits 提交项
     * @param callback       回调对象
     */
    @Override
    public void commitLottery(String lotteryId, final List<LotteryCommitInfo> lotteryCommits, final BaseCallback<String> callback) {
        ELog.logi("CCLiveManager", "commitLottery"
                , new String[]{"tag_new_log", "tag_user_call"}
                , "1-1//?lotteryId&commitInfos&callback"
        );
        new LotteryCommitRequest(roomId2, roomId, lotteryId, liveToken, lotteryCommits, new RequestCallback<String>() {
            @Override
            public void onSuccess(String response) {
                ELog.logi("CCLiveManager", "commitLottery"
                        , new String[]{"tag_new_log", "tag_user_call"}
                        , "2-1/CCLotteryCommitRequest/onSuccess?response"
                );
                if (callback != null) {
                    callback.onSuccess("提交成功");
                }
            }

            @Override
            public void onFailure(int code, String reason) {
                ELog.loge("CCLiveManager", "commitLottery"
                        , new String[]{"tag_new_log", "tag_user_call"}
                        , "2-2/CCLotteryCommitRequest/onFailure?errorCode=" + code + "&errorMsg=" + reason);
                if (callback != null) {
                    // The error text has the form "reason(code)", for example "timeout(408)".
                    callback.onError(reason + "(" + code + ")");
                }
            }
        });
    }

    /**
     * 提交签到
     *
     * @param punchId  签到活动id
     * @param callback 回调对象
     */
    @Override
    public void commitPunch(String punchId, final BaseCallback<PunchCommitRespone> callback) {
        ELog.logi("CCLiveManager", "commitPunch"
                , new String[]{"tag_new_log", "tag_user_call"}
                , "1-1//?punchId=" + punchId + "&callback"
        );
        // Without a logged-in viewer the punch is not submitted and the callback is never called.
        if (viewer == null) {
            return;
        }
        new PunchCommitRequest(viewer.getKey(), punchId, new RequestCallback<PunchCommitRespone>() {
            @Override
            public void onSuccess(PunchCommitRespone response) {
                // A null response is not passed on, so the callback stays silent in that case.
                if (callback != null && response != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int code, String reason) {
                if (callback != null) {
                    callback.onError(reason + "(" + code + ")");
                }
            }
        });
    }

    /**
     * 重置文档加载过程
     */
    @Override
    public void docLoadingReset() {
        ELog.logi("CCLiveManager", "docLoadingReset"
                , new String[]{"tag_new_log", "tag_user_call"}
                , "1-1//?"
        );
        if (docEngine != null) {
            docEngine.doResetDPLoading();
        }
    }

    @Override
    public void fetchQuestionnaire() {
        ELog.logi("CCLiveManager", "fetchQuestionnaire"
                , new String[]{"tag_new_log", "tag_user_call"}
                , "1-1//?"
        );
        // Without a network connection nothing is requested and the listener is not told.
        if (NetworkUtils.isNetworkAvailable()) {
            if (messageSender != null) {
                messageSender.onQuestionnaireStatus(listener, true, viewer);
            }
        } else {
            Log.e("CCLiveManager", "No NetWork, Can't fetch questionnaire");
        }
    }

    @Override
    public String getAnnouncement() {
        return announcement;
    }

    @Override
    public DocBusinessInfo getDocUrlInfo() {
        // An empty string is used as the user id when there is no viewer or the viewer has no id.
        String userId = getViewer() != null && getViewer().getId() != null ? getViewer().getId() : "";
        // "2" means the document fits the width, "1" is used otherwise.
        String fullscreen = isDocFitWidth() ? "2" : "1";
        DocBusinessInfo businessInfo = new DocBusinessInfo(roomId2, roomId, "", userId,
                "", docType + "", courseCode, liveToken, fullscreen);
        return businessInfo;
    }

    @Override
    public InteractionConfigure getInteractionConfigure() {
        return interactionConfigure;
    }

    /**
     * 获取当前互动活动信息，请求进行中时回调排队等待同一结果
     */
    @Override
    public void getInteractiveOngoing(final BaseCallback<List<InteractionOngoing>> callback) {
        ELog.i("CCLiveManager", "[getInteractiveOngoing]  [callback]");
        // With no callback there is nobody to report to, so nothing is requested or queued.
        if (callback == null) {
            return;
        }
        // Both the viewer and the interaction configuration must be present, so this method only
        // works after login has filled them in.
        if (viewer == null || interactionConfigure == null) {
            callback.onError("please login first");
            return;
        }
        ELog.i("CCLiveManager", "[getInteractiveOngoing]  [callback] check passed");
        // The request is skipped when every interaction switch is zero or below; a missing gift or
        // questionnaire configuration counts as switched off.
        if (interactionConfigure.getLikeSwitch() <= 0
                && (interactionConfigure.getGiftConfigure() == null || interactionConfigure.getGiftConfigure().getGiftSwitch() <= 0)
                && interactionConfigure.getVoteSwitch() <= 0
                && interactionConfigure.getRedEnvelopesSwitch() <= 0
                && interactionConfigure.getInviteSwitch() <= 0
                && (interactionConfigure.getQuestionnaire() == null
                || interactionConfigure.getQuestionnaire().getSwitch() <= 0)
                && interactionConfigure.getLiveCommerce() <= 0) {
            callback.onError("The interactive permission is disabled");
            return;
        }
        ELog.i("CCLiveManager", "[getInteractiveOngoing]  [callback] has switch");
        // Only the first caller while no result is cached starts a request; later callers are
        // queued in ongoingCallbacks and all receive the same result or error, after which the
        // queue is cleared.
        if (interactiveOngoing == null) {
            ongoingCallbacks.add(callback);
            // A new request is made only when none exists or the previous one has finished, so
            // concurrent callers never start a second request while one is running.
            if (chatEventHandler == null || !chatEventHandler.isRunning()) {
                ELog.i("CCLiveManager", "[getInteractiveOngoing]  [callback] request token");
                chatEventHandler = new OngoingInteractionRequest(getViewer().getKey(), roomId2, roomId, new RequestCallback<List<InteractionOngoing>>() {
                    @Override
                    public void onSuccess(List<InteractionOngoing> response) {
                        ELog.i("CCLiveManager", "[onSuccess]  [response.size()=" + response.size() + "]");
                        // The first successful response is cached, and later calls return it at
                        // once from the else branch without another request; a failure leaves it
                        // null, so the next call retries.
                        interactiveOngoing = response;
                        if (ongoingCallbacks != null && ongoingCallbacks.size() > 0) {
                            for (BaseCallback<List<InteractionOngoing>> ongoingBaseCallback : ongoingCallbacks) {
                                ongoingBaseCallback.onSuccess(interactiveOngoing);
                            }
                            ongoingCallbacks.clear();
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason) {
                        ELog.i("CCLiveManager", "[onFailure]  [errorCode=" + code + ", errorMsg=" + reason + "]");
                        for (BaseCallback<List<InteractionOngoing>> ongoingBaseCallback : ongoingCallbacks) {
                            ongoingBaseCallback.onError(reason);
                        }
                        ongoingCallbacks.clear();
                    }
                });
            }
        } else {
            callback.onSuccess(interactiveOngoing);
        }
    }
}
