/*
 * Bridges a live or replay document client to a web-based document renderer. prepare() builds the
 * view and engine, checks the business info, starts replay data fetching and loads the document
 * page, while an atomic status tracks idle, loading, ready, failed and destroyed. Document actions
 * come from the client, or from replay data looked up by playback time. They are buffered in four
 * queues and passed to the renderer only once it reports ready. Listener callbacks are posted to a
 * main-thread handler, and release() clears that handler, so posts not yet delivered are dropped.
 */
package com.bokecc.doc.docsdk.core.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bokecc.doc.docsdk.bean.CCRePlayMetaDataRule;
import com.bokecc.doc.docsdk.bean.CCReplayMetaDataRuleAddress;
import com.bokecc.doc.docsdk.bean.ReplayDrawData;
import com.bokecc.doc.docsdk.bean.ReplayStaticPageAnimation;
import com.bokecc.doc.docsdk.bean.ReplayStaticPageInfo;
import com.bokecc.doc.docsdk.bean.ReplayWaterMarkFilter;
import com.bokecc.doc.docsdk.core.DocErrorCode;
import com.bokecc.doc.docsdk.core.IDataManager;
import com.bokecc.doc.docsdk.core.IDocManager;
import com.bokecc.doc.docsdk.core.IDocManagerListener;
import com.bokecc.doc.docsdk.core.IDocView;
import com.bokecc.doc.docsdk.core.ReplayDataCallback;
import com.bokecc.doc.docsdk.core.engine.DocEngine2;
import com.bokecc.doc.docsdk.core.engine.DocEngineCallback;
import com.bokecc.doc.docsdk.core.impl.ReplayDataManager.PageDataCallback;
import com.bokecc.doc.docsdk.report.DocEnvironment;
import com.bokecc.doc.docsdk.report.DocReportUtils;
import com.bokecc.doc.docsdk.report.DocUrlBuilder;
import com.bokecc.doc.docsdk.report.Logger2;
import com.bokecc.doc.docsdk.ui.CoverView;
import com.bokecc.doc.docsdk.ui.DocView;
import com.bokecc.sdk.mobile.live.doc.DocActionType;
import com.bokecc.sdk.mobile.live.doc.DocBusinessInfo;
import com.bokecc.sdk.mobile.live.doc.DocListener;
import com.bokecc.sdk.mobile.live.doc.IDocClient;
import com.bokecc.sdk.mobile.live.doc.ScaleType;
import com.bokecc.sdk.mobile.live.doc.SceneType;
import com.bokecc.sdk.mobile.live.doc.SwitchType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

/**
 * 文档管理类
 */
public class DocManagerImpl implements IDocManager, DocListener, ReplayDataCallback {

    private static final String TAG = "DocManagerImpl";

    /**
     * Status values held in status. Only IDLE allows prepare() and loadDp(). Actions are queued in
     * IDLE, LOADING or READY, but drained only in READY.
     */
    private static final int STATUS_IDLE = 0;

    private static final int STATUS_LOADING = 1;

    private static final int STATUS_READY = 2;

    private static final int STATUS_FAILED = 3;

    private static final int STATUS_DESTROYED = 4;

    private Context context;

    /**
     * Bound to the main looper in the constructor. Every listener notification and page-change
     * report is posted through it, and release() removes all of its pending messages.
     */
    private Handler handler;

    /**
     * Created in prepare() and dropped in release() together with renderer; doShowCover does
     * nothing while it is null.
     */
    private DocView docView;
    /**
        * 是否准备好
     */
    private AtomicBoolean prepared;
    /**
        * 场景类型
     */
    private SceneType sceneType;

    /**
     * Engine that receives every drained action. It is null before prepare() and after release(),
     * and the do* methods skip their work while it is null.
     */
    private DocEngine2 renderer;

    /**
     * Created only for the REPLAY scene in prepare(). In live mode it stays null, so the data
     * query in onDocUpdate, onResetPage and reloadReplayPageChange do nothing.
     */
    private IDataManager dataManager;
    /**
        * 回调外部接口
     */
    private IDocManagerListener listener;

    private IDocClient docClient;

    /**
     * Obtained from the client in prepare() and given defaults there. URL building, watermark
     * parsing and reporting all read it.
     */
    private DocBusinessInfo businessInfo;

    /**
     * Counts onDocUpdate calls so that only every fifth one queries the replay data manager.
     * onClientStop resets it, so the next update queries at once.
     */
    private int updateCount = 0;

    /**
     * Filled by groupDrawList with runs of draw data that share a timestamp, and cleared when
     * playback time moves backwards.
     */
    private List<List<ReplayDrawData>> drawDataGroups = new ArrayList<>();

    private AtomicInteger status;

    /**
     * Number of renderer timeouts since the last loadDp(); it drives the retry and source-switch
     * rule in loadDp.
     */
    private AtomicInteger timeoutCount;

    /**
     * 加载过的 URL
     */
    private String loadedDocUrl;

    /**
     * Pending page-change JSON. The four deques buffer actions until the renderer is READY, and
     * they are emptied on page change, reset, prepare and clear.
     */
    private LinkedBlockingDeque<String> pageQueue;

    private LinkedBlockingDeque<String> animQueue;

    private LinkedBlockingDeque<String> drawQueue;

    private LinkedBlockingDeque<String> freePageQueue;

    /**
     * Set once the client calls onLoadDp, so a later prepare() loads the page even when the client
     * does not ask for automatic loading.
     */
    private AtomicBoolean dpLoaded = new AtomicBoolean(false);
    /**
     * 最后一次更新的时间
     */
    private AtomicLong lastDocUpdateTime;

    /**
     * Registers this object as the client's document listener, so client must be non-null. Status
     * starts as IDLE, and the last update time starts at -1, which reloadReplayPageChange treats
     * as no known position.
     */
    public DocManagerImpl(Context context, IDocManagerListener listener, IDocClient client) {
        Logger2.logInfo(TAG, "[DocManagerImpl]  [context, listener, docClient]");
        status = new AtomicInteger(STATUS_IDLE);
        prepared = new AtomicBoolean(false);
        timeoutCount = new AtomicInteger(0);
        pageQueue = new LinkedBlockingDeque<>();
        animQueue = new LinkedBlockingDeque<>();
        drawQueue = new LinkedBlockingDeque<>();
        freePageQueue = new LinkedBlockingDeque<>();
        lastDocUpdateTime = new AtomicLong(-1L);

        handler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.listener = listener;
        docClient = client;
        docClient.setDocListener(this);
    }

    @Override
    public void onLoadDrawDataSuccess() {
        Logger2.logInfo(TAG, "[onLoadDrawDataSuccess] ");
    }

    /**
     * Forwards metadata success to the listener on the main thread. Exceptions thrown by the
     * listener are caught and printed, so they cannot escape the posted runnable.
     */
    @Override
    public void onLoadMetaDataSuccess() {
        Logger2.logInfo(TAG, "[onLoadMetaDataSuccess]  []");
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        try {
                            listener.onMetaDataLoadSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onLoadMetaDataError(int code, String msg) {
        Logger2.logInfo(TAG, "[onLoadMetaDataError]  [code=" + code + ", msg=" + msg + "]");
    }

    @Override
    public void onStartFetch() {
        Logger2.logInfo(TAG, "[onStartFetch]  []");
    }

    @Override
    public void onLoadPageDrawDataSuccess(String docId, int pageNum, int totalPage) {
        Logger2.logInfo(TAG, "[onLoadPageDrawDataSuccess]  [docId=" + docId + ", pageNum=" + pageNum + ", totalPage=" + totalPage + "]");
    }

    @Override
    public void onLoadRuleDataSuccess(CCReplayMetaDataRuleAddress ruleAddress) {
        Logger2.logInfo(TAG, "[onLoadRuleDataSuccess]  [data]");
    }

    @Override
    public void onLoadFirstLevelDataSuccess(CCRePlayMetaDataRule ccRePlayMetaDataRule) {
        Logger2.logInfo(TAG, "[onLoadFirstLevelDataSuccess]  [data]");
    }

    /**
     * A null or empty page list becomes an empty list before conversion. A room watermark that
     * cannot be parsed, such as "abc", leaves watermark at 0. Nothing is reported until prepare()
     * has set businessInfo.
     */
    @Override
    public void onLoadPageDataSuccess(ArrayList<ReplayStaticPageInfo> pageList) {
        Logger2.logInfo(TAG, "[onLoadPageDataSuccess]  [data=" + (pageList != null ? pageList.size() : "null") + "]");
        ArrayList<ReplayStaticPageInfo> list = new ArrayList<>();
        if (pageList != null && pageList.size() > 0) {
            list = pageList;
        }

        if (businessInfo != null) {
            int watermark = 0;
            try {
                watermark = Integer.parseInt(businessInfo.getRoomWatermark());
            } catch (Exception e) {
                e.printStackTrace();
            }
            final ArrayList pageInfos = ReplayStaticPageInfo.toReplayPageInfoList(
                    list, new ReplayWaterMarkFilter(
                            watermark, businessInfo.getToken(),
                            businessInfo.getAccountId(), businessInfo.getRoomId()));
            // 通知外部
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            try {
                                listener.onPageInfoList(pageInfos);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Drops buffered actions before clearing the renderer, so nothing queued for the old document
     * is drawn afterwards.
     */
    @Override
    public void doClearDoc() {
        Logger2.logInfo(TAG, "[doClearDoc]  []");
        clearQueues();
        if (renderer != null) {
            renderer.clearDoc();
        }
    }

    @Override
    public void doReloadDraw(String jsonArrayStr) {
        if (renderer != null) {
            renderer.reloadDraw(jsonArrayStr);
        }
    }

    @Override
    public void doResetDPLoading() {
        Logger2.logInfo(TAG, "[doResetDPLoading]  []");
        if (renderer != null) {
            renderer.resetDpLoading();
        }
    }

    /**
     * Queues are cleared first so stale actions are not replayed into the reset web view;
     * reloadReplayPageChange relies on this before it queries the current time again.
     */
    @Override
    public void doResetWebView() {
        Logger2.logInfo(TAG, "[doResetWebView]  []");
        clearQueues();
        if (renderer != null) {
            renderer.resetCurrentWebView();
        }
    }

    @Override
    public void doSetWebViewBackground(String color) {
        Logger2.logInfo(TAG, "[doSetWebViewBackground]  [color=" + color + "]");
        if (renderer != null) {
            renderer.setWebViewBackground(color);
        }
    }

    @Override
    public void doShowCover(String url, boolean isDefSign) {
        Logger2.logInfo(TAG, "[doShowCover]  [url=" + url + ", enableCover=" + isDefSign + "]");
        if (docView == null) {
            return;
        }
        docView.enableCover(isDefSign);
        CoverView cover = docView.getCoverImage();
        if (cover != null) {
            cover.setImageURL(url, 1000, 600);
        }
    }

    @Override
    public IDocView getDocView() {
        return docView;
    }

    /**
     * Guarded so that a destroy arriving after release() does not release a second time.
     */
    @Override
    public void onClientDestroy() {
        Logger2.logInfo(TAG, "[onClientDestroy]  []");
        if (status.get() == STATUS_DESTROYED) {
            return;
        }
        release();
    }

    @Override
    public void onClientStop() {
        Logger2.logInfo(TAG, "[onClientStop]  []");
        updateCount = 0;
    }

    /**
     * A PAGE_CHANGE first discards every pending queue, so animations and draws left from the
     * previous page are never replayed onto the new one. This happens even when the JSON is empty,
     * which then returns without queueing. Each non-empty input is queued by its type, and
     * flushQueue drains the queues at once if status is READY; otherwise they wait for the
     * load-end callback. Types other than the four handled ones are logged but not queued, though
     * flushQueue still runs.
     */
    @Override
    public void onDocActionInput(DocActionType actionType, final String inputJson) {
        if (actionType == DocActionType.DRAW_CHANGE) {
            Logger2.logInfo(TAG, "[onDocActionInput]  [actionType=" + actionType + "]");
        } else if (actionType == DocActionType.PAGE_CHANGE) {
            Logger2.logInfo(TAG, "[onDocActionInput]  [actionType=" + actionType + ", inputJson=" + inputJson + "]");
            clearQueues();
            handleEmpty(inputJson);
        } else {
            Logger2.logInfo(TAG, "[onDocActionInput]  [actionType=" + actionType + ", inputJson=" + inputJson + "]");
        }
        if (TextUtils.isEmpty(inputJson)) {
            return;
        }
        // In FAILED or DESTROYED state the input is logged and discarded.
        if (status.get() == STATUS_READY
                || status.get() == STATUS_LOADING
                || status.get() == STATUS_IDLE) {
            if (actionType == DocActionType.PAGE_CHANGE) {
                pageQueue.offer(inputJson);
            } else if (actionType == DocActionType.ANIM_CHANGE) {
                animQueue.offer(inputJson);
            } else if (actionType == DocActionType.DRAW_CHANGE) {
                drawQueue.offer(inputJson);
            } else if (actionType == DocActionType.FREE_PAGE_CHANGE) {
                freePageQueue.offer(inputJson);
            }
            flushQueue();
        } else {
            Logger2.logError(TAG, "[onDocActionInput]  onDocActionInput run failed, status = " + status);
        }
    }

    /**
     * Seeking backwards, for example from 90000 to 30000 ms, clears the grouped draw data. The
     * replay manager is queried only when updateCount is 0 or a multiple of 5. Starting from 0,
     * the first call queries, calls two to five skip, and the sixth queries again because the
     * counter has reached 5 and is reset. Time is passed in whole seconds, so 65432 ms becomes 65.
     * The callbacks turn page, history draw, animation and draw data into actions through
     * onDocActionInput.
     */
    @Override
    public void onDocUpdate(long timeMills) {
        if (lastDocUpdateTime.get() > timeMills) {
            Logger2.logInfo(TAG, "[onDocUpdate]  [mills=" + timeMills + "], 回拖进度");
            drawDataGroups.clear();
        }
        lastDocUpdateTime.set(timeMills);
        if (updateCount == 0 || updateCount % 5 == 0) {
            updateCount = 0;
            if (dataManager != null) {
                dataManager.updateTime(timeMills / 1000, new PageDataCallback() {
                    @Override
                    public void onPageInfo(long timeMills, ReplayStaticPageInfo pageInfo) {
                        handlePageInfo(timeMills, pageInfo);
                    }

                    @Override
                    public void onHistoryDraw(long timeMills, List<ReplayDrawData> list) {
                        handlePageHistoryDrawByTime(timeMills, list);
                    }

                    @Override
                    public void onAnimation(long timeMills, ReplayStaticPageAnimation animation) {
                        handleAnimation(timeMills, animation);
                    }

                    @Override
                    public void onDrawData(long timeMills, List<ReplayDrawData> list) {
                        pushDrawData(timeMills, list);
                    }
                });
            }
        }
        updateCount++;

    }

    /**
     * Records the request before loading. If prepare() has not run yet, loadDp returns at once,
     * and prepare() will load the page later because of this flag.
     */
    @Override
    public void onLoadDp() {
        Logger2.logInfo(TAG, "[onLoadDp]  []");
        dpLoaded.set(true);
        loadDp();
    }

    @Override
    public void onResetDoc() {
        Logger2.logInfo(TAG, "[onResetDoc]  []");
        clearQueues();
    }

    @Override
    public void onResetPage() {
        Logger2.logInfo(TAG, "[onResetPage]  []");
        if (dataManager != null) {
            dataManager.resetPage();
        }
    }

    /**
     * The status check passes only while IDLE, and a failure there is reported synchronously
     * through notifyError rather than posted. A null context, client, scene type or business info
     * throws. For LIVE and REPLAY, a missing token, account, or room or record id is logged and
     * the method returns before reporting or loading. The new view and engine stay in place, and
     * status stays IDLE.
     */
    @Override
    public void prepare() {
        DocEnvironment.reset();
        clearQueues();
        Logger2.logInfo(TAG, "[prepare]  [mStatus=" + status + "]");
        if (status.get() != STATUS_IDLE) {
            String errMsg = "can not prepare, because status is: " + status;
            Logger2.logError(TAG, errMsg);
            notifyError(DocErrorCode.DP_PREPARE_FAILED, errMsg);
            return;
        }
        checkParamsNotNull(context, docClient);
        docView = new DocView(context, handler);
        renderer = new DocEngine2(docView, handler);
        sceneType = docClient.getSceneType();
        Logger2.logInfo(TAG, "[prepare]  [mClientSceneType=" + sceneType + "]");
        if (sceneType == null) {
            Logger2.logError(TAG, "sceneType is null");
            throw new RuntimeException("sceneType is null, please set sceneType return at doc client which like DWLive");
        }
        businessInfo = docClient.getDocUrlInfo();
        if (businessInfo == null) {
            throw new RuntimeException("docUrlInfo is null");
        }

        // Defaults must be applied before logging and URL building. loadDp passes the display mode
        // and watermark values straight into the URL, and the room watermark is later parsed as an
        // integer.
        applyDefaultBusinessInfo(businessInfo);

        Logger2.logInfo(TAG, "[prepare]  [mClientDocBusinessInfo=" + businessInfo.toString() + "]");
        // 根据业务情况执行初始化
        if (sceneType == SceneType.LIVE) {
            String token = businessInfo.getToken();
            String userId = businessInfo.getAccountId();
            String roomId = businessInfo.getRoomId();
            if (TextUtils.isEmpty(token)
                    || TextUtils.isEmpty(userId)
                    || TextUtils.isEmpty(roomId)) {
                Logger2.logError(TAG, "live clientInfo params is empty, [token=" + token
                        + ", userId=" + userId
                        + ", roomId=" + roomId + "]");
                return;
            }
        } else if (sceneType == SceneType.REPLAY) {
            String token = businessInfo.getToken();
            String userId = businessInfo.getAccountId();
            String recordId = businessInfo.getRecordId();
            if (TextUtils.isEmpty(token)
                    || TextUtils.isEmpty(userId)
                    || TextUtils.isEmpty(recordId)) {
                Logger2.logError(TAG, "replay clientInfo params is empty, [token=" + token
                        + ", userId=" + userId
                        + ", recordId=" + recordId + "]");
                return;
            }
            // The data manager reports back through this object's ReplayDataCallback methods, such
            // as the page-data and metadata success callbacks.
            ReplayDataManagerFactory factory = new ReplayDataManagerFactory();
            dataManager = factory.create(context, handler);
            dataManager.startFetch(token, userId, recordId, this);
        }

        reportBusinessInfo(businessInfo, sceneType);
        // Loading happens either automatically or because the client already called onLoadDp
        // before prepare ran.
        if (docClient.loadDpAuto()) {
            loadDp();
        } else if (dpLoaded.get()) {
            loadDp();
        }

    }

    /**
     * Sets DESTROYED first, so later actions are rejected and loadDp refuses to run. Removing all
     * handler messages drops listener posts not yet delivered. docView is nulled only when a
     * renderer existed. Resetting the last update time to -1 makes reloadReplayPageChange return
     * without doing anything afterwards.
     */
    @Override
    public void release() {
        Logger2.logInfo(TAG, "[release]  []");
        DocEnvironment.reset();
        status.set(STATUS_DESTROYED);
        handler.removeCallbacksAndMessages(null);
        if (dataManager != null) {
            dataManager.release();
        }
        if (renderer != null) {
            renderer.release();
            renderer = null;
            docView = null;
        }
        DocReportUtils.clearCommonVars();

        lastDocUpdateTime.set(-1L);

        context = null;
        listener = null;
    }

    /**
     * Redraws the replay at its last known position: it clears the web view and pending queues,
     * then calls onDocUpdate again with that time. It runs only in replay mode with a position
     * above 0, and the query still goes through onDocUpdate's every-fifth-call counter.
     */
    @Override
    public void reloadReplayPageChange() {
        // 先将WebView的页面清空
        // 然后执行onDocUpdate
        if (renderer == null
                || dataManager == null
                || lastDocUpdateTime == null
                || lastDocUpdateTime.get() <= 0) {
            return;
        }
        doResetWebView();
        onDocUpdate(lastDocUpdateTime.get());
    }

    @Override
    public void setDocScaleType(ScaleType type) {
        Logger2.logInfo(TAG, "[setDocScaleType]  [scaleType=" + type + "]");
        if (renderer != null) {
            renderer.setDocScaleType(type);
        }
    }

    @Override
    public void setPageChangeMode(SwitchType switchType) {
        Logger2.logInfo(TAG, "[setPageChangeMode]  [switchType=" + switchType + "]");
        if (renderer != null) {
            renderer.setPageChangeMode(switchType);
        }
    }


    private void handleEmpty(String inputJson) {

    }

    private void clearQueues() {
        pageQueue.clear();
        animQueue.clear();
        drawQueue.clear();
        freePageQueue.clear();
    }

    /**
     * Synchronized so that two callers never drain at once. It drains only when READY with a
     * renderer, in a fixed order: pages first, then animations, draws and free-page changes, so
     * drawing reaches the page it belongs to. Each item is removed from its queue before it is
     * handed over.
     */
    private synchronized void flushQueue() {
        Logger2.logInfo(TAG, "[flushQueue]  [mStatus=" + status
                + ", pageDataQueue=" + pageQueue.size()
                + ", animDataQueue=" + animQueue.size()
                + ", drawDataQueue=" + drawQueue.size() + "]");
        if (renderer != null && status.get() == STATUS_READY) {
            while (pageQueue.size() > 0) {
                renderer.changePage(pageQueue.poll());
            }
            while (animQueue.size() > 0) {
                renderer.animationChange(animQueue.poll());
            }
            while (drawQueue.size() > 0) {
                String drawChange = drawQueue.poll();
                try {
                    // Only the first JSON value is inspected. An array is cached as history, while
                    // any other value is cached and drawn. Malformed JSON is printed, and that
                    // item is lost because it was already polled.
                    JSONTokener jsonParser = new JSONTokener(drawChange);
                    Object firstChar = jsonParser.nextValue();
                    if (firstChar instanceof JSONArray) {
                        renderer.cacheHistory(drawChange);
                    } else {
                        renderer.cacheAndDraw(drawChange);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            while (freePageQueue.size() > 0) {
                String freeChange = freePageQueue.poll();
                renderer.freeChangePage(freeChange);
            }
        }
    }

    /**
     * Runs only while IDLE, and only after prepare() has created the renderer and set the business
     * info. It resets the timeout counter and the source index, builds the page URL, and switches
     * to LOADING before the renderer starts.
     */
    private void loadDp() {
        Logger2.logInfo(TAG, "[loadDp]  [mStatus=" + status + "]");
        if (status.get() != STATUS_IDLE || renderer == null || businessInfo == null) {
            return;
        }
        timeoutCount.set(0);
        DocUrlBuilder.resetSourceIndex();
        loadedDocUrl = DocUrlBuilder.getDocDpUrl(sceneType,
                businessInfo.getAccountId(),
                businessInfo.getRoomId(),
                businessInfo.getRecordId(),
                businessInfo.getRoomWatermark(),
                businessInfo.getOpenWaterMark(),
                businessInfo.getToken(),
                businessInfo.getDocumentDisplayMode());
        boolean enableX5 = docClient.isEnableX5();
        status.set(STATUS_LOADING);

        renderer.prepare(sceneType, loadedDocUrl, 10, enableX5, new DocEngineCallback() {
            @Override
            public void onLoadStart() {
                Logger2.logInfo(TAG, "[prepare:onDpLoadSuccess]  []");
                status.set(STATUS_READY);
            }

            @Override
            public void onLoadEnd() {
                Logger2.logInfo(TAG, "[prepare:onInitSuccess]  []");
                DocReportUtils.reportDocInitTimeOut(true, loadedDocUrl);
                status.set(STATUS_READY);
                if (dataManager != null) {
                    dataManager.resetPage();
                }
                flushQueue();
                if (!prepared.get()) {
                    prepared.set(true);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                try {
                                    listener.onPrepared();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onDrawReady() {
                Logger2.logInfo(TAG, "[prepare:onDpLoadFailed]  []");
                status.set(STATUS_FAILED);
                if (renderer != null) {
                    renderer.resetCurrentWebView();
                }
            }

            @Override
            public void onEngineRelease() {
                Logger2.logInfo(TAG, "[prepare:onTimeOut]  []");
                int curTimeOutCount = timeoutCount.incrementAndGet();
                if (curTimeOutCount > 6) {
                    if (sceneType != null
                            && businessInfo != null) {
                        // 超过6次后上报初始化失败
                        DocReportUtils.reportDocInitTimeOut(false, DocUrlBuilder.getDocDpUrl(sceneType,
                                businessInfo.getAccountId(),
                                businessInfo.getRoomId(),
                                businessInfo.getRecordId(),
                                businessInfo.getRoomWatermark(),
                                businessInfo.getOpenWaterMark(),
                                businessInfo.getToken(),
                                businessInfo.getDocumentDisplayMode()));
                    }
                } else {
                    // 每超时3次切换一次地址
                    if (curTimeOutCount % 3 == 0) {
                        DocUrlBuilder.changeNextDocSource();
                    }
                    if (renderer == null || businessInfo == null || sceneType == null) {
                        return;
                    }
                    String docUrl = DocUrlBuilder.getDocDpUrl(sceneType,
                            businessInfo.getAccountId(),
                            businessInfo.getRoomId(),
                            businessInfo.getRecordId(),
                            businessInfo.getRoomWatermark(),
                            businessInfo.getOpenWaterMark(),
                            businessInfo.getToken(),
                            businessInfo.getDocumentDisplayMode());
                    renderer.resetWebView(docUrl);
                }
            }
        });
    }

    /**
     * A null list is ignored, but an empty one is still converted and passed on, unlike in
     * handlePageHistoryDrawByTime.
     */
    private void pushDrawData(long timeMills, final List<ReplayDrawData> dataList) {
        if (dataList == null) {
            return;
        }
        String singleJsonArr = ReplayDrawData.listToJsonString(dataList);
        onDocActionInput(DocActionType.DRAW_CHANGE, singleJsonArr);
    }

    /**
     * Null fields become empty strings so the report variables are never null. direct is the scene
     * type's value, or 1 when no scene is known.
     */
    private void reportBusinessInfo(DocBusinessInfo businessInfo, SceneType sceneType) {
        if (businessInfo == null) {
            return;
        }
        String userId = businessInfo.getAccountId() == null ? "" : businessInfo.getAccountId();
        String roomId = businessInfo.getRoomId() == null ? "" : businessInfo.getRoomId();
        String liveId = businessInfo.getLiveId() == null ? "" : businessInfo.getLiveId();
        String recordId = businessInfo.getRecordId() == null ? "" : businessInfo.getRecordId();
        String viewerId = businessInfo.getViewerId() == null ? "" : businessInfo.getViewerId();
        String token = businessInfo.getToken() == null ? "" : businessInfo.getToken();
        // Direct属性默认为1
        String direct = "1";
        if (sceneType != null) {
            direct = sceneType.value + "";
        }
        DocReportUtils.configCommonVars(
                roomId,
                liveId,
                recordId,
                direct,
                token,
                userId,
                viewerId);
    }


    /**
     * Null or empty lists are skipped; otherwise the list is serialized and queued exactly like
     * incremental draw data.
     */
    private void handlePageHistoryDrawByTime(long timeMills, List<ReplayDrawData> list) {
        Logger2.logInfo(TAG, "[handlePageHistoryDrawByTime]  [time=" + timeMills + ", list]");
        if (list == null || list.size() == 0) return;
        String singleJsonArr = ReplayDrawData.listToJsonString(list);
        onDocActionInput(DocActionType.DRAW_CHANGE, singleJsonArr);
    }

    /**
     * animation must be non-null, since its JSON is built before any check.
     */
    private void handleAnimation(long timeMills, final ReplayStaticPageAnimation animation) {
        onDocActionInput(DocActionType.ANIM_CHANGE, animation.toJsonString());
    }

    /**
     * Queues the page change first, which also clears any pending actions, then updates the cover,
     * and finally reports the page to the client on the main thread. A null or unparsable room
     * watermark counts as 0. The cover is the plain page URL when the page sign or the watermark
     * is 0; otherwise it is a watermarked URL for the current scene. For example, sign 3 with
     * watermark 1 in REPLAY uses the replay builder. Mode 0 is passed on as the enableCover flag.
     */
    private void handlePageInfo(long timeMills, final ReplayStaticPageInfo pageInfo) {
        String jsonStr = pageInfo.toJsonString();
        onDocActionInput(DocActionType.PAGE_CHANGE, jsonStr);
        if (businessInfo != null) {
            int watermark = 0;
            try {
                if (businessInfo.getRoomWatermark() != null) {
                    watermark = Integer.parseInt(businessInfo.getRoomWatermark());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pageInfo.getSign() == 0 || watermark == 0) {
                doShowCover(pageInfo.getUrl(), pageInfo.getMode() == 0);
            } else {
                String coverUrl = sceneType == SceneType.REPLAY
                        ? DocUrlBuilder.buildReplayWatermarkUrl(pageInfo.getSign(),
                        businessInfo.getToken(),
                        businessInfo.getAccountId(),
                        pageInfo.getDocId(),
                        pageInfo.getPageNum(),
                        businessInfo.getRoomId())
                        : DocUrlBuilder.buildLiveWatermarkUrl(pageInfo.getSign(),
                        businessInfo.getToken(),
                        businessInfo.getAccountId(),
                        pageInfo.getDocId(),
                        pageInfo.getPageNum(),
                        businessInfo.getRoomId());
                doShowCover(coverUrl, pageInfo.getMode() == 0);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDocPageChange(pageInfo.getDocId(),
                        pageInfo.getDocName(),
                        pageInfo.getWidth(),
                        pageInfo.getHeight(),
                        pageInfo.getPageNum(),
                        pageInfo.getDocTotalPage());
            }
        });
    }

    /**
     * Does nothing when no client is set.
     */
    private void notifyDocPageChange(String docid, String docName, int width, int height, int curpage, int totalpage) {
        if (docClient != null) {
            docClient.onDocPageChange(docid, docName, width, height, curpage, totalpage);
        }
    }

    /**
     * Splits a time-ordered list into runs by timestamp, comparing each item with the first item
     * of the current run, and appends each run to drawDataGroups. For timestamps 100, 100, 200,
     * 100 it adds three groups: [100, 100], [200] and [100]. Groups are added to those already
     * present; only a backward seek in onDocUpdate clears them.
     */
    public void groupDrawList(List<ReplayDrawData> datas) {
        Logger2.logInfo(TAG, "[subDrawList]");
        if (datas == null || datas.size() == 0) {
            return;
        }
        List<ReplayDrawData> groupData = null;
        for (int i = 0; i < datas.size(); i++) {
            if (groupData == null) {
                groupData = new ArrayList<>();
            }
            ReplayDrawData data = datas.get(i);
            if (groupData.size() == 0) {
                groupData.add(data);
            } else {
                if (groupData.get(0).getTimeMills() == data.getTimeMills()) {
                    groupData.add(data);
                } else {
                    drawDataGroups.add(groupData);
                    groupData = new ArrayList<>();
                    groupData.add(data);
                }
            }
        }
        if (groupData != null) {
            drawDataGroups.add(groupData);
        }
    }

    private void notifyError(DocErrorCode errCode, String errMsg) {
        if (listener != null) {
            try {
                listener.onError(errCode, errMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Throws on the first null argument; the message does not say which argument it was.
     */
    private void checkParamsNotNull(Object... params) {
        for (Object param : params) {
            if (param == null) {
                throw new RuntimeException("check params is null:" + "Object");
            }
        }
    }

    /**
     * Writes defaults into the given object in place, replacing only null or empty values: display
     * mode becomes 1, and both watermark settings become 0.
     */
    private void applyDefaultBusinessInfo(DocBusinessInfo info) {
        if (info == null) {
            return;
        }
        if (TextUtils.isEmpty(info.getDocumentDisplayMode())) {
            info.setDocumentDisplayMode("1");
        }
        if (TextUtils.isEmpty(info.getOpenWaterMark())) {
            info.setOpenWaterMark("0");
        }
        if (TextUtils.isEmpty(info.getRoomWatermark())) {
            info.setRoomWatermark("0");
        }
    }

    @Override
    public void onPageListPrepared(String s) {

    }
}
