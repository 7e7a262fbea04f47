package com.bokecc.sdk.mobile.live.live;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.request.ChatTopRequest;
import com.bokecc.sdk.mobile.live.request.OngoingInteractionRequest;
import com.bokecc.sdk.mobile.live.request.TokenRequest;
import com.bokecc.sdk.mobile.live.message.LiveRoomManager;
import com.bokecc.sdk.mobile.live.common.callback.SimpleCallback;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCChatTopBean;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.common.util.DocUtils;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.doc.DocActionType;
import com.bokecc.sdk.mobile.live.doc.DocEngine;
import com.bokecc.sdk.mobile.live.doc.DocListener;
import com.bokecc.sdk.mobile.live.pojo.InteractionConfigure;
import com.bokecc.sdk.mobile.live.pojo.LiveLineInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveLineVideoParams;
import com.bokecc.sdk.mobile.live.pojo.LivePlayUrlInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveQualityInfo;
import com.bokecc.sdk.mobile.live.pojo.MultiplevoiceBean;
import com.bokecc.sdk.mobile.live.pojo.PageInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.VideoLogo;
import com.bokecc.sdk.mobile.live.stream.BaseStreamLib;
import com.bokecc.sdk.mobile.live.stream.PlayUrlCallback;
import com.bokecc.sdk.mobile.live.stream.LiveStreamPlayMode;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.stream.ali.CCBasePlayer;
import java.util.ArrayList;
import java.util.List;

/**
 * 云直播管理器
 */
public class CCLiveManager extends DWLive {

    private Context context;
    private ChatTopRequest chatTopRequest;
    private String currentAnimation;

    private final Handler mainHandler;
    private PageInfo currentPage;

    String roomId;
    String roomId2;
    int docType;
    String liveToken;
    private int delayTime;
    private LiveRoomManager messageSender;
    private DWLiveListener listener;
    private DocListener docListener;
    private DocEngine docEngine;
    RoomInfo roomInfo;
    VideoLogo videoLogo;
    TemplateInfo templateInfo;
    MultiplevoiceBean multiVoiceBean;
    BaseStreamLib streamManager;
    InteractionConfigure interactionConfigure;
    LiveDigestInfo digestInfo;
    private TokenRequest chatHandler;
    private OngoingInteractionRequest chatEventHandler;

    private void processRoleSetting(Integer scRole, boolean isMultiVoice, int viewMode){
        ELog.logi("CCLiveManager", "processRoleSetting", new String[]{"tag_new_log", "tag_live_start"}, "1-1//?" + "scRole=" + scRole + "&" + "isMultiVoice=" + isMultiVoice + "&" + "viewMode=" + viewMode);
        // A mismatch between the multi-voice auth flag and the requested mode ends the flow with
        // ROOM_SETTING_CHANGE; no mode change is posted and no stream is requested, with or
        // without a listener.
        if ((multiVoiceBean != null && multiVoiceBean.getAuth() == 1) != isMultiVoice) {
            ELog.loge("CCLiveManager", "processRoleSetting", new String[]{"tag_new_log", "tag_live_start"}, "1-2//?" + "scRole" + "&" + "isMultiVoice" + "&" + "viewMode");
            if (listener != null) {
                listener.onException(new DWLiveException(ErrorCode.ROOM_SETTING_CHANGE, "room setting has changed,you need logout"));
                return;
            }
            return;
        }
        // The mode change is posted to the main thread, so the listener may see it after the
        // stream request below has been issued.
        mainHandler.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onMediaCallModeDidChange(LiveStreamPlayMode.fromValue(scRole));
                }
            }
        });
        if (streamManager == null) {
            return;
        }
        ELog.logi("CCLiveManager", "processRoleSetting", new String[]{"tag_new_log", "tag_live_start"}, "2-1//?" + "call setRole");
        // Role 7 needs no play URL: success only resets the doc delay to 0 and reports stream
        // start. Every other role goes on to loadPlayUrl with the same viewMode.
        streamManager.requestStreamInfo(scRole, new BaseCallback() {
            public void onSuccess(Object o) {
                ELog.logi("CCLiveManager", "processRoleSetting", new String[]{"tag_new_log", "tag_live_start"}, "3-1/" + "setRole" + "/onSuccess?" + "o==null?:" + (o == null) + "&" + "scRole=" + scRole + "");
                if (scRole == 7) {
                    ELog.i("CCLiveManager", "processRoleSetting/setRole/onSuccess?msg=set delay time 0");
                    delayTime = 0;
                    mainHandler.post(new Runnable() {
                        public void run() {
                            if (listener != null) {
                                listener.onStreamStart();
                            }

                        }
                    });
                    return;
                }
                CCLiveManager.this.loadPlayUrl(viewMode);
            }

            public void onError(String s) {
                ELog.loge("CCLiveManager", "processRoleSetting", new String[]{"tag_new_log", "tag_live_start"}, "3-2/" + "setRole" + "/onError?" + "error=" + s);
                if (listener != null) {
                    listener.onException(new DWLiveException(ErrorCode.GET_PLAY_URL_FAILED, "setRole failed"));
                }

            }
        });
    }

    /**
     * Does nothing when streamManager is null; no error reaches the listener in that case.
     */
    private void loadPlayUrl(int viewMode) {
        ELog.logi("CCLiveManager", "getNotRtcUrl", new String[]{"tag_new_log", "tag_live_start"}, "1-1//?" + "viewMode");
        if (streamManager != null) {
            ELog.logi("CCLiveManager", "getNotRtcUrl", new String[]{"tag_new_log", "tag_live_start"}, "2-1//?" + "getPlayUrl");
            streamManager.publishStream(roomId2, roomId, liveToken, viewMode, new PlayUrlCallback() {
                @Override
                public void onSuccess(LivePlayUrlInfo livePlayUrlInfo, CCBasePlayer ccBasePlayer) {
                    ELog.logi("CCLiveManager", "getNotRtcUrl", new String[]{"tag_new_log", "tag_live_start"}, "3-1/" + "getPlayUrl" + "/onSuccess?" + "livePlayUrlInfo==null?:" + (livePlayUrlInfo == null) + "&" + "player==null?:" + (ccBasePlayer == null) + "");
                    // livePlayUrlInfo is read here before the null check further down, so a null
                    // result fails at this line rather than being skipped.
                    final int docDelayTime = livePlayUrlInfo.getDocDelayTime();

                    // View work runs on the main thread; delayTime is only updated there as well,
                    // so doc timing changes once the view is built.
                    mainHandler.post(new Runnable() {
                        public void run() {
                            ELog.i("CCLiveManager", "getNotRtcUrl/getPlayUrl/onSuccess/run?msg=set delay time:" + docDelayTime);
                            delayTime = docDelayTime;
                            HDMediaView hdMediaView = new HDMediaView(context);
                            // The texture view may still be attached to an earlier HDMediaView; it
                            // is detached first because a view with a parent cannot be added to
                            // another group.
                            if (ccBasePlayer.getTextureView().getParent() != null && ccBasePlayer.getTextureView().getParent() instanceof ViewGroup) {
                                ((ViewGroup) ccBasePlayer.getTextureView().getParent()).removeView(ccBasePlayer.getTextureView());
                            }

                            hdMediaView.addView(ccBasePlayer.getTextureView());
                            if (videoLogo != null) {
                                hdMediaView.addLogo(videoLogo.getImg(), videoLogo.getPosition());
                            }

                            if (listener != null) {
                                ELog.i("CCLiveManager", "getNotRtcUrl/onSuccess/run?onLiveStreamViewPrepared call");
                                listener.onLiveStreamViewPrepared(hdMediaView);
                            }

                        }
                    });
                    // These callbacks run on the callback's own thread, not the main handler, so
                    // onStreamStart can reach the listener before onLiveStreamViewPrepared.
                    if (listener != null && livePlayUrlInfo != null) {
                        listener.onStreamStart();
                        List<LiveLineInfo> audioLines = livePlayUrlInfo.getAudioLineList();
                        // With qualities present, the first quality is the default and its video
                        // lines are reported at index 0. Without qualities, audio lines are
                        // reported only if there are any; with neither, no line callback fires.
                        if (livePlayUrlInfo.getQualityList().size() > 0) {
                            listener.onHDAudioMode(audioLines.size() > 0 ? LiveAudio.HAVE_AUDIO_LINE_TRUE : LiveAudio.HAVE_AUDIO_LINE_FALSE);
                            LiveQualityInfo defaultQuality = (LiveQualityInfo)livePlayUrlInfo.getQualityList().get(0);
                            listener.onHDReceivedVideoQuality(livePlayUrlInfo.getQualityList(), defaultQuality);
                            List<LiveLineInfo> defaultLines = livePlayUrlInfo.getVideoLineList(defaultQuality.getQuality());
                            listener.onHDReceivedVideoAudioLines(defaultLines, 0);
                        } else if (audioLines.size() > 0) {
                            listener.onHDReceivedVideoAudioLines(audioLines, 0);
                        }

                        // The legacy line lists are always reported, whichever branch ran above.
                        List<LiveLineVideoParams> videoParams = livePlayUrlInfo.getOldVideoLineList();
                        listener.HDReceivedVideoAudioLines(videoParams, livePlayUrlInfo.getOldAudioLineList());
                    }

                }

                public void onError(String s) {
                    ELog.loge("CCLiveManager", "getNotRtcUrl", new String[]{"tag_new_log", "tag_live_start"}, "3-2/" + "getPlayUrl" + "/onError?" + "error=" + s);
                    if (listener != null) {
                        listener.onException(new DWLiveException(ErrorCode.GET_PLAY_URL_FAILED, "getPlayUrl failed"));
                    }

                }
            });
        }
    }

    /**
     * An empty docUrl is ignored. Otherwise the pending animation is cleared and the current page
     * is stored before each target is told, so a later animation applies to this page. The engine
     * and the listener are both updated when both are set.
     */
    private void changePage(PageInfo pageInfo , String docUrl){
        if (TextUtils.isEmpty(docUrl)) {
            return;
        }
        if(docEngine != null){
            currentAnimation = null;
            currentPage = pageInfo;
            docEngine.doPageChange(docUrl);
            showCover(pageInfo);
        }
        if(docListener != null){
            currentAnimation = null;
            currentPage = pageInfo;
            docListener.onDocActionInput(DocActionType.PAGE_CHANGE, docUrl);
            showCover(pageInfo);
        }
    }

    /**
     * An empty docUrl is ignored and the current animation is kept.
     */
    private void changeAnimation(String docUrl) {
        if (TextUtils.isEmpty(docUrl)) {
            return;
        }
        currentAnimation = docUrl;
        if(docEngine != null){
            docEngine.doAnimation(docUrl);
        }
        if(docListener != null){
            docListener.onDocActionInput(DocActionType.ANIM_CHANGE, docUrl);
        }
    }

    /**
     * Only mode 0 pages show the cover flag as true. A watermarked image URL is built only when
     * both the page sign and docType are non-zero; otherwise the plain page URL is used.
     */
    private void showCover(PageInfo pageInfo) {
        if (pageInfo.getMode() == 0){
            if (pageInfo.getSign() != 0 && docType != 0) {
                String url = DocUtils.getLiveImageWaterUrl(pageInfo.getSign(), liveToken, roomId2, pageInfo.getDocId(), pageInfo.getPageIndex(), roomId);
                if (docEngine != null) {
                    docEngine.doShowCover(url, pageInfo.getMode() == 0  ? true:false);
                }

                if (docListener != null){
                    docListener.doShowCover(url, pageInfo.getMode() == 0  ? true:false);
                }
            } else {
                if (docEngine != null) {
                    docEngine.doShowCover(pageInfo.getPageUrl(), pageInfo.getMode() == 0  ? true:false);
                }

                if (docListener != null){
                    docListener.doShowCover(pageInfo.getPageUrl(), pageInfo.getMode() == 0  ? true:false);
                }
            }
        } else {
            if (docEngine != null) {
                docEngine.doShowCover(pageInfo.getPageUrl(), false);
            }

            if (docListener != null){
                docListener.doShowCover(pageInfo.getPageUrl(), false);
            }
        }

    }

    @Override
    public void onDocPageChange(String docId, String docPath , int total , int current ,int width , int height) {
        //do nothing
    }

    /**
     * Always true here.
     */
    @Override
    public boolean loadDpAuto() {
        return true;
    }

    /**
     * Success needs a connected message sender as well as a network. Without either, the template
     * change is not sent and onFailure is called.
     */
    private void enterRoomIfNetworkOk(final String TemplateInfo ,final SimpleCallback networkCallback) {

        if(NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext()) && messageSender != null && messageSender.isConnected()){
            messageSender.onTemplateChange(listener, templateInfo ,TemplateInfo);

            if(networkCallback != null){
                networkCallback.onSuccess();
            }
            return;
        }

        if(networkCallback != null){
            networkCallback.onFailure();
        }
    }

    /**
     * Any earlier top-chat request is cancelled first, so only the latest callback stays live.
     */
    private void getChatTop(final RequestCallback<ArrayList<CCChatTopBean>> callback){
        ELog.logi("CCLiveManager", "getChatTop", new String[]{"tag_new_log"}, "1-1//?" + "callback");
        if(chatTopRequest != null){
            chatTopRequest.cancleRequest();
        }

        chatTopRequest = new ChatTopRequest(roomId2 , roomId, liveToken, callback);
    }

    /**
     * True only when the token, the room info id and roomId2 are all non-empty; roomId itself is
     * not checked.
     */
    private boolean isRoomInfoValid() {
        if (TextUtils.isEmpty(liveToken)) {
            return false;
        }
        if (roomInfo == null || TextUtils.isEmpty(roomInfo.getId())) {
            return false;
        }
        if (TextUtils.isEmpty(roomId2)) {
            return false;
        }
        return true;
    }
}
