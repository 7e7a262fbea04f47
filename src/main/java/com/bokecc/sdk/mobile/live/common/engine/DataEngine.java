/*
 * Loads the data behind a recorded-session replay, either over the network or from a local
 * directory, and pushes it to the player as play time advances. The network flow has three stages.
 * replayPrepare stores the context and login info. doLogin stores the login response along with
 * the session and video ids. Media info, dot list, rule address, rule and metadata are then
 * fetched, each step reporting to a Callback and optionally to an AutoCallBack that also receives
 * the shared CountDownLatch. Local replay uses localReplayPrepare, doFetchLocalMediaInfo and
 * configureLocalContentData instead. Once pages and metadata are loaded, dataEngineUpdatePlayTime
 * advances saved cursors through the page, animation and draw lists and hands due items to a
 * DataCallBack. Request callbacks and the playback methods share the same mutable fields, and only
 * dataEngineUpdatePlayTime is synchronized.
 */
package com.bokecc.sdk.mobile.live.common.engine;

import android.content.Context;
import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.api.replay.ReplayDotListRequest;
import com.bokecc.sdk.mobile.live.api.replay.ReplayInfoRequest;
import com.bokecc.sdk.mobile.live.api.replay.ReplayLoginRequest;
import com.bokecc.sdk.mobile.live.api.replay.ReplayRuleRequest;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCRePlayMetaDataRule;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayDotListData;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayLoginInfo;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayMetaDataRuleAddress;
import com.bokecc.sdk.mobile.live.common.util.JsonStream;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.pojo.BaseRecordInfo;
import com.bokecc.sdk.mobile.live.pojo.RecordInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.VideoLogo;
import com.bokecc.doc.docsdk.bean.ReplayWaterMarkFilter;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.doc.docsdk.bean.ReplayDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.doc.docsdk.bean.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPracticeInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticChatMsg;
import com.bokecc.doc.docsdk.bean.ReplayStaticPageAnimation;
import com.bokecc.doc.docsdk.bean.ReplayStaticPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPracticeMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticQAMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayUrlInfo;

import java.io.File;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class DataEngine {
    private static final String TAG = "DataEngine";
    /**
     * Set by replayPrepare. While it is null, checkReplayReady and autoConfigureReplayAll report
     * NOT_LOGIN instead of sending requests.
     */
    private ReplayLoginInfo replayLoginInfo;
    /**
     * Filled by a successful doLogin, or built from replay.json by doFetchLocalMediaInfo.
     * replayPrepare clears it, and while it is null checkReplayReady rejects every network fetch.
     */
    private CCReplayLoginInfo replayLoginResponse;
    private ReplayUrlInfo replayUrlInfo;
    /**
     * Taken from the login response and passed to the media, dot and rule requests. replayPrepare
     * does not clear it.
     */
    private String sessionId;
    private String videoId;
    private CCReplayMetaDataRuleAddress ruleAddress;
    /**
     * Request handles are kept only so releaseReplay can cancel them.
     */
    private ReplayLoginRequest loginRequest;
    private ReplayInfoRequest mediaRequest;
    private ReplayRuleRequest ruleAddressRequest;
    private ReplayDotListRequest dotRequest;

    private Context context;
    /**
     * Replaced by fireContentRule, fireLocalContentRule and configureLocalContentData, which
     * discards previously loaded data. While it is null, the list getters return fresh empty
     * lists.
     */
    private ReplayMetaDataApi metaDataApi;

    /**
     * The last list showDocAnimation scanned. It is compared by identity, so a different list
     * instance resets animationIndex to 0.
     */
    private List<ReplayStaticPageAnimation> animationList;
    private List<ReplayDrawData> drawList;
    /**
     * Each index is where the next scan of its list starts. showDocPages resets all three to 0
     * when play time moves backwards.
     */
    private int animationIndex;
    private int drawIndex;
    private int pageIndex;
    /**
     * The page most recently announced to the DataCallBack. Animations and draws are filtered or
     * fetched for this page.
     */
    private ReplayStaticPageInfo currentPageInfo;

    // 本地回放属性
    private boolean localMode = false; // 是否为本地回放
    private String localCcrPath; // 本地ccr回放根路径
    private String localMediaPath; // 本地回放媒体数据地址

    private List<ReplayStaticPageInfo> pagesList;
    /**
     * Starts at -1 so the first update can never look like a backward seek.
     */
    private long lastPlayTime = -1L;
    private CCReplayDotListData dotListData;
    /**
     * Created only by autoConfigureReplayAll, with a count of five. Each fetch step counts it down
     * when it is non-null, so it stays null for manually chained calls.
     */
    private CountDownLatch countDownLatch; // 辅助请求用CountDownLatch
    /**
     * Stays true until mergeGlobalDraws sees an empty global list. After that, no page fetches or
     * merges global draws again.
     */
    private boolean globalDrawsPending = true;

    /**
     * FETCHING makes repeat calls to doFetchMediaInfo return silently. isMediaFetched reports
     * FINISHED.
     */
    private DataFetchState mediaState = DataFetchState.IDLE;
    /**
     * showDraws does nothing unless this is FINISHED. Failed stages set it back to IDLE.
     */
    private DataFetchState metaDataState = DataFetchState.IDLE;
    /**
     * Set by the page-load callbacks. showDocPages returns immediately until it is true.
     */
    private boolean pagesReady;

    /**
     * Once true, fireMetaData no longer requests pages, draws or animations.
     */
    private boolean useDocSdk = false; // 不再解析文档相关数据

    private final Object lock = new Object();
    /**
     * True after the last dot request succeeded, and false after a failure.
     */
    private boolean dotFetched; // 是否获取过打点信息

    /**
     * 获取回放自动配置
     * @param callback 同步回调
     * @param autoCallBack 异步回调 可空
     */
    public void autoConfigureReplayAll(final Callback<Response> callback,
                                       final AutoCallBack<Response> autoCallBack) {
        // Without prepared login info, the failure is reported synchronously and nothing is
        // requested.
        if (replayLoginInfo == null) {
            ELog.e(TAG, "autoConfigureReplayAll error,not call replayPrepare ");
            callback.onResult(new Response(EventType.NOT_LOGIN, false, ErrorCode.NOT_LOGIN.getCode(),
                    "replay not login"));
            return;
        }
        doLogin(callback, new InnerCallBack<Response>() {
            @Override
            public void onResult(DataEngine engine, Response response) {
                if (response.isSuccess) {
                    // Created only after login succeeds. The count of five matches the countdowns
                    // reached in this flow: media, dot, rule address, rule, and metadata
                    // completion.
                    countDownLatch = new CountDownLatch(5); // 1媒介+1打点+1规则地址+1规则+1元数据
                    // The three fetches start without waiting for each other. configureContentData
                    // chains its own rule address, rule and metadata steps. A failed login reaches
                    // the caller through callback from doLogin, and this inner callback then does
                    // nothing.
                    engine.doFetchMediaInfo(callback, autoCallBack);
                    engine.doFetchDotInfo(callback, autoCallBack);
                    engine.configureContentData(callback, autoCallBack);
                }
            }
        });
    }

    /**
     * 进行回放内容自动配置
     * @param callback 同步回调
     */
    public void configureContentData(Callback<Response> callback) {
        // Same as the two-argument form, without an AutoCallBack.
        configureContentData(callback, null);
    }

    /**
     * 进行回放内容自动配置
     * @param callback 同步回调
     * @param autoCallBack 异步回调
     */
    public void configureFirstLevelData(final Callback<Response> callback, final AutoCallBack<Response> autoCallBack) {
        // Requests the rule first and starts metadata loading only if the rule succeeds. The
        // caller's callback is therefore invoked for the rule result and again later by the
        // metadata stage.
        ELog.d(TAG, "configureFirstLevelData");

        fireContentRule(new Callback<Response>() {
            @Override
            public void onResult(Response response) {
                if (response.isSuccess) {
                    fireMetaData(callback, autoCallBack);
                } else {
                    // Resetting to IDLE keeps isMetaDataFetched false and showDraws inactive, and
                    // lets a later configure call start over.
                    metaDataState = DataFetchState.IDLE;
                }

                // The rule response is passed on whatever the outcome. On success this happens
                // after metadata loading has already been started.
                callback.onResult(response);
            }
        }, autoCallBack);
    }

    /**
     * 进行本地回放内容自动配置
     * @param callback 同步回调
     */
    public void configureLocalContentData(final Callback<Response> callback) {
        // Builds a new metaDataApi from the local replay directory and reads the rule from disk.
        // On success it continues with fireLocalMetaData, so localReplayPrepare must have set the
        // path first.
        ELog.d(TAG, "configureLocalContentData");

        // Marked FETCHING before the rule is read so showDraws stays inactive during loading.
        metaDataState = DataFetchState.FETCHING;
        metaDataApi = new ReplayMetaDataApi(localCcrPath);
        // 本地直接获取规则
        metaDataApi.acquireLocalReplayMetaRule(new Callback<Response>() {
            @Override
            public void onResult(Response response) {
                if (response.isSuccess) {
                    fireLocalMetaData(callback);
                } else {
                    metaDataState = DataFetchState.IDLE;
                }

                callback.onResult(response);
            }
        });
    }

    /**
     * 播放时间更新触发接受数据回调
     * @param time 播放时间
     * @param back 数据更新回调
     */
    public synchronized void dataEngineUpdatePlayTime(long time, DataCallBack back) {
        // Pages go first because showDocPages may reset cursors on a backward seek, replace
        // currentPageInfo and clear drawList. Animation filtering and draw fetching in the same
        // tick then use the new page.
        showDocPages(time, back);
        showDocAnimation(time, back);
        showDraws(time, back);
    }

    /**
     * DOT信息
     * @param callback 同步回调
     * @param autoCallBack 异步回调 可空
     */
    public void doFetchDotInfo(final Callback<Response> callback, final AutoCallBack<Response> autoCallBack) {
        // checkReplayReady returns true when login is missing, after it has already reported
        // NOT_LOGIN to callback.
        if (checkReplayReady(callback)) {
            return;
        }

        ELog.d(TAG, "doFetchDotInfo");
        dotRequest = new ReplayDotListRequest(sessionId, replayLoginInfo.getUserId(), replayLoginInfo.getRecordId(),
                new RequestCallback<CCReplayDotListData>() {
                    @Override
                    public void onFailure(int code, String message) {
                        Response response = new Response(EventType.DO_DOT, false, code, message);
                        ELog.e(TAG, "doFetchDotInfo:" + response.toString());
                        // Each result counts the latch down before notifying, so the latch handed
                        // to autoCallBack already reflects this step.
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                        if (callback != null) {
                            callback.onResult(response);
                        }
                        if (autoCallBack != null) {
                            autoCallBack.onResult(countDownLatch, response);
                        }
                        // Cleared on failure so isDotFetched reports only the latest attempt.
                        dotFetched = false;
                    }

                    @Override
                    public void onSuccess(CCReplayDotListData result) {
                        // Kept for fetchReplayDotInfo. A later failure does not clear it.
                        dotListData = result;
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                        Response response = new Response(EventType.DO_DOT, true, ErrorCode.SUCCESS.getCode(), "");
                        if (callback != null) {
                            callback.onResult(response);
                        }
                        if (autoCallBack != null) {
                            autoCallBack.onResult(countDownLatch, response);
                        }
                        dotFetched = true;
                    }
                });
    }

    /**
     * 加载本地回放媒介
      * @param callback 同步回调
     */
    public void doFetchLocalMediaInfo(Callback<Response> callback){

        // Without a path from localReplayPrepare, it returns without invoking callback.
        if (localCcrPath == null) {
            ELog.e(TAG, "doFetchLocalMediaInfo mLocalCcrPath is null");
            return;
        }

        // 读取播放界面数据
        File videoFile = new File(localCcrPath + "/c.mp4");
        if (videoFile.exists()) {
            localMediaPath = videoFile.getAbsolutePath();
        } else {
            videoFile = new File(localCcrPath + "/c");
            if (videoFile.exists()) {
                localMediaPath = videoFile.getAbsolutePath();
            } else {
                localMediaPath = "";
            }
        }

        // replay.json is optional. When it is missing, replayLoginResponse keeps whatever value it
        // already had.
        File file = new File(localCcrPath+File.separator+"replay.json");
        if(file.exists()){
            replayLoginResponse = new CCReplayLoginInfo();
            String json = null;
            json = readReplayJson(file.getAbsolutePath());
            // Defaults are filled before parsing, so a missing field or a parse failure still
            // leaves template and room info with usable values.
            TemplateInfo templateInfo = new TemplateInfo();
            RoomInfo roomInfo = new RoomInfo();
            replayLoginResponse.setTemplateInfo(templateInfo);
            replayLoginResponse.setRoomInfo(roomInfo);
            // 默认配置
            templateInfo.setChatView("0");
            templateInfo.setName("");
            templateInfo.setDescription("");
            templateInfo.setPdfView("0");
            templateInfo.setQaView("0");
            templateInfo.setStatus("1");
            templateInfo.setType("1");

            roomInfo.setName("");
            roomInfo.setBaseRecordInfo(new BaseRecordInfo());
            roomInfo.getBaseRecordInfo().setTitle("");
            roomInfo.getBaseRecordInfo().setDescription("");
            roomInfo.setReCordInfo(new RecordInfo());
            roomInfo.getRecordInfo().setTitle("");
            roomInfo.getRecordInfo().setDescription("");

            // 赋值
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String title = jsonObject.optString("title","");
                    roomInfo.setName(title);
                    roomInfo.getBaseRecordInfo().setTitle(title);
                    roomInfo.getRecordInfo().setTitle(title);
                    String description = jsonObject.optString("description","");
                    roomInfo.getBaseRecordInfo().setDescription(description);
                    roomInfo.getRecordInfo().setDescription(description);
                    // Falls back to 1 when the key is absent.
                    roomInfo.setDocumentDisplayMode(jsonObject.optInt("documentDisplayMode", 1));
                    try {
                        // If template is absent, optJSONObject returns null and the following call
                        // throws. The inner catch absorbs that, so the room fields parsed above
                        // are kept and the template keeps its defaults.
                        JSONObject templateObj = jsonObject.optJSONObject("template");
                        templateInfo.setChatView(templateObj.optString("chat", "0"));
                        templateInfo.setQaView(templateObj.optString("qa", "0"));
                        templateInfo.setPdfView(templateObj.optString("dp", "0"));
                        templateInfo.setType(templateObj.optString("type", "1"));
                    }catch (Exception e){
                        //非必须
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Success depends only on a media file having been found, not on replay.json.
        if (!TextUtils.isEmpty(localMediaPath)) {
            callback.onResult(new Response(EventType.DO_MEDIA, true, ErrorCode.SUCCESS.getCode(), ""));
        } else {
            callback.onResult(new Response(EventType.DO_MEDIA, false, ErrorCode.GET_PLAY_URL_FAILED.getCode(),
                    ""));
        }
    }

    /**
     * 加载媒介
     * @param callback 同步回调
     * @param autoCallBack 异步回调 可空
     */
    public void doFetchMediaInfo(final Callback<Response> callback, final AutoCallBack<Response> autoCallBack) {
        // checkReplayReady has already reported NOT_LOGIN when it returns true.
        if (checkReplayReady(callback)) {
            return;
        }

        // A call made while a request is in flight returns with no callback at all.
        if (mediaState == DataFetchState.FETCHING) {
            return;
        }

        ELog.d(TAG, "doFetchMediaInfo");
        mediaState = DataFetchState.FETCHING;
        mediaRequest = new ReplayInfoRequest(replayLoginInfo.getUserId(), videoId, replayLoginInfo.getRecordId(),
                sessionId, new RequestCallback<ReplayUrlInfo>() {
            @Override
            public void onFailure(int code, String message) {
                Response response = new Response(EventType.DO_MEDIA, false, code, message);
                ELog.e(TAG, "doFetchMediaInfo:" + response.toString());
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
                if (callback != null) {
                    callback.onResult(response);
                }
                if (autoCallBack != null) {
                    autoCallBack.onResult(countDownLatch, response);
                }
                // Back to IDLE so a later call can retry.
                mediaState = DataFetchState.IDLE;
            }

            @Override
            public void onSuccess(ReplayUrlInfo result) {
                replayUrlInfo = result;
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
                Response response = new Response(EventType.DO_MEDIA, true, ErrorCode.SUCCESS.getCode(), "");
                if (callback != null) {
                    callback.onResult(response);
                }
                if (autoCallBack != null) {
                    autoCallBack.onResult(countDownLatch, response);
                }
                // Set after the callbacks run, so a callback that checks isMediaFetched during its
                // own invocation still sees false.
                mediaState = DataFetchState.FINISHED;
            }
        });
    }

    /**
     * 执行登录
     * @param callback 同步回调
     */
    public void doLogin(final Callback<Response> callback) {
        // Same as the two-argument form, without an inner callback.
        doLogin(callback, null);
    }

    /**
     * 获取本地回放媒介地址
     * @return
     */
    public String fetchLocalReplayMedia() {
        // Empty when no local media file was found, and null before doFetchLocalMediaInfo ran.
        return localMediaPath;
    }

    /**
     * 获取回放动画信息列表
     * @return
     */
    public ArrayList<ReplayStaticPageAnimation> fetchReplayAnimation() {
        // Returns a new empty list when no metadata source exists, so callers can iterate without
        // a null check.
        if (metaDataApi != null) {
            return metaDataApi.getAnimationList();
        }
        return new ArrayList<ReplayStaticPageAnimation>();
    }

    /**
     * 获取初始广播信息列表
     * @return
     */
    public ArrayList<ReplayStaticBroadCastMsg> fetchReplayBroadCastMsgs() {
        if (metaDataApi != null) {
            return metaDataApi.getStaticBroadCastMsgs();
        }
        return new ArrayList<ReplayStaticBroadCastMsg>();
    }

    /**
     * 获取供播放器使用的广播列表
     * @return
     */
    public ArrayList<ReplayBroadCastMsg> fetchReplayBroadCastMsgsForUser() {
        // Converts the static broadcast list, which is empty when metadata has not loaded.
        return ReplayBroadCastMsg.toReplayBroadCastMsgList(fetchReplayBroadCastMsgs());
    }

    /**
     * 获取初始聊天信息列表
     * @return
     */
    public ArrayList<ReplayStaticChatMsg> fetchReplayChatMsgs() {
        if (metaDataApi != null) {
            return metaDataApi.getStaticChatMsgs();
        }
        return new ArrayList<ReplayStaticChatMsg>();
    }

    /**
     * 获取供播放器使用的聊天信息列表
     * @return
     */
    public TreeSet<ReplayChatMsg> fetchReplayChatMsgsForUser() {
        // The set is ordered by a ReplayChatMsg instance used as its comparator. Messages that
        // this comparator treats as equal collapse into a single entry.
        List<ReplayChatMsg> chatList = ReplayChatMsg.toReplayChatMsgList(fetchReplayChatMsgs());
        TreeSet<ReplayChatMsg> chatSet = new TreeSet<ReplayChatMsg>(new ReplayChatMsg());
        chatSet.addAll(chatList);
        return chatSet;
    }

    /**
     * 获取DOT信息
     * @return
     */
    public CCReplayDotListData fetchReplayDotInfo() {
        // Null until a dot request has succeeded.
        return dotListData;
    }

    /**
     * 获取对应页面的改动信息
     * @param docId 文档信息
     * @param pageNum 文档页码
     * @return 改动列表
     */
    public List<ReplayDrawData> fetchReplayDrawDatas(String docId, int pageNum) {
        if (metaDataApi != null) {
            return metaDataApi.getDrawDatas(docId, pageNum);
        }
        // Without a metadata source, it returns an empty synchronized list. showDraws then has
        // nothing to deliver.
        return Collections.synchronizedList(new ArrayList<ReplayDrawData>());
    }

    /**
     * 获取所有的改动信息
     * @return 改动列表
     */
    public ArrayList<ReplayDrawData> fetchReplayGlobalList() {
        if (metaDataApi != null) {
            return metaDataApi.getGlobalList();
        }
        return new ArrayList<ReplayDrawData>();
    }

    /**
     * 获取回放信息
     * @return
     */
    public ReplayUrlInfo fetchReplayMedia() {
        return replayUrlInfo;
    }

    /**
     * 获取回放规则
     * @return
     */
    public CCRePlayMetaDataRule fetchReplayMetaDataRule() {
        // Unlike the list getters, this returns null when no metadata source exists.
        if (metaDataApi != null) {
            return metaDataApi.getDataRule();
        }
        return null;
    }

    /**
     * 获取讲义地址信息
     * @return
     */
    public CCReplayMetaDataRuleAddress fetchReplayMetaDataRuleAddress() {
        // Set by a successful fireContentRoleAddress and cleared by replayPrepare.
        return ruleAddress;
    }

    /**
     * 获取初始页码信息列表
     * @return
     */
    public ArrayList<ReplayStaticPageInfo> fetchReplayPagesList() {
        if (metaDataApi != null) {
            return metaDataApi.getPagesList();
        }
        return new ArrayList<ReplayStaticPageInfo>();
    }

    /**
     * 获取供播放器使用的页码信息列表
     * @param pageRequest 页码请求
     * @return
     */
    public ArrayList<ReplayPageInfo> fetchReplayPagesListForUser(ReplayWaterMarkFilter pageRequest) {
        return ReplayStaticPageInfo.toReplayPageInfoList(fetchReplayPagesList(), pageRequest);
    }

    /**
     * 获取初始测验信息列表
     * @return
     */
    public ArrayList<ReplayStaticPracticeMsg> fetchReplayPracticeMsgs() {
        if (metaDataApi != null) {
            return metaDataApi.getStaticPracticeMsgs();
        }
        return new ArrayList<ReplayStaticPracticeMsg>();
    }

    /**
     * 获取供播放器使用的测验信息列表
     * @return
     */
    public ArrayList<ReplayPracticeInfo> fetchReplayPracticeMsgsForUser() {
        return ReplayPracticeInfo.toReplayPracticeList(fetchReplayPracticeMsgs());
    }

    /**
     * 获取供播放器使用的问答信息列表
     * @return
     */
    public TreeSet<ReplayQAMsg> fetchReplayQaMsgForUser() {
        return ReplayQAMsg.toReplayQAMsgList(fetchReplayQaMsgs());
    }

    /**
     * 获取初始问答信息列表
     * @return
     */
    public ArrayList<ReplayStaticQAMsg> fetchReplayQaMsgs() {
        if (metaDataApi != null) {
            return metaDataApi.getStaticQaMsgs();
        }
        return new ArrayList<ReplayStaticQAMsg>();
    }

    /**
     * 获取VideoLogo信息
     * @return
     */
    public VideoLogo fetchVideoLogo() {
        // Null when no login response exists.
        VideoLogo videoLogo = null;
        if (replayLoginResponse != null) {
            videoLogo = replayLoginResponse.getVideoLogo();
        }
        return videoLogo;
    }

    /**
     * 获取包含讲义地址信息的规则
     * @param callback 同步回调
     * @param autoCallBack 异步回调 可空
     */
    public void fireContentRoleAddress(final Callback<Response> callback, final AutoCallBack<Response> autoCallBack) {
        // Stores the rule address that fireContentRule needs. A failure leaves any earlier
        // ruleAddress in place.
        if (checkReplayReady(callback)) {
            return;
        }

        // The start time is used to report the request duration in milliseconds on both success
        // and failure.
        final long startTime = System.currentTimeMillis();
        ruleAddressRequest = new ReplayRuleRequest(sessionId, replayLoginInfo.getRecordId(),
                new RequestCallback<CCReplayMetaDataRuleAddress>() {
                    @Override
                    public void onFailure(int code, String message) {
                        ReportUtils.reportDocDataRequestRule("https://view.replay.example/api/replay/rule",
                                code, "failed:" + message, System.currentTimeMillis() - startTime);

                        Response response = new Response(EventType.DO_RULE_ADDRESS, false, code, message);
                        ELog.e(TAG, "fireContentRoleAddress:" + response.toString());
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                        if (callback != null) {
                            callback.onResult(response);
                        }
                        if (autoCallBack != null) {
                            autoCallBack.onResult(countDownLatch, response);
                        }
                    }

                    @Override
                    public void onSuccess(CCReplayMetaDataRuleAddress result) {

                        ReportUtils.reportDocDataRequestRule("https://view.replay.example/api/replay/rule",
                                200, "success", System.currentTimeMillis() - startTime);
                        // 记录规则地址信息
                        ruleAddress = result;

                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                        Response response = new Response(EventType.DO_RULE_ADDRESS, true, ErrorCode.SUCCESS.getCode(),
                                "");
                        if (callback != null) {
                            callback.onResult(response);
                        }
                        if (autoCallBack != null) {
                            autoCallBack.onResult(countDownLatch, response);
                        }
                    }
                });
    }

    /**
     * 读取回放规则数据
     * @param callback 同步回调
     * @param autoCallBack 异步回调 可空
     */
    public void fireContentRule(final Callback<Response> callback, final AutoCallBack<Response> autoCallBack) {
        // Needs login and a rule address. Without the address it only logs and returns, and
        // callback is never invoked.
        if (checkReplayReady(callback)) {
            ELog.e(TAG, "fireContentRule error, not login");
            return;
        }

        if (ruleAddress == null) {
            ELog.e(TAG, "fireContentRule error,not call fireContentRoleAddress ");
            return;
        }

        ELog.d(TAG, "fireContentRule");
        // A new metaDataApi replaces the old one, so the getters read from this instance from now
        // on.
        metaDataApi = new ReplayMetaDataApi(replayLoginInfo, context, ruleAddress);
        final long startTimeGetRule = System.currentTimeMillis();
        metaDataApi.acquireReplayMetaRule(new Callback<Response>() {
            @Override
            public void onResult(Response response) {
                // The rule save result and its duration are reported only when a response is
                // present. The latch and callbacks are notified either way.
                if (response != null)
                    ReportUtils.reportDocDataSaveRule(response.code, response.msg, System.currentTimeMillis() - startTimeGetRule);
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
                if (callback != null) {
                    callback.onResult(response);
                }
                if (autoCallBack != null) {
                    autoCallBack.onResult(countDownLatch, response);
                }
            }
        });
    }

    // 本地回放获取规则
    public void fireLocalContentRule(final Callback<Response> callback, final AutoCallBack<Response> autoCallBack) {
        if (!localMode) {
            ELog.e(TAG, "fireLocalContentRule mode is not local replay");
            return;
        }

        if (localCcrPath == null) {
            ELog.e(TAG, "fireLocalContentRule mLocalCcrPath is not exists");
            return;
        }

        ELog.d(TAG, "fireLocalContentRule");
        // Builds the metadata source from the local path but loads the rule through the same
        // acquireReplayMetaRule call as the network path. It counts down the latch like the
        // network rule step.
        metaDataApi = new ReplayMetaDataApi(localCcrPath);
        metaDataApi.acquireReplayMetaRule(new Callback<Response>() {
            @Override
            public void onResult(Response response) {
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
                if (callback != null) {
                    callback.onResult(response);
                }
                if (autoCallBack != null) {
                    autoCallBack.onResult(countDownLatch, response);
                }
            }
        });
    }

    /**
     * 按规则信息开始读取页面
     * @param callback 同步回调
     */
    public void fireLocalMetaData(final Callback<Response> callback) {

        // Registers the completion listener before any load starts, so a fast completion is not
        // missed. Unlike fireMetaData, it reports only to callback.
        ELog.d(TAG, "fireMetaData");
        if (metaDataApi == null) {
            ELog.e(TAG, "fireMetaData metaDataApi == null");
            return;
        }

        metaDataApi.setRequestCallBack(new ReplayMetaDataApi.RequestCallBack() {
            @Override
            public void onResult(int dataType, boolean isSuccess) {
                // A failure for a single data type is only logged. It neither changes state nor
                // notifies callback.
                if (!isSuccess) {
                    ELog.e(TAG, "fireMetaData error dataType:" + dataType);
                }
            }

            @Override
            public void onMetaLoadSuccess() {
                // FINISHED here enables showDraws and makes isMetaDataFetched true.
                metaDataState = DataFetchState.FINISHED;
                ELog.i(TAG, "fireMetaData onMetaLoadSuccess...");

                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
                Response response =
                        new Response(EventType.DO_META_DATA, true);
                if (callback != null) {
                    callback.onResult(response);
                }
            }
        });

        // Set after the listener is registered and before any load begins.
        metaDataState = DataFetchState.FETCHING;
        metaDataApi.acquireLocalReplayPages(new Callback<Response>() {
            @Override
            public void onResult(Response response) {
                // Draw loading starts only after the pages load successfully. A page failure
                // leaves pagesReady false, which keeps showDocPages inactive.
                if (response.isSuccess) {
                    pagesReady = true;
                    metaDataApi.acquireLocalReplayDraw();
                } else {
                    pagesReady = false;
                }

                // callback receives the page-load response in addition to the completion response
                // from onMetaLoadSuccess.
                callback.onResult(response);
            }
        });

        // The remaining data types start loading at once, without waiting for pages.
        metaDataApi.acquireLocalReplayAnimation();
        metaDataApi.acquireLocalReplayBroadCasts();
        metaDataApi.acquireLocalReplayChats();
        metaDataApi.acquireLocalReplayQas();
        metaDataApi.acquireLocalReplayPractices();
    }

    /**
     * 按规则信息开始读取页面
     * @param callback 同步回调
     */
    public void fireMetaData(final Callback<Response> callback, final AutoCallBack<Response> autoCallBack) {
        // Requires the metaDataApi built by fireContentRule. Without it the method only logs and
        // returns.
        ELog.d(TAG, "fireMetaData");
        if (metaDataApi == null) {
            ELog.e(TAG, "fireMetaData metaDataApi == null");
            return;
        }

        metaDataApi.setRequestCallBack(new ReplayMetaDataApi.RequestCallBack() {
            @Override
            public void onResult(int dataType, boolean isSuccess) {
                if (!isSuccess) {
                    ELog.e(TAG, "fireMetaData error dataType:" + dataType);
                }
            }

            @Override
            public void onMetaLoadSuccess() {
                // FINISHED here enables showDraws and lets showDocPages clear the draw cache on
                // the next page change.
                metaDataState = DataFetchState.FINISHED;
                ELog.i(TAG, "fireMetaData onMetaLoadSuccess...");

                // This countdown is the metadata step counted by the latch from
                // autoConfigureReplayAll.
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
                Response response =
                        new Response(EventType.DO_META_DATA, true);
                if (callback != null) {
                    callback.onResult(response);
                }
                if (autoCallBack != null) {
                    autoCallBack.onResult(countDownLatch, response);
                }
            }
        });

        // Set after the listener is registered and before any load begins.
        metaDataState = DataFetchState.FETCHING;
        // With useDocSdk set, pages, draws and animations are not requested. pagesReady is
        // therefore not set by this call, and showDocPages gets no pages from it.
        if (!useDocSdk) {
            metaDataApi.acquireReplayPages(new Callback<Response>() {
                @Override
                public void onResult(Response response) {
                    // Draws are requested only after pages succeed. Both outcomes are passed to
                    // callback before the completion response arrives.
                    if (response.isSuccess) {
                        pagesReady = true;
                        metaDataApi.acquireReplayDraw();
                    } else {
                        pagesReady = false;
                    }

                    callback.onResult(response);
                }
            });
            metaDataApi.acquireReplayAnimation();
        }

        // These loads start regardless of useDocSdk and run independently of the page load.
        metaDataApi.acquireReplayBroadCasts();
        metaDataApi.acquireReplayChats();
        metaDataApi.acquireReplayQas();
        metaDataApi.acquireReplayPractices();
    }

    public ReplayLoginInfo getReplayLoginInfo() {
        return replayLoginInfo;
    }

    public CCReplayLoginInfo getReplayLoginResponse() {
        return replayLoginResponse;
    }

    /**
     * False before any dot fetch and after a failed one.
     */
    public boolean isDotFetched() {
        return dotFetched;
    }

    public boolean isMediaFetched() {
        // True only after a media response succeeded. IDLE and FETCHING both give false.
        return mediaState == DataFetchState.FINISHED;
    }

    public boolean isMetaDataFetched() {
        return metaDataState == DataFetchState.FINISHED;
    }

    /**
     * The path is stored only if it exists on disk. Otherwise the previous value is kept, so a
     * first call with a bad path leaves local loading disabled.
     */
    public void localReplayPrepare(String localCcrFilePath) {
        File file = new File(localCcrFilePath);
        if (file.exists()) {
            this.localCcrPath = localCcrFilePath;
            ELog.d(TAG, "localReplayPrepare：" + localCcrFilePath);
        } else {
            ELog.e(TAG, "localReplayPrepare ccr dir is not exists");
        }

    }

    /**
     * 取消所有回放请求
     */
    public void releaseReplay() {
        // Cancels and drops the pending request handles. metaDataApi is cancelled but kept, so
        // data that has already loaded stays readable through the getters. State flags and the
        // latch are not reset.
        if (loginRequest != null) {
            loginRequest.cancleRequest();
            loginRequest = null;
        }
        if (mediaRequest != null) {
            mediaRequest.cancleRequest();
            mediaRequest = null;
        }
        if (ruleAddressRequest != null) {
            ruleAddressRequest.cancleRequest();
            ruleAddressRequest = null;
        }
        if(dotRequest != null ){
            dotRequest.cancleRequest();
            dotRequest = null;
        }
        if (metaDataApi != null) {
            metaDataApi.cancelRequest();
        }
    }

    /**
     * 准备回放
     * @param context 上下文
     * @param replayLoginInfo 回放登录信息
     */
    public void replayPrepare(Context context, ReplayLoginInfo replayLoginInfo) {
        // Clears earlier login results so checkReplayReady fails until doLogin succeeds again.
        // metaDataApi, the cursors and the fetch states are left untouched.
        this.context = context;
        this.replayLoginInfo = replayLoginInfo;

        replayUrlInfo = null;
        replayLoginResponse = null;
        ruleAddress = null;

        ELog.d(TAG, "replayPrepare:" + this.replayLoginInfo.toString());
    }

    /**
     * Forces showDraws to fetch draws again. Because currentPageInfo is null, the next
     * showDocPages call announces whichever page is due, even if it is the same one.
     */
    public void resetPage() {
        currentPageInfo = null;
        drawList = null;
        drawIndex = 0;
    }

    /**
     * Must be called before fireMetaData to have any effect there.
     */
    public void setUseDocSdk() {
        ELog.i(TAG, "[setUseDocSdk]  []");
        useDocSdk = true;
    }

    /**
     * 展示动作
     * @param time 播放时间
     * @param back 数据更新回调
     */
    public void showDocAnimation(long time, DataCallBack back) {
        // getAnimationList returning the same instance keeps the cursor. A different instance,
        // such as the fresh empty list returned without a metadata source, restarts scanning at 0.
        List<ReplayStaticPageAnimation> latestAnimations = fetchReplayAnimation();
        if (latestAnimations != animationList) {
            animationList = latestAnimations;
            animationIndex = 0;
        }

        // The scan runs from the cursor to the end and keeps the last animation whose time is
        // strictly before the play time. After next, previousIndex is that entry's index. For
        // example, with times 1000, 2000 and 3000 and play time 2500, it picks 2000 and saves
        // cursor 1.
        ListIterator<ReplayStaticPageAnimation> iterator = animationList.listIterator(animationIndex);

        ReplayStaticPageAnimation animation = null;
        while (iterator.hasNext()) {
            ReplayStaticPageAnimation animationInfo = iterator.next();
            if (time > animationInfo.getTime()) {
                if (iterator.hasPrevious()) {
                    animationIndex = iterator.previousIndex();
                }
                animation = animationInfo;
            }
        }

        // 动画不属于当前页时不回调
        if (null != animation && null != currentPageInfo) {
            String docId = currentPageInfo.getDocId();
            int pageNum = currentPageInfo.getPageNum();
            if (!docId.equals(animation.getDocId()) || pageNum != animation.getPageNum()) {
                return;
            }
        }

        // Nothing remembers what was delivered, so the same latest animation is passed again on
        // every update until a later one becomes due.
        if (animation != null) {
            back.dataEngineDidFetchAnimationDataAtTime(time, animation);
        }
    }

    /**
     * 展示文档
     * @param time 播放时间
     * @param back 数据更新回调
     */
    public void showDocPages(long time, DataCallBack back) {
        // Nothing is shown until the page load has succeeded.
        if (!pagesReady) {
            return;
        }

        // A backward seek restarts every cursor. currentPageInfo is cleared so the page due at the
        // new time is announced even if it was shown before.
        if (lastPlayTime > time) {
            currentPageInfo = null;
            pageIndex = 0;
            animationIndex = 0;
            drawIndex = 0;
        }
        lastPlayTime = time;

        // Cached on the first call after pages are ready and not refreshed afterwards, even if
        // metaDataApi is replaced.
        if (pagesList == null) {
            pagesList = fetchReplayPagesList();
        }

        // At time 0 the first entry from the cursor is chosen and the scan stops. Otherwise the
        // last page whose time is strictly earlier wins. For example, with pages at 0, 5000 and
        // 9000 and time 6000, the page at 5000 is picked and the cursor becomes 1.
        ListIterator<ReplayStaticPageInfo> iterator = pagesList.listIterator(pageIndex);

        ReplayStaticPageInfo page = null;
        while (iterator.hasNext()) {
            ReplayStaticPageInfo pageInfo = iterator.next();
            if (time == 0L || time > pageInfo.getTime()) {
                if (iterator.hasPrevious()) {
                    pageIndex = iterator.previousIndex();
                }
                page = pageInfo;
                if (time == 0L) {
                    break;
                }
            }
        }

        // The callback fires only when the due page changes, so repeated updates within one page
        // stay silent.
        if (page == null || page == currentPageInfo) {
            return;
        }
        currentPageInfo = page;
        back.dataEngineDidFetchPageDataAtTime(time, currentPageInfo);
        // Clearing the cache makes showDraws fetch the new page's draws. drawList is only filled
        // once metadata is finished.
        if (metaDataState == DataFetchState.FINISHED) {
            // 更新一下绘图信息
            drawList = null;
            drawIndex = 0;
        }
    }

    /**
     * 展示涂抹过程
     * @param time 播放时间
     * @param back 数据更新回调
     */
    public void showDraws(long time, DataCallBack back) {
        // Draws are only shown after onMetaLoadSuccess has set metadata to FINISHED.
        if (metaDataState != DataFetchState.FINISHED) {
            return;
        }

        if (currentPageInfo == null) {
            // 需要保证一下当前显示的文档id,必须要有当前辅助显示信息
            ELog.i(TAG, "showDraws null,currentPageInfo is null");
            return;
        }

        if (drawList == null) {
            // 按当前页取绘图数据并合并全局画笔
            drawList = fetchReplayDrawDatas(currentPageInfo.getDocId(), currentPageInfo.getPageNum());
            mergeGlobalDraws(drawList);
        }

        // Collects every draw from the cursor whose time is at or before the play time, in order.
        // A batch is flushed once it holds more than 3000 entries. For example, 7000 due draws
        // arrive as batches of 3001, 3001 and 998.
        List<ReplayDrawData> drawDatas = new ArrayList<ReplayDrawData>();
        if (drawList.size() > drawIndex) {
            ListIterator<ReplayDrawData> iterator = drawList.listIterator(drawIndex);
            while (iterator.hasNext()) {
                ReplayDrawData drawData = iterator.next();
                if (drawData.getTime() <= time) {
                    drawDatas.add(drawData);
                    if (drawDatas.size() > 3000) {
                        back.dataEngineDidFetchDrawDataAtTime(time, drawDatas);
                        drawDatas = new ArrayList<ReplayDrawData>();
                    }
                } else {
                    // The first future draw stops the scan, and the cursor moves to its index.
                    // Entries already delivered are not sent again on later updates.
                    if (iterator.hasPrevious()) {
                        drawIndex = iterator.previousIndex();
                    }
                    break;
                }
            }

            // If the scan reached the end and the last draw is due, the cursor moves past the end.
            // Later calls then skip the scan through the size check.
            if (!iterator.hasNext() && drawList.get(drawList.size() - 1).getTime() <= time) {
                drawIndex = drawList.size();
            }
        }
        if (drawDatas.size() > 0) {
            back.dataEngineDidFetchDrawDataAtTime(time, drawDatas);
        }
    }

    /**
     * 进行回放内容自动配置
     * @param callback 同步回调
     * @param autoCallBack 异步回调 可空
     */
    public void configureContentData(final Callback<Response> callback, final AutoCallBack<Response> autoCallBack) {
        // Runs the chain rule address, then rule, then metadata. callback is invoked once per
        // stage, and metaDataState is marked FETCHING for the whole chain.
        if (checkReplayReady(callback)) {
            return;
        }

        ELog.d(TAG, "configureContentData");
        metaDataState = DataFetchState.FETCHING;

        ReportUtils.reportDocDataLoad();

        fireContentRoleAddress(new Callback<Response>() {
            @Override
            public void onResult(Response response) {
                // A failed address step resets metaDataState and does not start the rule or
                // metadata steps.
                if (response.isSuccess) {
                    configureFirstLevelData(callback, autoCallBack);
                } else {
                    metaDataState = DataFetchState.IDLE;
                }

                callback.onResult(response);
            }
        }, autoCallBack);
    }

    /**
     * 执行登录
     * @param callback 同步回调
     * @param innerCallBack 内部调用异步回调
     */
    public void doLogin(final Callback<Response> callback,final InnerCallBack<Response> innerCallBack) {
        // Sends the login request built from the info given to replayPrepare. The outcome goes to
        // callback first and then to innerCallBack.
        ELog.d(TAG, "doLogin");

        loginRequest = new ReplayLoginRequest(replayLoginInfo, new RequestCallback<CCReplayLoginInfo>() {
            @Override
            public void onFailure(int code, String message) {
                Response response = new Response(EventType.LOGIN, false, code, message);
                ELog.e(TAG, "doLogin:" + response.toString());
                if (callback != null) {
                    callback.onResult(response);
                }
                if (innerCallBack != null) {
                    innerCallBack.onResult(DataEngine.this, response);
                }
            }

            @Override
            public void onSuccess(CCReplayLoginInfo result) {
                // The response and ids are stored before any callback runs, so a callback can
                // start the dependent fetches straight away, as autoConfigureReplayAll does.
                replayLoginResponse = result;
                videoId = result.getVideoId();
                sessionId = result.getSessionId();
                Response response = new Response(EventType.LOGIN, true, ErrorCode.SUCCESS.getCode(), "");
                if (callback != null) {
                    callback.onResult(response);
                }
                if (innerCallBack != null) {
                    innerCallBack.onResult(DataEngine.this, response);
                }
            }
        });
    }

    /**
     * Returns null both for empty content and for any read error, so callers need only one check.
     */
    private String readReplayJson(String path) {
        String json = null;
        try{
            Reader reader = JsonStream.getFileReader(path);
            json = new com.bokecc.sdk.mobile.live.common.util.json.JsonTextReader(reader).readAll();
            if (TextUtils.isEmpty(json)) {
                json = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Works on the given list in place. It mixes the page's draws with the global draws once they
     * overlap in time.
     */
    private void mergeGlobalDraws(List<ReplayDrawData> drawDatas) {
        if (!globalDrawsPending) {
            // 不用再多余合并
            return;
        }

        // An empty page list returns early without changing globalDrawsPending.
        if (drawDatas.size() == 0) {
            // 不用再多余合并
            return;
        }

        ArrayList<ReplayDrawData> globalDraws = fetchReplayGlobalList();
        int count = 0;
        if (globalDraws != null) {
            count = globalDraws.size();
        }
        // An empty global list turns this off for good, so later pages skip fetching the global
        // list.
        globalDrawsPending = count > 0;

        // 没有全局画笔 不做更多处理
        if (!globalDrawsPending) {
            return;
        }

        // 当前页最后一笔早于第一个全局画笔时不合并
        if (drawDatas.get(drawDatas.size() - 1).getTime() >= globalDraws.get(0).getTime()) {
            // If the whole page comes after the global draws, only the last global draw is put in
            // front. For example, globals at 100 and 200 with page draws at 300 and 400 give 200,
            // 300, 400.
            if (drawDatas.get(0).getTime() > globalDraws.get(count - 1).getTime()) {
                // 当前页全部晚于全局画笔，把最后一个全局画笔放到最前
                drawDatas.add(0, globalDraws.get(count - 1));
            } else {
                // 把早于当前页最后一笔的全局画笔加入，并按时间重新排序
                for (int i = 0; i < globalDraws.size(); i++) {
                    ReplayDrawData data = globalDraws.get(i);
                    if (data.getTime() < drawDatas.get(drawDatas.size() - 1).getTime()) {
                        drawDatas.add(data);
                    }
                }

                // Ascending time order is what showDraws relies on, because its scan stops at the
                // first future draw. Collections.sort is stable, so draws with equal times keep
                // their relative order.
                Collections.sort(drawDatas, new Comparator<ReplayDrawData>() {
                    @Override
                    public int compare(ReplayDrawData lhs, ReplayDrawData rhs) {
                        return lhs.getTime() - rhs.getTime();
                    }
                });
            }
        }
    }

    /**
     * 校验回放是否已准备并登录
     * @param callback 同步回调
     * @return 未准备好时返回true
     */
    private boolean checkReplayReady(final Callback<Response> callback) {
        // A true result means the caller must stop, because NOT_LOGIN has already been sent to
        // callback. It checks preparation first and then login.
        if (replayLoginInfo == null) {
            ELog.e(TAG, "doGetMediaInfo error,not call replayPrepare ");
            callback.onResult(new Response(
                    EventType.NOT_LOGIN, false, ErrorCode.NOT_LOGIN.getCode(), "replay not login"));
            return true;
        }

        if (replayLoginResponse == null) {
            ELog.e(TAG, "doGetMediaInfo error,not call doLogin ");
            callback.onResult(new Response(
                    EventType.NOT_LOGIN, false, ErrorCode.NOT_LOGIN.getCode(), "replay not login"));
            return true;
        }

        return false;
    }

    /**
     * 数据获取协议 除 {@link AutoCallBack}
     * @param <T>
     */
    public interface Callback<T> {
        /**
         * Receives the result of each step, and may be called several times when steps are
         * chained.
         */
        void onResult(T t);
    }

    /**
     * 数据获取协议 除 {@link Callback}
     * @param <T>
     */
    public interface AutoCallBack<T> {
        /**
         * Receives the shared latch, which is null outside autoConfigureReplayAll, together with
         * each step's response.
         */
        void onResult(CountDownLatch countDownLatch, T response);
    }

    /**
     * Values used as Response.type. This class itself sets LOGIN, DO_MEDIA, DO_DOT,
     * DO_RULE_ADDRESS, DO_META_DATA and NOT_LOGIN.
     */
    public interface EventType {
        int DEFAULT = 0;
        // 主动请求事件
        int LOGIN = 1;
        int DO_MEDIA = 2;
        int DO_DOT = 3;
        int DO_RULE_ADDRESS = 4;
        int DO_RULE = 5;
        int DO_META_DATA = 6;
        int AUTO_CONFIGURE = 7;

        // 回调事件
        int NOT_LOGIN = -1;
        int FETCH_RULE_ADDRESS = 401;
        int FETCH_DOT = 301;
        int FETCH_MEDIA = 201;
        int FETCH_RULE = 501;

        int FETCH_META_DATE_BROADCAST = 601;
        int FETCH_META_DATE_CHAT = 602;
        int FETCH_META_DATE_QA = 603;
        int FETCH_META_DATE_PRACTICE = 604;
        int FETCH_META_DATE_PAGE = 605;
        int FETCH_META_DATE_DRAW = 606;
        int FETCH_META_DATE_ANIMATION = 607;

        int DO_META_DATA_BROADCAST = 61;
        int DO_META_DATA_CHAT = 62;
        int DO_META_DATA_QA = 63;
        int DO_META_DATA_PRACTICE = 64;
        int DO_META_DATE_PAGE = 65;
        int DO_META_DATE_DRAW = 66;
        int DO_META_DATE_ANIMATION = 66;
    }

    /**
     * Passes the engine back so doLogin's caller can chain further fetches on it.
     */
    private interface InnerCallBack<T> {
        void onResult(DataEngine engine, T t);
    }

    public static class Response {
        public int type;
        public boolean isSuccess;
        public int code;
        public String msg = "";

        /**
         * Leaves code at 0 and msg empty. It is used for the metadata completion response.
         */
        public Response(int type, boolean isSuccess) {
            this.type = type;
            this.isSuccess = isSuccess;
        }

        public Response(int type, boolean isSuccess, int code, String msg) {
            this.code = code;
            this.msg = msg;
            this.isSuccess = isSuccess;
            this.type = type;
        }

        @Override
        public String toString() {
            return " Response{" +
                    "type=" + type +
                    ", isSuccess=" + isSuccess +
                    ", code=" + code +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }

    /**
     * Receives pushes from dataEngineUpdatePlayTime. The draw method may be called more than once
     * per update, because large draw sets arrive in batches.
     */
    public interface DataCallBack {
        void dataEngineDidFetchAnimationDataAtTime(long time,
                                                   ReplayStaticPageAnimation staticAnimation);

        void dataEngineDidFetchDrawDataAtTime(long time, List<ReplayDrawData> staticDraws);

        void dataEngineDidFetchPageDataAtTime(long time,
                                              ReplayStaticPageInfo staticPageInfo);
    }

    /**
     * 数据获取状态
     */
    enum DataFetchState {
        /**
         * Fetch progress goes from IDLE to FETCHING to FINISHED, and failures return it to IDLE.
         */
        IDLE,
        FETCHING,
        FINISHED,
    }
}
