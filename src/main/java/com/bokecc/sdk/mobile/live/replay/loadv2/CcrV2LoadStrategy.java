/*
 * Loads a locally stored replay through a DataEngine and hands its media, doc info, page list and
 * message lists to a LoadCallback. start creates the engine, prepares it with the access code and
 * begins a media-info fetch. That result is posted to the handler and reported, and then
 * configureLocalContentData is requested, whose responses are routed by type to page or message
 * dispatch. Every delivery goes through the handler, and each posted task rechecks callback and
 * engine because release may null them first. A volatile state field gates updatePlayTime until
 * content configuration has answered.
 */
package com.bokecc.sdk.mobile.live.replay.loadv2;

import android.os.Handler;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.common.engine.DataEngine;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayLoginInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.loader.model.ReplayInitInfo;
import com.bokecc.sdk.mobile.live.replay.loader.strategy.LoadCallback;
import com.bokecc.sdk.mobile.live.replay.loader.strategy.ReplayLoadStrategy;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.doc.docsdk.bean.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * 该类中处理的内容
 * 1.本地回放加载
 * 2.播放进度更新
 * 3.实现各类数据的数据分发：
 * 3.1.列表消息分发
 * 3.2.PPT翻页分发
 */
public class CcrV2LoadStrategy implements ReplayLoadStrategy {

    private static final String TAG = "CcrV2LoadStrategy";
    private final static int STATE_IDLE = 0;
    private final static int STATE_FETCHING = 1;
    private final static int STATE_READY = 2;
    private final static int STATE_ERROR = 3;
    private volatile int state = STATE_IDLE;
    DataEngine engine;
    private LoadCallback callback;
    /**
     * A Handler built without a Looper argument binds to the thread that constructs this strategy,
     * so every callback method below runs on that thread, and construction must happen on a thread
     * that has a Looper.
     */
    private final Handler handler = new Handler();
    /**
     * Chat and QA messages are kept in TreeSets so they come out in the order their classes
     * define; both are rebuilt on each successful all-data response.
     */
    TreeSet<ReplayChatMsg> chatMsgs;
    TreeSet<ReplayQAMsg> qaMsgs;
    ArrayList<ReplayBroadCastMsg> broadcastMsgs;
    ArrayList<ReplayPageInfo> pages;


    /**
     * 回放启动
     * @param callback 加载回调
     */
    @Override
    public void start(String accessCode, LoadCallback callback) {
        // The callback must be stored before loadLocalMedia runs, because the posted results read
        // this field.
        this.callback = callback;
        // 初始化
        engine = new DataEngine();
        // 设置本地回放
        engine.localReplayPrepare(accessCode);
        //加载回放
        loadLocalMedia();
    }

    /**
     * 停止回放
     */
    @Override
    public void release() {
        ELog.i(TAG, "ccr load v2 strategy release");
        // Resetting state first makes updatePlayTime reject calls during teardown. Removing
        // handler callbacks drops queued deliveries, and nulling callback makes any later post
        // return without calling out.
        state = STATE_IDLE;
        handler.removeCallbacksAndMessages(null);
        if (engine != null) {
            engine.releaseReplay();
        }
        callback = null;
        chatMsgs = null;
        qaMsgs = null;
        broadcastMsgs = null;
        pages = null;
    }

    /**
     * 播放进度更新
     * @param playTime 播放时间
     * @param callBack 返回回调
     */
    @Override
    public void updatePlayTime(long playTime, DataEngine.DataCallBack callBack) {
        // Calls arriving before content configuration answers, or after release, are dropped with
        // only a log, so the caller's DataCallBack is not invoked.
        if (state != STATE_READY) {
            ELog.e(TAG, "updatePlayTime state is not complete,current state is " + state);
            return;
        }
        if (engine == null) {
            ELog.e(TAG, "updatePlayTime data engine is null");
            return;
        }
        engine.dataEngineUpdatePlayTime(playTime, callBack);
    }

    /**
     * 本地回放加载
     */
    private void loadLocalMedia() {
        state = STATE_FETCHING;
        engine.doFetchLocalMediaInfo(new DataEngine.Callback<DataEngine.Response>() {
            @Override
            public void onResult(DataEngine.Response response) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If release ran between the fetch and this task, callback is null and the
                        // chain stops here without configuring content.
                        if (callback == null || engine == null) {
                            return;
                        }
                        CCReplayLoginInfo replayLoginInfo = engine.getReplayLoginResponse();
                        // With no login response, template and room info are both null, but
                        // initInfo is still built and passed on.
                        ReplayInitInfo initInfo = new ReplayInitInfo(replayLoginInfo != null ? replayLoginInfo.getTemplateInfo() : null,
                                replayLoginInfo != null ? replayLoginInfo.getRoomInfo() : null);
                        // Media is always reported before doc info, and onDocInfoReady fires only
                        // when a template exists and reports a document.
                        callback.onReplayMediaLoaded(engine.fetchLocalReplayMedia(), initInfo);
                        if (replayLoginInfo != null) {
                            TemplateInfo templateInfo = replayLoginInfo.getTemplateInfo();
                            if (templateInfo != null && templateInfo.hasDoc()) {
                                callback.onDocInfoReady(initInfo);
                            }
                        }
                        configureContent();
                    }
                });
            }
        });
    }

    /**
     * 设置回放
     */
    private void configureContent() {
        // 配置本地内容数据
        engine.configureLocalContentData(new DataEngine.Callback<DataEngine.Response>() {
            @Override
            public void onResult(DataEngine.Response response) {
                ELog.d(TAG, "configureLocalContentData response：" + response.type);
                // updatePlayTime is enabled by the first response of any type, before its type or
                // success flag is examined.
                state = STATE_READY;
                handleMetaData(response);
            }
        });
    }

    /**
     * 数据处理
     * @param response SDK返回的数据
     */
    private void handleMetaData(DataEngine.Response response) {
        // Type 65 goes to page dispatch and type 6 to the full message load. Another type raises
        // onError, via the handler, only when isSuccess is false; successful responses of other
        // types are ignored.
        if (response == null) {
            return;
        }
        // 处理回调数据
        if (response.type == 65) {
            // 页面信息
            dispatchPages(response);
        } else if (response.type == 6) {
            // 所有数据
            handleAllMetaData(response);
        } else if (!response.isSuccess) {
            ELog.e(TAG, "handleMetaDataEvent:type:" + response.type + ",msg:" + response.msg);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(new DWLiveException(ErrorCode.GET_META_DATA_FAILED, "metadata request failed:" + response.type));
                    }
                }
            });
        }
    }

    /**
     * 数据分发（页面信息）
     * @param response SDK返回的数据
     */
    private void dispatchPages(DataEngine.Response response) {
        if (callback == null || engine == null) {
            return;
        }
        // The page list is fetched on whatever thread the engine callback uses, with a null
        // argument. Only the delivery is posted, and it skips a null list.
        pages = engine.fetchReplayPagesListForUser(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && engine != null) {
                    if (pages != null) {
                        callback.onPageInfoList(pages);
                    }
                }
            }
        });
    }

    /**
     * 数据分发（所有数据）
     * @param response SDK返回的数据
     */
    private void handleAllMetaData(DataEngine.Response response) {
        if (response == null) {
            return;
        }
        // 是否请求成功
        if (response.isSuccess) {
            // Clearing and rebuilding replaces lists from an earlier all-data response. The posted
            // task reads the fields when it runs, so it delivers whatever they hold at that
            // moment.
            chatMsgs = null;
            qaMsgs = null;
            broadcastMsgs = null;

            // 聊天数据需要排序
            chatMsgs = new TreeSet<ReplayChatMsg>(ReplayChatMsg.toReplayChatMsgList(engine.fetchReplayChatMsgs()));
            // 问答数据需要排序
            qaMsgs = new TreeSet<ReplayQAMsg>(ReplayQAMsg.toReplayQAMsgList(engine.fetchReplayQaMsgs()));

            // 赋值
            broadcastMsgs = ReplayBroadCastMsg.toReplayBroadCastMsgList(engine.fetchReplayBroadCastMsgs());

            // Chat, QA and broadcast lists are delivered in one task, in that order.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null && engine != null) {
                        callback.onChatMsgs(chatMsgs);
                        callback.onQaMsgs(qaMsgs);
                        callback.onBroadcastMsgs(broadcastMsgs);
                    }
                }
            });
        } else {
            // A failed all-data response is only logged, and the callback receives no onError
            // here.
            ELog.e(TAG, "handleAllMetaDataEvent:" + response.type);
        }
    }
}
