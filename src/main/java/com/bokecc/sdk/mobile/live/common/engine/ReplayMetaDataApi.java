/*
 * Loads the metadata of a recorded replay, either from servers over HTTP or from files already on
 * disk. The metadata covers a rule file plus the page, animation, drawing, broadcast, chat, Q&A
 * and practice data it lists. A rule must be loaded first, by acquireReplayMetaRule or
 * acquireLocalReplayMetaRule, because each content step checks dataRule through isUnavailable.
 * Pages must be requested before drawings, because drawing shards are counted per page. Each
 * content step adds to pendingCount before its work is queued on the IO pool, and subtracts one
 * through onLoadStepDone when it ends; reaching zero fires callBack.onMetaLoadSuccess. Broadcast,
 * chat, Q&A and practice steps only save files; the getters parse those files lazily, and
 * cancelRequest sets a flag that the loops and retry helpers check.
 */
package com.bokecc.sdk.mobile.live.common.engine;

import android.content.Context;
import android.text.TextUtils;

import com.bokecc.common.utils.FileUtil;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.http.HttpHelper;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCRePlayMetaDataRule;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayMetaDataRuleAddress;
import com.bokecc.sdk.mobile.live.common.util.IOThreadPoolManager;
import com.bokecc.sdk.mobile.live.common.util.JsonStream;
import com.bokecc.sdk.mobile.live.common.util.IOThreadPoolManager;
import com.bokecc.sdk.mobile.live.common.util.json.JsonTextReader;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.doc.docsdk.bean.ReplayCacheDrawData;
import com.bokecc.doc.docsdk.bean.ReplayDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticChatMsg;
import com.bokecc.doc.docsdk.bean.ReplayStaticPageAnimation;
import com.bokecc.doc.docsdk.bean.ReplayStaticPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPracticeMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticQAMsg;

import java.io.File;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

public class ReplayMetaDataApi {
    /**
     * The PatchProxy.proxy calls consult this field; when a call reports isSupported, the method
     * returns straight away, or returns the proxy's result, and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = "ReplayMetaDataApi";
    /**
     * The parsed rule, which lists the file names for each data type. It stays null until a rule
     * load succeeds, and isUnavailable treats null as "not ready", so every acquire step is a
     * no-op before then.
     */
    private CCRePlayMetaDataRule dataRule;
    /**
     * Receives a per-type result from each step and the final onMetaLoadSuccess. onLoadStepDone
     * calls it without a null check, so it must be set through setRequestCallBack before any step
     * can finish.
     */
    public RequestCallBack callBack;
    /**
     * Path segment taken from the rule and placed between a resource base URL and a file name in
     * fetchMetaText and fetchMetaToFile. It is assigned only in fetchRule.
     */
    private String prefix;
    /**
     * Filled either by fetchBroadCasts or lazily by getStaticBroadCastMsgs; the getter parses
     * files only while this is still null.
     */
    private ArrayList<ReplayStaticBroadCastMsg> broadCastMsgs;
    private ArrayList<ReplayStaticChatMsg> chatMsgs;
    private ArrayList<ReplayStaticQAMsg> qaMsgs;
    private ArrayList<ReplayStaticPracticeMsg> practiceMsgs;
    /**
     * Replaced with a new list each time a page load is queued; the page tasks then append to it
     * from a pool thread. The draw steps read its shard counts.
     */
    private ArrayList<ReplayStaticPageInfo> pageInfos;
    private ArrayList<ReplayStaticPageAnimation> animations;
    /**
     * Map from docId to page number to parsed drawings, filled by loadDrawList. getDrawDatas uses
     * it instead of the file cache whenever it is non-null.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<Integer, ArrayList<ReplayDrawData>>> drawsByDocId;
    private ArrayList<ReplayDrawData> globalDraws;
    /**
     * Map from docId to page number to the paths of the drawing shard files saved for that page.
     * It is rebuilt by prepareRemoteDraws and prepareLocalDraws, and read by getDrawDatas.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<Integer, ReplayCacheDrawData>> cacheDraws;
    /**
     * Scratch reference that loadDrawList points at the page list it is extending, then clears
     * again.
     */
    private ArrayList<ReplayDrawData> tempDraws = null;
    /**
     * Paths of drawing shard files already written; both draw-preparation loops skip a shard whose
     * target path is listed here. The synchronized wrapper lets several pool workers add to it at
     * once.
     */
    private final List<String> savedFilePaths = Collections.synchronizedList(new ArrayList<>());
    /**
     * Set only by cancelRequest; the loops and retry helpers stop when they see it.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Number of load steps still running. Each step adds before it queues work, and onLoadStepDone
     * subtracts one per finished step; reaching zero means the load has completed.
     */
    private final AtomicInteger pendingCount = new AtomicInteger(0);
    private final byte[] emptyBytes = new byte[0];
    private boolean localMode = false;
    /**
     * Set when remote shard downloads start; the final shard report uses it to compute the elapsed
     * time.
     */
    private long drawStartTime = 0;
    /**
     * Shard downloads that failed in the current remote draw batch. Workers add to it under its
     * own lock, and the last shard reports it and clears it.
     */
    private ArrayList<ReportUtils.FailItem> failedDraws = new ArrayList<>();
    /**
     * Remote shard downloads not yet finished; the worker whose decrement brings it to zero sends
     * the batch report.
     */
    private final AtomicInteger pendingShards = new AtomicInteger(0);
    /**
     * Count of shards saved in the current batch, reported and then reset by the last shard.
     */
    private final AtomicInteger savedShards = new AtomicInteger(0);
    /**
     * Total shards queued in the current remote batch; prepareRemoteDraws adds to it, and it is
     * reset to zero after the report.
     */
    private int totalShards = 0;
    /**
     * Rule file addresses, tried in order by fetchRuleText and fetchRuleFile until one succeeds.
     */
    private final List<String> indexUrls;
    /**
     * Base addresses for meta files, tried in order. Failure reports name the last entry.
     */
    private final List<String> resourceUrls;
    /**
     * Root folder for saved metadata. Local mode reads from its "meta" subfolder and copies into
     * its "metacache" subfolder; remote mode writes directly under it.
     */
    private final String metaDir;

    /**
     * Callback contract: onResult reports each data type with its success flag, and
     * onMetaLoadSuccess reports that every pending step has finished.
     */
    public interface RequestCallBack {
        void onMetaLoadSuccess();

        void onResult(int dataType, boolean isSuccess);
    }

    /**
     * Loads the page list from metaDir/meta instead of the network. The result arrives
     * asynchronously, through the given callback and through callBack.onResult with type 65.
     */
    public void acquireLocalReplayPages(final DataEngine.Callback<DataEngine.Response> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 102, new Class[]{DataEngine.Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no rule, or after cancellation, the caller gets a failed Response straight away.
        // callBack is not told, and pendingCount is not touched.
        if (isUnavailable()) {
            ELog.e(logTag, "acquireReplayPages error:cannotFetchMeta");
            if (callback != null) {
                DataEngine.Response response = new DataEngine.Response(65, false);
                response.msg = "metaData fetch Failed!";
                callback.onResult(response);
                return;
            }
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> pages = this.dataRule.getPages();
        // A rule with no page files ends the call silently: neither callback fires and no step is
        // counted.
        if (pages == null || pages.size() <= 0) {
            return;
        }
        ELog.d(logTag, "acquireReplayPages");
        // The count is raised before the task is queued, so the task's later onLoadStepDone has a
        // matching increment and cannot drive the total to zero early.
        this.pendingCount.incrementAndGet();
        loadPagesFromLocal(callback, pages);
    }

    /**
     * Reads each listed page file from local storage, parses it, and appends the pages in list
     * order, then sorts them by time and reports the result.
     */
    private void loadPagesFromLocal(final DataEngine.Callback<DataEngine.Response> callback, final List<CCRePlayMetaDataRule.MetaData> list) {
        if (PatchProxy.proxy(new Object[]{callback, list}, this, changeQuickRedirect, false, 127, new Class[]{DataEngine.Callback.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The list is assigned on the caller's thread before the worker starts. Draw requests that
        // check pageInfos therefore pass once a page load has been queued.
        this.pageInfos = new ArrayList<>();
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 163, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                boolean success = true;
                for (int i = 0; i < list.size(); i++) {
                    // A cancelled run returns without calling either callback or onLoadStepDone,
                    // so its pending step is never counted down.
                    if (ReplayMetaDataApi.this.cancelled.get()) {
                        return;
                    }
                    String filename = list.get(i).filename;
                    String readLocalMeta = ReplayMetaDataApi.this.readLocalMeta("meta" + File.separator + filename);
                    // A parse error marks the run as failed but goes on to the next file. A file
                    // that cannot be read stops the loop entirely.
                    if (readLocalMeta != null) {
                        try {
                            List<ReplayStaticPageInfo> pageList = ReplayStaticPageInfo.toList(readLocalMeta);
                            ReplayMetaDataApi.this.pageInfos.addAll(pageList);
                        } catch (JSONException e) {
                            ELog.e(ReplayMetaDataApi.logTag, "acquireReplayPages error:" + e.toString());
                            success = false;
                        }
                    } else {
                        ELog.e(ReplayMetaDataApi.logTag, "acquireReplayPages retrieve is null");
                        success = false;
                        break;
                    }
                }
                // Orders pages by time, and breaks ties by serverTime. For example, two pages at
                // time 5 with serverTime 100 and 90 compare as 10, so the 90 page comes first.
                Collections.sort(ReplayMetaDataApi.this.pageInfos, new Comparator<ReplayStaticPageInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public int compare(ReplayStaticPageInfo replayStaticPageInfo, ReplayStaticPageInfo replayStaticPageInfo2) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{replayStaticPageInfo, replayStaticPageInfo2}, this, changeQuickRedirect, false, 164, new Class[]{ReplayStaticPageInfo.class, ReplayStaticPageInfo.class}, Integer.TYPE);
                        if (proxy.isSupported) {
                            return ((Integer) proxy.result).intValue();
                        }
                        if (replayStaticPageInfo.getTime() - replayStaticPageInfo2.getTime() == 0) {
                            return (int) (replayStaticPageInfo.getServerTime() - replayStaticPageInfo2.getServerTime());
                        }
                        return replayStaticPageInfo.getTime() - replayStaticPageInfo2.getTime();
                    }
                });
                if (callback != null) {
                    // The Response reports success whenever any page was loaded, while callBack
                    // gets the per-file flag. If file 1 parses and file 2 is missing, the Response
                    // says true and onResult(65, false) is sent.
                    DataEngine.Response response = new DataEngine.Response(65, !ReplayMetaDataApi.this.pageInfos.isEmpty());
                    callback.onResult(response);
                }
                if (ReplayMetaDataApi.this.callBack != null) {
                    ReplayMetaDataApi.this.callBack.onResult(65, success);
                }
                ReplayMetaDataApi.this.onLoadStepDone("acquireReplayPages");
            }
        });
    }

    /**
     * Remote counterpart of acquireLocalReplayPages, with the same preconditions, early returns
     * and counting. It fetches each page file's text from the resource URLs.
     */
    public void acquireReplayPages(final DataEngine.Callback<DataEngine.Response> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 101, new Class[]{DataEngine.Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isUnavailable()) {
            ELog.e(logTag, "acquireReplayPages error:cannotFetchMeta");
            if (callback != null) {
                DataEngine.Response response = new DataEngine.Response(65, false);
                response.msg = "metaData fetch Failed!";
                callback.onResult(response);
                return;
            }
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> pages = this.dataRule.getPages();
        if (pages == null || pages.size() <= 0) {
            return;
        }
        ELog.d(logTag, "acquireReplayPages");
        this.pendingCount.incrementAndGet();
        fetchPages(callback, pages);
    }

    /**
     * Fetches and parses each page file in list order, records what failed, sorts the pages,
     * notifies both callbacks, sends a timing report and finishes the step.
     */
    private void fetchPages(final DataEngine.Callback<DataEngine.Response> callback, final List<CCRePlayMetaDataRule.MetaData> list) {
        if (PatchProxy.proxy(new Object[]{callback, list}, this, changeQuickRedirect, false, 126, new Class[]{DataEngine.Callback.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.pageInfos = new ArrayList<>();
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 161, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                ArrayList failItems = new ArrayList();
                boolean success = true;
                // Counts only files that parsed. The report compares it with the number of files
                // listed.
                int loadedCount = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (ReplayMetaDataApi.this.cancelled.get()) {
                        return;
                    }
                    String filename = list.get(i).filename;
                    String fetchMetaText = ReplayMetaDataApi.this.fetchMetaText(filename);
                    if (fetchMetaText != null) {
                        try {
                            List<ReplayStaticPageInfo> pageList = ReplayStaticPageInfo.toList(fetchMetaText);
                            ReplayMetaDataApi.this.pageInfos.addAll(pageList);
                            loadedCount++;
                        } catch (JSONException e) {
                            ELog.e(ReplayMetaDataApi.logTag, "acquireReplayPages error:" + e.toString());
                            // A failure record names the file's URL under the last resource
                            // address, with code 401 for a parse error. The surrounding try keeps
                            // a missing or empty resourceUrls from interrupting the loop.
                            try {
                                failItems.add(new ReportUtils.FailItem(ReplayMetaDataApi.this.resourceUrls.get(ReplayMetaDataApi.this.resourceUrls.size() - 1) + "/" + ReplayMetaDataApi.this.prefix + filename, "JSONException:" + e.getMessage(), 401));
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            success = false;
                        }
                    } else {
                        // When no mirror returned text, the failure is recorded with code 402 and
                        // the remaining files are skipped.
                        ELog.e(ReplayMetaDataApi.logTag, "acquireReplayPages retrieve is null");
                        try {
                            failItems.add(new ReportUtils.FailItem(ReplayMetaDataApi.this.resourceUrls.get(ReplayMetaDataApi.this.resourceUrls.size() - 1) + "/" + ReplayMetaDataApi.this.prefix + filename, "acquireReplayPages retrieve is null", 402));
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                        success = false;
                        break;
                    }
                }
                Collections.sort(ReplayMetaDataApi.this.pageInfos, new Comparator<ReplayStaticPageInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public int compare(ReplayStaticPageInfo replayStaticPageInfo, ReplayStaticPageInfo replayStaticPageInfo2) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{replayStaticPageInfo, replayStaticPageInfo2}, this, changeQuickRedirect, false, 162, new Class[]{ReplayStaticPageInfo.class, ReplayStaticPageInfo.class}, Integer.TYPE);
                        if (proxy.isSupported) {
                            return ((Integer) proxy.result).intValue();
                        }
                        if (replayStaticPageInfo.getTime() - replayStaticPageInfo2.getTime() == 0) {
                            return (int) (replayStaticPageInfo.getServerTime() - replayStaticPageInfo2.getServerTime());
                        }
                        return replayStaticPageInfo.getTime() - replayStaticPageInfo2.getTime();
                    }
                });
                if (callback != null) {
                    DataEngine.Response response = new DataEngine.Response(65, !ReplayMetaDataApi.this.pageInfos.isEmpty());
                    callback.onResult(response);
                }
                if (ReplayMetaDataApi.this.callBack != null) {
                    ReplayMetaDataApi.this.callBack.onResult(65, success);
                }
                // Example: with 4 files listed, if 3 parse and the 4th cannot be fetched, the
                // report carries code 401, total 4, loaded 3, and a single 402 failure item.
                ReportUtils.reportDocDataSavePage(success ? 200 : 401, success ? "success" : "failed", System.currentTimeMillis() - currentTimeMillis, list.size(), loadedCount, failItems);
                ReplayMetaDataApi.this.onLoadStepDone("acquireReplayPages");
            }
        });
    }

    /**
     * Downloads each page file to its own file under metaDir and records the saved path on the
     * rule entry at the same index. Nothing here touches pendingCount or callBack.
     */
    private void savePagesToStorage(final List<CCRePlayMetaDataRule.MetaData> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 128, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 167, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    if (ReplayMetaDataApi.this.cancelled.get()) {
                        return;
                    }
                    String filename = list.get(i).filename;
                    // The index is appended so that repeated names stay distinct; for example,
                    // "pages.json" at index 2 is saved as "pages.json2".
                    String indexedName = filename + i;
                    String absolutePath = new File(ReplayMetaDataApi.this.metaDir, indexedName).getAbsolutePath();
                    if (ReplayMetaDataApi.this.fetchMetaToFile(filename, absolutePath)) {
                        ReplayMetaDataApi.this.dataRule.getPractices().get(i).filePath = absolutePath;
                        ELog.d(ReplayMetaDataApi.logTag, "savePagesToStorage success");
                    }
                }
            }
        });
    }

    /**
     * Local variant of the animation step. Unlike the page step, it takes no callback, so results
     * arrive only through callBack.onResult with type 66.
     */
    public void acquireLocalReplayAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 104, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isUnavailable()) {
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> animations = this.dataRule.getAnimations();
        if (animations == null || animations.size() <= 0) {
            return;
        }
        ELog.d(logTag, "acquireReplayAnimation");
        this.pendingCount.incrementAndGet();
        loadAnimationsFromLocal(animations);
    }

    /**
     * Remote variant of the animation step. It has the same guards as the local variant and counts
     * one pending step before fetchAnimations queues its work.
     */
    public void acquireReplayAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 103, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isUnavailable()) {
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> animations = this.dataRule.getAnimations();
        if (animations == null || animations.size() <= 0) {
            return;
        }
        ELog.d(logTag, "acquireReplayAnimation");
        this.pendingCount.incrementAndGet();
        fetchAnimations(animations);
    }

    /**
     * Reads and parses each listed animation file from metaDir/meta into animations. A parse error
     * marks the run as failed but continues; an unreadable file stops the loop.
     */
    private void loadAnimationsFromLocal(final List<CCRePlayMetaDataRule.MetaData> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 130, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.animations = new ArrayList<>();
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 169, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                boolean success = true;
                for (int i = 0; i < list.size(); i++) {
                    if (ReplayMetaDataApi.this.cancelled.get()) {
                        return;
                    }
                    String filename = list.get(i).filename;
                    String readLocalMeta = ReplayMetaDataApi.this.readLocalMeta("meta" + File.separator + filename);
                    if (readLocalMeta != null) {
                        try {
                            List<ReplayStaticPageAnimation> fromJson = ReplayStaticPageAnimation.toList(readLocalMeta);
                            ReplayMetaDataApi.this.animations.addAll(fromJson);
                        } catch (Exception e) {
                            ELog.e(ReplayMetaDataApi.logTag, "saveAnimationToMemory error:" + e.toString());
                            success = false;
                        }
                    } else {
                        ELog.e(ReplayMetaDataApi.logTag, "saveAnimationToMemory retrieve is null");
                        success = false;
                        break;
                    }
                }
                if (ReplayMetaDataApi.this.callBack != null) {
                    ReplayMetaDataApi.this.callBack.onResult(66, success);
                }
                ReplayMetaDataApi.this.onLoadStepDone("acquireReplayAnimation");
            }
        });
    }

    /**
     * Fetches and parses each animation file from the resource URLs, then reports type 66 with the
     * success flag and sends a timing report.
     */
    private void fetchAnimations(final List<CCRePlayMetaDataRule.MetaData> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 129, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.animations = new ArrayList<>();
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 168, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                boolean success = true;
                for (int i = 0; i < list.size(); i++) {
                    if (ReplayMetaDataApi.this.cancelled.get()) {
                        return;
                    }
                    String filename = list.get(i).filename;
                    String fetchMetaText = ReplayMetaDataApi.this.fetchMetaText(filename);
                    if (fetchMetaText != null) {
                        try {
                            List<ReplayStaticPageAnimation> fromJson = ReplayStaticPageAnimation.toList(fetchMetaText);
                            ReplayMetaDataApi.this.animations.addAll(fromJson);
                        } catch (Exception e) {
                            ELog.e(ReplayMetaDataApi.logTag, "saveAnimationToMemory error:" + e.toString());
                            success = false;
                        }
                    } else {
                        ELog.e(ReplayMetaDataApi.logTag, "saveAnimationToMemory retrieve is null");
                        success = false;
                        break;
                    }
                }
                if (ReplayMetaDataApi.this.callBack != null) {
                    ReplayMetaDataApi.this.callBack.onResult(66, success);
                }
                // The report uses code 200 on success and 402 on any failure, and counts the files
                // listed, not the files loaded.
                ReportUtils.reportDocDataSaveAnim(success ? 200 : 402, success ? "success " : "failed ", System.currentTimeMillis() - currentTimeMillis, list.size());
                ReplayMetaDataApi.this.onLoadStepDone("acquireReplayAnimation");
            }
        });
    }

    /**
     * Downloads each animation file to metaDir under its name plus index, and stores the path on
     * the matching rule entry. It sends no callbacks.
     */
    private void saveAnimationsToStorage(final List<CCRePlayMetaDataRule.MetaData> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 131, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 170, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    if (ReplayMetaDataApi.this.cancelled.get()) {
                        return;
                    }
                    String filename = list.get(i).filename;
                    String indexedName = filename + i;
                    String absolutePath = new File(ReplayMetaDataApi.this.metaDir, indexedName).getAbsolutePath();
                    if (ReplayMetaDataApi.this.fetchMetaToFile(filename, absolutePath)) {
                        ReplayMetaDataApi.this.dataRule.getAnimations().get(i).filePath = absolutePath;
                        ELog.d(ReplayMetaDataApi.logTag, "saveAnimationToStorage success");
                    }
                }
            }
        });
    }

    /**
     * Starts loading drawings from local files: the global drawing file if the rule names one,
     * then every page's shards. Page loading must already have been queued.
     */
    public void acquireLocalReplayDraw() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 106, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isUnavailable()) {
            return;
        }
        // This guards only against drawings being requested with no page load at all;
        // prepareLocalDraws uses the shard counts of the pages present when it runs.
        if (this.pageInfos == null) {
            ELog.e(logTag, "acquireReplayDraw error,acquireReplayPages not call");
            return;
        }
        ELog.d(logTag, "acquireReplayDraw");
        CCRePlayMetaDataRule.DrawData draws = this.dataRule.getDraws();
        // The global drawing file is optional; an empty name skips it without adding a pending
        // step.
        if (!TextUtils.isEmpty(draws.global)) {
            loadGlobalDrawsFromLocal(draws);
        }
        prepareLocalDraws(draws);
    }

    /**
     * Remote counterpart of acquireLocalReplayDraw. It fetches the global drawing file if one is
     * named, then downloads each page's shard files into metaDir.
     */
    public void acquireReplayDraw() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 105, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isUnavailable()) {
            return;
        }
        if (this.pageInfos == null) {
            ELog.e(logTag, "acquireReplayDraw error,acquireReplayPages not call");
            return;
        }
        ELog.d(logTag, "acquireReplayDraw");
        CCRePlayMetaDataRule.DrawData draws = this.dataRule.getDraws();
        if (!TextUtils.isEmpty(draws.global)) {
            fetchGlobalDraws(draws);
        }
        prepareRemoteDraws(draws);
    }

    /**
     * Fetches the global drawing file, sorts its entries by time, and appends them to globalDraws.
     * This step raises pendingCount itself because its public caller does not.
     */
    private void fetchGlobalDraws(final CCRePlayMetaDataRule.DrawData drawData) {
        if (PatchProxy.proxy(new Object[]{drawData}, this, changeQuickRedirect, false, 107, new Class[]{CCRePlayMetaDataRule.DrawData.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.d(logTag, "acquireReplayDrawGlobal");
        this.globalDraws = new ArrayList<>();
        this.pendingCount.incrementAndGet();
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 151, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                String globalName = drawData.global;
                String fetchMetaText = ReplayMetaDataApi.this.fetchMetaText(globalName);
                if (fetchMetaText != null) {
                    try {
                        List globalList = ReplayDrawData.toGlobalList(fetchMetaText);
                        // Orders global drawings by ascending time; for example, entries at times
                        // 30, 10 and 20 end up as 10, 20, 30.
                        Collections.sort(globalList, new Comparator<ReplayDrawData>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public int compare(ReplayDrawData replayDrawData, ReplayDrawData replayDrawData2) {
                                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{replayDrawData, replayDrawData2}, this, changeQuickRedirect, false, 152, new Class[]{ReplayDrawData.class, ReplayDrawData.class}, Integer.TYPE);
                                return proxy.isSupported ? ((Integer) proxy.result).intValue() : replayDrawData.getTime() - replayDrawData2.getTime();
                            }
                        });
                        ReplayMetaDataApi.this.globalDraws.addAll(globalList);
                        // The global report always counts one file: 200 when it parsed, 401 on a
                        // JSON error, 402 when no text came back.
                        ReportUtils.reportDocDataSaveGlobalDraw(200, "success", System.currentTimeMillis() - currentTimeMillis, 1);
                    } catch (JSONException e) {
                        ELog.e(ReplayMetaDataApi.logTag, "acquireReplayDraw global error:" + e.toString());
                        ReportUtils.reportDocDataSaveGlobalDraw(401, "json error:" + e.getMessage(), System.currentTimeMillis() - currentTimeMillis, 1);
                    }
                } else {
                    ELog.e(ReplayMetaDataApi.logTag, "acquireReplayDraw global retrieve is null");
                    ReportUtils.reportDocDataSaveGlobalDraw(402, "down file failed", System.currentTimeMillis() - currentTimeMillis, 1);
                }
                // Reached on every branch, so this step is counted down even when the file is
                // missing or malformed.
                ReplayMetaDataApi.this.onLoadStepDone("acquireReplayDrawGlobal");
            }
        });
    }

    /**
     * Local variant: reads the global drawing file from metaDir/meta, sorts it and stores it. It
     * sends no report, and errors are only logged.
     */
    private void loadGlobalDrawsFromLocal(final CCRePlayMetaDataRule.DrawData drawData) {
        if (PatchProxy.proxy(new Object[]{drawData}, this, changeQuickRedirect, false, 108, new Class[]{CCRePlayMetaDataRule.DrawData.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.d(logTag, "acquireReplayDrawGlobal");
        this.globalDraws = new ArrayList<>();
        this.pendingCount.incrementAndGet();
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 165, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                String globalName = drawData.global;
                String readLocalMeta = ReplayMetaDataApi.this.readLocalMeta("meta" + File.separator + globalName);
                if (readLocalMeta != null) {
                    try {
                        List globalList = ReplayDrawData.toGlobalList(readLocalMeta);
                        Collections.sort(globalList, new Comparator<ReplayDrawData>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public int compare(ReplayDrawData replayDrawData, ReplayDrawData replayDrawData2) {
                                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{replayDrawData, replayDrawData2}, this, changeQuickRedirect, false, 166, new Class[]{ReplayDrawData.class, ReplayDrawData.class}, Integer.TYPE);
                                return proxy.isSupported ? ((Integer) proxy.result).intValue() : replayDrawData.getTime() - replayDrawData2.getTime();
                            }
                        });
                        ReplayMetaDataApi.this.globalDraws.addAll(globalList);
                    } catch (JSONException e) {
                        ELog.e(ReplayMetaDataApi.logTag, "acquireReplayDraw global error:" + e.toString());
                    }
                } else {
                    ELog.e(ReplayMetaDataApi.logTag, "acquireReplayDraw global retrieve is null");
                }
                ReplayMetaDataApi.this.onLoadStepDone("acquireReplayDrawGlobal");
            }
        });
    }

    /**
     * Queues one download per drawing shard of every loaded page, and sets up both the overall
     * pending count and the per-batch shard counters used for the final report.
     */
    private void prepareRemoteDraws(final CCRePlayMetaDataRule.DrawData drawData) {
        if (PatchProxy.proxy(new Object[]{drawData}, this, changeQuickRedirect, false, 109, new Class[]{CCRePlayMetaDataRule.DrawData.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.d(logTag, "acquireReplyDrawReal");
        if (this.pageInfos == null) {
            ELog.e(logTag, "acquireReplyDrawReal error,not call acquireReplayPages");
            return;
        }
        // The path map and failure list are rebuilt for each batch, so results from an earlier
        // call are dropped.
        this.cacheDraws = new ConcurrentHashMap<>();
        int size = this.pageInfos.size();
        ELog.e(logTag, "acquireReplyDrawReal,pagesList size = " + size);
        this.drawStartTime = System.currentTimeMillis();
        this.failedDraws = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ReplayStaticPageInfo replayStaticPageInfo = this.pageInfos.get(i);
            int drawShardCount = replayStaticPageInfo.getDrawShardCount();
            if (drawShardCount != 0) {
                // All of a page's shards are added to both counters at once, before any download
                // is queued, so that an early finisher cannot drive either counter to zero too
                // soon.
                this.pendingCount.addAndGet(drawShardCount);
                this.pendingShards.addAndGet(drawShardCount);
                this.totalShards += drawShardCount;
                String docId = replayStaticPageInfo.getDocId();
                int pageNum = replayStaticPageInfo.getPageNum();
                for (int index = 0; index < drawShardCount; index++) {
                    String resolveDrawName = resolveDrawName(replayStaticPageInfo, drawData.module, index);
                    // Example: if the template resolves to "d1_3_0.json" for docId "d1" and page
                    // 3, the file saved is "d1d1_3_0.json3".
                    String drawFileName = docId + resolveDrawName + pageNum;
                    String absolutePath = new File(this.metaDir, drawFileName).getAbsolutePath();
                    // A shard already saved in this session is counted as done at once, keeping
                    // pendingCount balanced without downloading it again.
                    if (this.savedFilePaths.contains(absolutePath)) {
                        onLoadStepDone("acquireReplyDrawReal");
                        continue;
                    }
                    downloadDrawFile(docId, pageNum, resolveDrawName, absolutePath);
                }
            }
        }
    }

    /**
     * Local counterpart of prepareRemoteDraws. It copies each shard from metaDir/meta into
     * metaDir/metacache and records the copies in cacheDraws. It does not use the shard report
     * counters.
     */
    private void prepareLocalDraws(final CCRePlayMetaDataRule.DrawData drawData) {
        if (PatchProxy.proxy(new Object[]{drawData}, this, changeQuickRedirect, false, 110, new Class[]{CCRePlayMetaDataRule.DrawData.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.d(logTag, "acquireReplyDrawReal");
        if (this.pageInfos == null) {
            ELog.e(logTag, "acquireReplyDrawReal error,not call acquireReplayPages");
            return;
        }
        this.cacheDraws = new ConcurrentHashMap<>();
        int size = this.pageInfos.size();
        ELog.e(logTag, "acquireReplyDrawReal,pagesList size = " + size);
        for (int i = 0; i < size; i++) {
            ReplayStaticPageInfo replayStaticPageInfo = this.pageInfos.get(i);
            int drawShardCount = replayStaticPageInfo.getDrawShardCount();
            if (drawShardCount != 0) {
                this.pendingCount.addAndGet(drawShardCount);
                String docId = replayStaticPageInfo.getDocId();
                int pageNum = replayStaticPageInfo.getPageNum();
                for (int index = 0; index < drawShardCount; index++) {
                    String resolveDrawName = resolveDrawName(replayStaticPageInfo, drawData.module, index);
                    String drawFileName = docId + resolveDrawName + pageNum;
                    // The target name follows the same docId + name + page number pattern as the
                    // remote path, but under the metacache subfolder.
                    String absolutePath = new File(this.metaDir + File.separator + "metacache", drawFileName).getAbsolutePath();
                    if (this.savedFilePaths.contains(absolutePath)) {
                        onLoadStepDone("acquireReplyDrawReal");
                    } else {
                        // The source is looked up by the resolved shard name alone, under
                        // metaDir/meta.
                        copyDrawFile(docId, pageNum, resolveDrawName, this.metaDir + File.separator + "meta" + File.separator + resolveDrawName, absolutePath);
                    }
                }
            }
        }
    }

    /**
     * Downloads one shard on the IO pool. It records the shard as a failure or adds its path to
     * cacheDraws, then updates the batch counters and counts the step down.
     */
    private void downloadDrawFile(final String docId, final int pageNum, final String drawName, final String filePath) {
        if (PatchProxy.proxy(new Object[]{docId, new Integer(pageNum), drawName, filePath}, this, changeQuickRedirect, false, 133, new Class[]{String.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 172, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (!ReplayMetaDataApi.this.fetchMetaToFile(drawName, filePath)) {
                    ELog.e(ReplayMetaDataApi.logTag, "saveDrawToStorage error:" + drawName);
                    try {
                        // Several shard workers may fail at once, so additions to the shared
                        // failure list are serialized on the list itself.
                        synchronized (ReplayMetaDataApi.this.failedDraws) {
                            ReplayMetaDataApi.this.failedDraws.add(new ReportUtils.FailItem(ReplayMetaDataApi.this.resourceUrls.get(ReplayMetaDataApi.this.resourceUrls.size() - 1) + "/" + ReplayMetaDataApi.this.prefix + drawName, "down failed", 402));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ReplayMetaDataApi.this.savedFilePaths.add(filePath);
                    // The lookup, create and put below must happen as one unit. Otherwise two
                    // shards of the same doc could each create a fresh page map, and one would
                    // overwrite the other.
                    synchronized (ReplayMetaDataApi.this.cacheDraws) {
                        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) ReplayMetaDataApi.this.cacheDraws.get(docId);
                        ReplayCacheDrawData replayCacheDrawData = null;
                        if (concurrentHashMap == null) {
                            concurrentHashMap = new ConcurrentHashMap();
                        } else {
                            replayCacheDrawData = (ReplayCacheDrawData) concurrentHashMap.get(Integer.valueOf(pageNum));
                        }
                        if (replayCacheDrawData == null) {
                            ReplayCacheDrawData replayCacheDrawData2 = new ReplayCacheDrawData();
                            replayCacheDrawData2.filePaths.add(filePath);
                            replayCacheDrawData = replayCacheDrawData2;
                        } else if (!replayCacheDrawData.filePaths.contains(filePath)) {
                            replayCacheDrawData.filePaths.add(filePath);
                        }
                        replayCacheDrawData.docId = docId;
                        replayCacheDrawData.pageNum = pageNum;
                        concurrentHashMap.put(Integer.valueOf(pageNum), replayCacheDrawData);
                        ReplayMetaDataApi.this.cacheDraws.put(docId, concurrentHashMap);
                    }
                    ReplayMetaDataApi.this.savedShards.incrementAndGet();
                }
                try {
                    // Only the worker that takes the count to zero sends the batch report.
                    // Example: with 5 shards, 4 saved and 1 failed, the report carries total 5,
                    // saved 4, and one failure item; then the counters are reset.
                    if (ReplayMetaDataApi.this.pendingShards.decrementAndGet() <= 0) {
                        ReportUtils.reportDocDataSaveDraw(200, "success", System.currentTimeMillis() - ReplayMetaDataApi.this.drawStartTime, ReplayMetaDataApi.this.totalShards, ReplayMetaDataApi.this.savedShards.get(), ReplayMetaDataApi.this.failedDraws);
                        ReplayMetaDataApi.this.totalShards = 0;
                        ReplayMetaDataApi.this.failedDraws.clear();
                        ReplayMetaDataApi.this.savedShards.set(0);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Runs after success and after failure alike, so each queued shard counts down
                // exactly once.
                ReplayMetaDataApi.this.onLoadStepDone("acquireReplyDrawReal");
            }
        });
    }

    /**
     * Copies one shard file from the local meta folder into the cache folder on the IO pool and
     * records the copy in cacheDraws. A missing source is logged and still counted down.
     */
    private void copyDrawFile(final String docId, final int pageNum, final String drawName, final String sourcePath, final String targetPath) {
        if (PatchProxy.proxy(new Object[]{docId, new Integer(pageNum), drawName, sourcePath, targetPath}, this, changeQuickRedirect, false, 134, new Class[]{String.class, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 173, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                File file = new File(sourcePath);
                if (!file.exists()) {
                    ELog.e(ReplayMetaDataApi.logTag, "saveDrawToStorage error:" + drawName);
                } else {
                    File file2 = new File(targetPath);
                    // Creates the metacache folder on first use, so the copy has a directory to
                    // write into.
                    if (file2.getParentFile() != null && !file2.getParentFile().exists()) {
                        file2.getParentFile().mkdirs();
                    }
                    FileUtil.copyFile(file, file2);
                    ReplayMetaDataApi.this.savedFilePaths.add(targetPath);
                    // Uses the same atomic get-or-create under the map's lock as downloadDrawFile,
                    // since copy workers for one doc run concurrently.
                    synchronized (ReplayMetaDataApi.this.cacheDraws) {
                        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) ReplayMetaDataApi.this.cacheDraws.get(docId);
                        ReplayCacheDrawData replayCacheDrawData = null;
                        if (concurrentHashMap == null) {
                            concurrentHashMap = new ConcurrentHashMap();
                        } else {
                            replayCacheDrawData = (ReplayCacheDrawData) concurrentHashMap.get(Integer.valueOf(pageNum));
                        }
                        if (replayCacheDrawData == null) {
                            ReplayCacheDrawData replayCacheDrawData2 = new ReplayCacheDrawData();
                            replayCacheDrawData2.filePaths.add(targetPath);
                            replayCacheDrawData = replayCacheDrawData2;
                        } else if (!replayCacheDrawData.filePaths.contains(targetPath)) {
                            replayCacheDrawData.filePaths.add(targetPath);
                        }
                        replayCacheDrawData.docId = docId;
                        replayCacheDrawData.pageNum = pageNum;
                        concurrentHashMap.put(Integer.valueOf(pageNum), replayCacheDrawData);
                        ReplayMetaDataApi.this.cacheDraws.put(docId, concurrentHashMap);
                    }
                }
                ReplayMetaDataApi.this.onLoadStepDone("acquireReplyDrawReal");
            }
        });
    }

    /**
     * Fetches one shard's text, parses it into drawings, and appends them to that doc's page list
     * in drawsByDocId. Errors are logged, and the step is always counted down.
     */
    private void loadDrawList(final String docId, final int pageNum, final String drawName) {
        if (PatchProxy.proxy(new Object[]{docId, new Integer(pageNum), drawName}, this, changeQuickRedirect, false, 132, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 171, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                String fetchMetaText = ReplayMetaDataApi.this.fetchMetaText(drawName);
                if (fetchMetaText != null) {
                    try {
                        List<ReplayDrawData> drawList = ReplayDrawData.toDrawList(fetchMetaText);
                        // A new doc gets a new page map and list. An existing doc reuses its
                        // page's list, or starts one if the page has none yet.
                        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) ReplayMetaDataApi.this.drawsByDocId.get(docId);
                        if (concurrentHashMap == null) {
                            concurrentHashMap = new ConcurrentHashMap();
                            ReplayMetaDataApi.this.tempDraws = new ArrayList();
                        } else {
                            ReplayMetaDataApi.this.tempDraws = (ArrayList) concurrentHashMap.get(Integer.valueOf(pageNum));
                            if (ReplayMetaDataApi.this.tempDraws == null) {
                                ReplayMetaDataApi.this.tempDraws = new ArrayList();
                            }
                        }
                        ReplayMetaDataApi.this.tempDraws.addAll(drawList);
                        concurrentHashMap.put(Integer.valueOf(pageNum), ReplayMetaDataApi.this.tempDraws);
                        ReplayMetaDataApi.this.drawsByDocId.put(docId, concurrentHashMap);
                        ReplayMetaDataApi.this.tempDraws = null;
                    } catch (JSONException e) {
                        ELog.e(ReplayMetaDataApi.logTag, "acquireReplayDraw error:" + e.toString());
                    }
                } else {
                    ELog.e(ReplayMetaDataApi.logTag, "acquireReplayDraw retrieve is null");
                }
                ReplayMetaDataApi.this.onLoadStepDone("acquireReplyDrawReal");
            }
        });
    }

    /**
     * Local broadcast step: copies each listed file into the cache folder, so that
     * getStaticBroadCastMsgs can parse it later. Results go to callBack.onResult with type 61.
     */
    public void acquireLocalReplayBroadCasts() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 94, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isUnavailable()) {
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> broadcasts = this.dataRule.getBroadcasts();
        // An empty list ends the call without counting a step. Unlike the page step, the list
        // itself is not checked for null.
        if (broadcasts.size() == 0) {
            return;
        }
        ELog.d(logTag, "acquireReplayBroadCasts");
        this.pendingCount.incrementAndGet();
        copyBroadCastsToCache(broadcasts);
    }

    /**
     * Remote broadcast step: downloads each listed file into metaDir and stores its path on the
     * rule entry. Parsing happens later, in getStaticBroadCastMsgs.
     */
    public void acquireReplayBroadCasts() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 93, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isUnavailable()) {
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> broadcasts = this.dataRule.getBroadcasts();
        if (broadcasts.size() == 0) {
            return;
        }
        ELog.d(logTag, "acquireReplayBroadCasts");
        this.pendingCount.incrementAndGet();
        saveBroadCastsToStorage(broadcasts);
    }

    /**
     * Fetches and parses each broadcast file straight into broadCastMsgs, replacing any earlier
     * list. A parse error continues to the next file; a missing file stops the loop.
     */
    private void fetchBroadCasts(final List<CCRePlayMetaDataRule.MetaData> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 114, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 183, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ReplayMetaDataApi.this.broadCastMsgs = new ArrayList<>();
                boolean success = true;
                for (int i = 0; i < list.size(); i++) {
                    if (ReplayMetaDataApi.this.cancelled.get()) {
                        return;
                    }
                    String filename = list.get(i).filename;
                    String fetchMetaText = ReplayMetaDataApi.this.fetchMetaText(filename);
                    if (fetchMetaText != null) {
                        try {
                            ArrayList<ReplayStaticBroadCastMsg> replayBroadCastMsg = ReplayStaticBroadCastMsg.toReplayBroadCastMsg(fetchMetaText);
                            ReplayMetaDataApi.this.broadCastMsgs.addAll(replayBroadCastMsg);
                        } catch (JSONException e) {
                            ELog.e(ReplayMetaDataApi.logTag, "acquireReplayBroadCasts error:" + e.toString());
                            success = false;
                        }
                    } else {
                        ELog.e(ReplayMetaDataApi.logTag, "acquireReplayBroadCasts retrieve is null");
                        success = false;
                        break;
                    }
                }
                if (ReplayMetaDataApi.this.callBack != null) {
                    ReplayMetaDataApi.this.callBack.onResult(61, success);
                }
                ReplayMetaDataApi.this.onLoadStepDone("acquireReplayBroadCasts");
            }
        });
    }

    /**
     * Copies each broadcast file from metaDir/meta to metaDir/metacache under its name plus index,
     * then records the copy's path on the matching rule entry.
     */
    private void copyBroadCastsToCache(final List<CCRePlayMetaDataRule.MetaData> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 115, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 184, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                boolean success = true;
                for (int i = 0; i < list.size(); i++) {
                    if (ReplayMetaDataApi.this.cancelled.get()) {
                        return;
                    }
                    String filename = list.get(i).filename;
                    String indexedName = filename + i;
                    File file = new File(ReplayMetaDataApi.this.metaDir + File.separator + "metacache", indexedName);
                    File file2 = new File(ReplayMetaDataApi.this.metaDir + File.separator + "meta", filename);
                    if (file.getParentFile() != null && !file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    FileUtil.copyFile(file2, file);
                    // Success is judged by whether the target file exists after the copy. A target
                    // left from an earlier copy therefore also counts as present.
                    if (!file.exists()) {
                        ELog.e(ReplayMetaDataApi.logTag, "saveBroadCastToStorage error:" + filename);
                        success = false;
                    } else {
                        // The getter later opens the file recorded here; entries whose copy is
                        // missing keep whatever path they already had.
                        ReplayMetaDataApi.this.dataRule.getBroadcasts().get(i).filePath = file.getAbsolutePath();
                    }
                }
                if (ReplayMetaDataApi.this.callBack != null) {
                    ReplayMetaDataApi.this.callBack.onResult(61, success);
                }
                ReplayMetaDataApi.this.onLoadStepDone("acquireReplayBroadCasts");
            }
        });
    }

    /**
     * Downloads each broadcast file to metaDir under its name plus index. A failure does not stop
     * the loop; the run is marked failed and the file name is kept for the report.
     */
    private void saveBroadCastsToStorage(final List<CCRePlayMetaDataRule.MetaData> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 116, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 185, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                boolean success = true;
                String failedName = "";
                for (int i = 0; i < list.size(); i++) {
                    if (ReplayMetaDataApi.this.cancelled.get()) {
                        return;
                    }
                    String filename = list.get(i).filename;
                    String indexedName = filename + i;
                    String absolutePath = new File(ReplayMetaDataApi.this.metaDir, indexedName).getAbsolutePath();
                    if (!ReplayMetaDataApi.this.fetchMetaToFile(filename, absolutePath)) {
                        ELog.e(ReplayMetaDataApi.logTag, "saveBroadCastToStorage error:" + filename);
                        success = false;
                        // Only the most recent failing name survives, so with two failures the
                        // report names the second one.
                        failedName = "" + filename;
                    } else {
                        ReplayMetaDataApi.this.dataRule.getBroadcasts().get(i).filePath = absolutePath;
                    }
                }
                if (ReplayMetaDataApi.this.callBack != null) {
                    ReplayMetaDataApi.this.callBack.onResult(61, success);
                }
                // The report uses code 200 on success, and 402 followed by the failing name
                // otherwise, with the elapsed time and the number of files listed.
                ReportUtils.reportDocDataSaveBroadcast(success ? 200 : 402, success ? "success " : "failed " + failedName, System.currentTimeMillis() - currentTimeMillis, list.size());
                ReplayMetaDataApi.this.onLoadStepDone("acquireReplayBroadCasts");
            }
        });
    }

    /**
     * Local chat step: copies the chat files into the cache folder and reports type 62.
     * getStaticChatMsgs parses them later.
     */
    public void acquireLocalReplayChats() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 96, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isUnavailable()) {
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> chats = this.dataRule.getChats();
        if (chats.size() == 0) {
            return;
        }
        ELog.d(logTag, "acquireReplayChats");
        this.pendingCount.incrementAndGet();
        copyChatsToCache(chats);
    }

    /**
     * Remote chat step: downloads the chat files into metaDir and reports type 62.
     * getStaticChatMsgs parses the saved files later.
     */
    public void acquireReplayChats() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 95, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isUnavailable()) {
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> chats = this.dataRule.getChats();
        if (chats.size() == 0) {
            return;
        }
        ELog.d(logTag, "acquireReplayChats");
        this.pendingCount.incrementAndGet();
        saveChatsToStorage(chats);
    }

    /**
     * Fetches and parses each chat file into chatMsgs, replacing any earlier list. A parse error
     * continues to the next file; a missing file stops the loop.
     */
    private void fetchChats(final List<CCRePlayMetaDataRule.MetaData> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 117, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 186, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ReplayMetaDataApi.this.chatMsgs = new ArrayList<>();
                boolean success = true;
                for (int i = 0; i < list.size(); i++) {
                    if (ReplayMetaDataApi.this.cancelled.get()) {
                        return;
                    }
                    String filename = list.get(i).filename;
                    String fetchMetaText = ReplayMetaDataApi.this.fetchMetaText(filename);
                    if (fetchMetaText != null) {
                        try {
                            // The parsed messages are appended in file order.
                            List<ReplayStaticChatMsg> replayChatMsgs = ReplayStaticChatMsg.toReplayChatMsgTreeSet(fetchMetaText);
                            ReplayMetaDataApi.this.chatMsgs.addAll(replayChatMsgs);
                        } catch (JSONException e) {
                            ELog.e(ReplayMetaDataApi.logTag, "acquireReplayChats error:" + e.toString());
                            success = false;
                        }
                    } else {
                        ELog.e(ReplayMetaDataApi.logTag, "acquireReplayChats retrieve is null");
                        success = false;
                        break;
                    }
                }
                if (ReplayMetaDataApi.this.callBack != null) {
                    ReplayMetaDataApi.this.callBack.onResult(62, success);
                }
                ReplayMetaDataApi.this.onLoadStepDone("acquireReplayQAs");
            }
        });
    }

    /**
     * Copies each chat file from the meta folder to the metacache folder under its name plus
     * index, and points the matching rule entry at the copy.
     */
    private void copyChatsToCache(final List<CCRePlayMetaDataRule.MetaData> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 119, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 154, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                boolean success = true;
                for (int i = 0; i < list.size(); i++) {
                    if (ReplayMetaDataApi.this.cancelled.get()) {
                        return;
                    }
                    String filename = list.get(i).filename;
                    String indexedName = filename + i;
                    File file = new File(ReplayMetaDataApi.this.metaDir + File.separator + "metacache", indexedName);
                    File file2 = new File(ReplayMetaDataApi.this.metaDir + File.separator + "meta", filename);
                    if (file.getParentFile() != null && !file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    FileUtil.copyFile(file2, file);
                    if (!file.exists()) {
                        ELog.e(ReplayMetaDataApi.logTag, "saveChatToStorage error:" + filename);
                        success = false;
                    } else {
                        ReplayMetaDataApi.this.dataRule.getChats().get(i).filePath = file.getAbsolutePath();
                    }
                }
                if (ReplayMetaDataApi.this.callBack != null) {
                    ReplayMetaDataApi.this.callBack.onResult(62, success);
                }
                ReplayMetaDataApi.this.onLoadStepDone("acquireReplayChats");
            }
        });
    }

    /**
     * Downloads each chat file to metaDir under its name plus index. Every file is attempted, and
     * the last failing name goes into the report.
     */
    private void saveChatsToStorage(final List<CCRePlayMetaDataRule.MetaData> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 118, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 153, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                boolean success = true;
                String failedName = "";
                for (int i = 0; i < list.size(); i++) {
                    if (ReplayMetaDataApi.this.cancelled.get()) {
                        return;
                    }
                    String filename = list.get(i).filename;
                    String indexedName = filename + i;
                    String absolutePath = new File(ReplayMetaDataApi.this.metaDir, indexedName).getAbsolutePath();
                    if (!ReplayMetaDataApi.this.fetchMetaToFile(filename, absolutePath)) {
                        ELog.e(ReplayMetaDataApi.logTag, "saveChatToStorage error:" + filename);
                        success = false;
                        failedName = "" + filename;
                    } else {
                        ReplayMetaDataApi.this.dataRule.getChats().get(i).filePath = absolutePath;
                    }
                }
                if (ReplayMetaDataApi.this.callBack != null) {
                    ReplayMetaDataApi.this.callBack.onResult(62, success);
                }
                ReportUtils.reportDocDataSaveChat(success ? 200 : 402, success ? "success " : "failed " + failedName, System.currentTimeMillis() - currentTimeMillis, list.size());
                ReplayMetaDataApi.this.onLoadStepDone("acquireReplayChats");
            }
        });
    }

    /**
     * Local Q&A step: copies the question files into the cache folder and reports type 63.
     */
    public void acquireLocalReplayQas() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 98, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isUnavailable()) {
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> questions = this.dataRule.getQuestions();
        if (questions.size() == 0) {
            return;
        }
        ELog.d(logTag, "acquireReplayQAs");
        this.pendingCount.incrementAndGet();
        copyQuestionsToCache(questions);
    }

    /**
     * Remote Q&A step: downloads the question files into metaDir and reports type 63;
     * getStaticQaMsgs parses them later.
     */
    public void acquireReplayQas() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 97, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isUnavailable()) {
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> questions = this.dataRule.getQuestions();
        if (questions.size() == 0) {
            return;
        }
        ELog.d(logTag, "acquireReplayQAs");
        this.pendingCount.incrementAndGet();
        saveQuestionsToStorage(questions);
    }

    /**
     * Fetches and parses each question file into qaMsgs. This loop does not check for cancellation
     * itself, although fetchMetaText stops trying mirrors once cancelled.
     */
    private void fetchQuestions(final List<CCRePlayMetaDataRule.MetaData> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 120, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 155, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ReplayMetaDataApi.this.qaMsgs = new ArrayList<>();
                boolean success = true;
                for (int i = 0; i < list.size(); i++) {
                    String filename = list.get(i).filename;
                    String fetchMetaText = ReplayMetaDataApi.this.fetchMetaText(filename);
                    if (fetchMetaText != null) {
                        try {
                            List<ReplayStaticQAMsg> replayQAMsg = ReplayStaticQAMsg.toReplayQAMsg(fetchMetaText);
                            ReplayMetaDataApi.this.qaMsgs.addAll(replayQAMsg);
                        } catch (JSONException e) {
                            ELog.e(ReplayMetaDataApi.logTag, "requestQa error:" + e.toString());
                            success = false;
                        }
                    } else {
                        ELog.e(ReplayMetaDataApi.logTag, "requestQa retrieve is null");
                        success = false;
                        break;
                    }
                }
                if (ReplayMetaDataApi.this.callBack != null) {
                    ReplayMetaDataApi.this.callBack.onResult(63, success);
                }
                ReplayMetaDataApi.this.onLoadStepDone("acquireReplayPractices");
            }
        });
    }

    /**
     * Copies each question file into metaDir/metacache and records the copy's path on the rule
     * entry at the same index. This loop also runs without a cancellation check.
     */
    private void copyQuestionsToCache(final List<CCRePlayMetaDataRule.MetaData> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 122, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 157, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                boolean success = true;
                for (int i = 0; i < list.size(); i++) {
                    String filename = list.get(i).filename;
                    String indexedName = filename + i;
                    File file = new File(ReplayMetaDataApi.this.metaDir + File.separator + "metacache", indexedName);
                    File file2 = new File(ReplayMetaDataApi.this.metaDir + File.separator + "meta", filename);
                    if (file.getParentFile() != null && !file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    FileUtil.copyFile(file2, file);
                    if (!file.exists()) {
                        ELog.e(ReplayMetaDataApi.logTag, "saveQAToStorage error:" + filename);
                        success = false;
                    } else {
                        ReplayMetaDataApi.this.dataRule.getQuestions().get(i).filePath = file.getAbsolutePath();
                    }
                }
                if (ReplayMetaDataApi.this.callBack != null) {
                    ReplayMetaDataApi.this.callBack.onResult(63, success);
                }
                ReplayMetaDataApi.this.onLoadStepDone("acquireReplayQAs");
            }
        });
    }

    /**
     * Downloads each question file to metaDir under its name plus index, marks the run failed on
     * any miss, and reports with the last failing name.
     */
    private void saveQuestionsToStorage(final List<CCRePlayMetaDataRule.MetaData> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 121, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 156, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                boolean success = true;
                String failedName = "";
                for (int i = 0; i < list.size(); i++) {
                    String filename = list.get(i).filename;
                    String indexedName = filename + i;
                    String absolutePath = new File(ReplayMetaDataApi.this.metaDir, indexedName).getAbsolutePath();
                    if (!ReplayMetaDataApi.this.fetchMetaToFile(filename, absolutePath)) {
                        ELog.e(ReplayMetaDataApi.logTag, "saveQAToStorage error:" + filename);
                        success = false;
                        failedName = "" + filename;
                    } else {
                        ReplayMetaDataApi.this.dataRule.getQuestions().get(i).filePath = absolutePath;
                    }
                }
                if (ReplayMetaDataApi.this.callBack != null) {
                    ReplayMetaDataApi.this.callBack.onResult(63, success);
                }
                ReportUtils.reportDocDataSaveQa(success ? 200 : 402, success ? "success " : "failed " + failedName, System.currentTimeMillis() - currentTimeMillis, list.size());
                ReplayMetaDataApi.this.onLoadStepDone("acquireReplayQAs");
            }
        });
    }

    /**
     * Local practice step: copies the practice files into the cache folder and reports type 64.
     */
    public void acquireLocalReplayPractices() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 100, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isUnavailable()) {
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> practices = this.dataRule.getPractices();
        if (practices.size() == 0) {
            return;
        }
        ELog.d(logTag, "acquireReplayPractices");
        this.pendingCount.incrementAndGet();
        copyPracticesToCache(practices);
    }

    /**
     * Remote practice step: downloads the practice files into metaDir and reports type 64;
     * getStaticPracticeMsgs parses them later.
     */
    public void acquireReplayPractices() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 99, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isUnavailable()) {
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> practices = this.dataRule.getPractices();
        if (practices.size() == 0) {
            return;
        }
        ELog.d(logTag, "acquireReplayPractices");
        this.pendingCount.incrementAndGet();
        savePracticesToStorage(practices);
    }

    /**
     * Fetches and parses each practice file into practiceMsgs, replacing any earlier list. A
     * missing file stops the loop.
     */
    private void fetchPractices(final List<CCRePlayMetaDataRule.MetaData> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 123, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 158, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ReplayMetaDataApi.this.practiceMsgs = new ArrayList();
                boolean success = true;
                for (int i = 0; i < list.size(); i++) {
                    String filename = list.get(i).filename;
                    String fetchMetaText = ReplayMetaDataApi.this.fetchMetaText(filename);
                    if (fetchMetaText != null) {
                        try {
                            ArrayList<ReplayStaticPracticeMsg> replayPracticeList = ReplayStaticPracticeMsg.toReplayPracticeList(fetchMetaText);
                            ReplayMetaDataApi.this.practiceMsgs.addAll(replayPracticeList);
                        } catch (JSONException e) {
                            ELog.e(ReplayMetaDataApi.logTag, "requestQa error:" + e.toString());
                            success = false;
                        }
                    } else {
                        ELog.e(ReplayMetaDataApi.logTag, "acquireReplayPractices retrieve is null");
                        success = false;
                        break;
                    }
                }
                if (ReplayMetaDataApi.this.callBack != null) {
                    ReplayMetaDataApi.this.callBack.onResult(64, success);
                }
                ReplayMetaDataApi.this.onLoadStepDone("acquireReplayPractices");
            }
        });
    }

    /**
     * Copies each practice file into metaDir/metacache under its name plus index, and stores the
     * copy's path on the matching rule entry.
     */
    private void copyPracticesToCache(final List<CCRePlayMetaDataRule.MetaData> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 125, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 160, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                boolean success = true;
                for (int i = 0; i < list.size(); i++) {
                    String filename = list.get(i).filename;
                    String indexedName = filename + i;
                    File file = new File(ReplayMetaDataApi.this.metaDir + File.separator + "metacache", indexedName);
                    File file2 = new File(ReplayMetaDataApi.this.metaDir + File.separator + "meta", filename);
                    if (file.getParentFile() != null && !file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    FileUtil.copyFile(file2, file);
                    if (!file.exists()) {
                        ELog.e(ReplayMetaDataApi.logTag, "saveQAToStorage error:" + filename);
                        success = false;
                    } else {
                        ReplayMetaDataApi.this.dataRule.getPractices().get(i).filePath = file.getAbsolutePath();
                    }
                }
                if (ReplayMetaDataApi.this.callBack != null) {
                    ReplayMetaDataApi.this.callBack.onResult(64, success);
                }
                ReplayMetaDataApi.this.onLoadStepDone("acquireReplayPractices");
            }
        });
    }

    /**
     * Downloads each practice file into metaDir and records the saved paths. Failures mark the run
     * as failed, but the report does not name the failing file.
     */
    private void savePracticesToStorage(final List<CCRePlayMetaDataRule.MetaData> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 124, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 159, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                boolean success = true;
                for (int i = 0; i < list.size(); i++) {
                    String filename = list.get(i).filename;
                    String indexedName = filename + i;
                    String absolutePath = new File(ReplayMetaDataApi.this.metaDir, indexedName).getAbsolutePath();
                    if (!ReplayMetaDataApi.this.fetchMetaToFile(filename, absolutePath)) {
                        ELog.e(ReplayMetaDataApi.logTag, "saveQAToStorage error:" + filename);
                        success = false;
                    } else {
                        ReplayMetaDataApi.this.dataRule.getPractices().get(i).filePath = absolutePath;
                    }
                }
                if (ReplayMetaDataApi.this.callBack != null) {
                    ReplayMetaDataApi.this.callBack.onResult(64, success);
                }
                ReportUtils.reportDocDataSavePractice(success ? 200 : 402, success ? "success " : "failed ", System.currentTimeMillis() - currentTimeMillis, list.size());
                ReplayMetaDataApi.this.onLoadStepDone("acquireReplayPractices");
            }
        });
    }

    /**
     * True after cancellation or before a rule has loaded. Each public acquire step checks it
     * first.
     */
    private boolean isUnavailable() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 147, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.cancelled.get()) {
            return true;
        }
        return this.dataRule == null;
    }

    // Reports overall success once every pending load step has finished.
    private void onLoadStepDone(String step) {
        if (PatchProxy.proxy(new Object[]{step}, this, changeQuickRedirect, false, 149, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Because the test is <= 0, every call made after the count has already reached zero fires
        // onMetaLoadSuccess again. The step name is passed in but not used.
        if (this.pendingCount.decrementAndGet() <= 0) {
            this.callBack.onMetaLoadSuccess();
        }
    }

    // Fills the module template with the page's doc id, page number and shard index.
    private String resolveDrawName(ReplayStaticPageInfo replayStaticPageInfo, String module, int index) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{replayStaticPageInfo, module, new Integer(index)}, this, changeQuickRedirect, false, 148, new Class[]{ReplayStaticPageInfo.class, String.class, Integer.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Example: the template "${docId}_${pageNum}_${index}.json" with docId "d1", page 3 and
        // index 0 becomes "d1_3_0.json".
        return module.replace("${docId}", replayStaticPageInfo.getDocId()).replace("${pageNum}", Integer.toString(replayStaticPageInfo.getPageNum())).replace("${index}", Integer.toString(index));
    }

    /**
     * Downloads one meta file to filePath by trying each resource address in turn. It stops at the
     * first success, when the list runs out, or on cancellation, and returns whether any attempt
     * succeeded.
     */
    private boolean fetchMetaToFile(String filename, String filePath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{filename, filePath}, this, changeQuickRedirect, false, 146, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean success = false;
        int i = 0;
        while (i < this.resourceUrls.size() && !success && !this.cancelled.get()) {
            // The base, prefix and name are joined with no separator added here. Example: with 3
            // addresses, if the first fails and the second succeeds, there are 2 attempts and the
            // result is true.
            success = HttpHelper.downloadFile(this.resourceUrls.get(i) + this.prefix + filename, filePath, this.emptyBytes);
            i++;
        }
        return success;
    }

    public CCRePlayMetaDataRule getDataRule() {
        return this.dataRule;
    }

    /**
     * Returns the live list that the page tasks fill, so a caller may see it before loading has
     * finished. Before any page load, a new empty list is returned.
     */
    public ArrayList<ReplayStaticPageInfo> getPagesList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 139, new Class[0], ArrayList.class);
        if (proxy.isSupported) {
            return (ArrayList) proxy.result;
        }
        ArrayList<ReplayStaticPageInfo> arrayList = this.pageInfos;
        return arrayList == null ? new ArrayList<>() : arrayList;
    }

    public ArrayList<ReplayDrawData> getGlobalList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 140, new Class[0], ArrayList.class);
        if (proxy.isSupported) {
            return (ArrayList) proxy.result;
        }
        ArrayList<ReplayDrawData> arrayList = this.globalDraws;
        return arrayList == null ? new ArrayList<>() : arrayList;
    }

    /**
     * Returns broadcasts, parsing the saved files on the first call only. Later calls return the
     * same list, even if it was filled by fetchBroadCasts instead.
     */
    public ArrayList<ReplayStaticBroadCastMsg> getStaticBroadCastMsgs() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 135, new Class[0], ArrayList.class);
        if (proxy.isSupported) {
            return (ArrayList) proxy.result;
        }
        if (this.dataRule == null) {
            return new ArrayList<>();
        }
        if (this.broadCastMsgs == null) {
            this.broadCastMsgs = new ArrayList<>();
            List<CCRePlayMetaDataRule.MetaData> broadcasts = this.dataRule.getBroadcasts();
            // The try surrounds the whole loop, so a file that fails to open or parse stops the
            // files after it. What was read so far is kept and returned.
            try {
                for (CCRePlayMetaDataRule.MetaData metaData : broadcasts) {
                    // Streams the JSON array and appends each item as it is read, without holding
                    // the whole file text in memory.
                    JsonStream.analysisArray(JsonStream.getFileReader(metaData.filePath), ReplayStaticBroadCastMsg.class, new JsonStream.CallBack<ReplayStaticBroadCastMsg>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onNext(ReplayStaticBroadCastMsg replayStaticBroadCastMsg) {
                            if (PatchProxy.proxy(new Object[]{replayStaticBroadCastMsg}, this, changeQuickRedirect, false, 174, new Class[]{ReplayStaticBroadCastMsg.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            ReplayMetaDataApi.this.broadCastMsgs.add(replayStaticBroadCastMsg);
                        }
                    });
                }
            } catch (Exception e) {
                ELog.e(logTag, "getStaticBroadCastMsgs:" + e.toString());
            }
        }
        return this.broadCastMsgs;
    }

    /**
     * Returns chat messages, parsing each saved chat file in rule order on the first call; later
     * calls reuse the list.
     */
    public ArrayList<ReplayStaticChatMsg> getStaticChatMsgs() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 136, new Class[0], ArrayList.class);
        if (proxy.isSupported) {
            return (ArrayList) proxy.result;
        }
        if (this.dataRule == null) {
            return new ArrayList<>();
        }
        if (this.chatMsgs == null) {
            this.chatMsgs = new ArrayList<>();
            List<CCRePlayMetaDataRule.MetaData> chats = this.dataRule.getChats();
            try {
                for (CCRePlayMetaDataRule.MetaData metaData : chats) {
                    JsonStream.analysisArray(JsonStream.getFileReader(metaData.filePath), ReplayStaticChatMsg.class, new JsonStream.CallBack<ReplayStaticChatMsg>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onNext(ReplayStaticChatMsg replayStaticChatMsg) {
                            if (PatchProxy.proxy(new Object[]{replayStaticChatMsg}, this, changeQuickRedirect, false, 175, new Class[]{ReplayStaticChatMsg.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            ReplayMetaDataApi.this.chatMsgs.add(replayStaticChatMsg);
                        }
                    });
                }
            } catch (Exception e) {
                ELog.e(logTag, "getStaticChatMsgs:" + e.toString());
            }
        }
        return this.chatMsgs;
    }

    /**
     * Returns Q&A messages, lazily parsed from the saved question files in rule order; an error
     * stops at the failing file.
     */
    public ArrayList<ReplayStaticQAMsg> getStaticQaMsgs() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 137, new Class[0], ArrayList.class);
        if (proxy.isSupported) {
            return (ArrayList) proxy.result;
        }
        if (this.dataRule == null) {
            return new ArrayList<>();
        }
        if (this.qaMsgs == null) {
            this.qaMsgs = new ArrayList<>();
            List<CCRePlayMetaDataRule.MetaData> questions = this.dataRule.getQuestions();
            try {
                for (CCRePlayMetaDataRule.MetaData metaData : questions) {
                    JsonStream.analysisArray(JsonStream.getFileReader(metaData.filePath), ReplayStaticQAMsg.class, new JsonStream.CallBack<ReplayStaticQAMsg>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onNext(ReplayStaticQAMsg replayStaticQAMsg) {
                            if (PatchProxy.proxy(new Object[]{replayStaticQAMsg}, this, changeQuickRedirect, false, 176, new Class[]{ReplayStaticQAMsg.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            ReplayMetaDataApi.this.qaMsgs.add(replayStaticQAMsg);
                        }
                    });
                }
            } catch (Exception e) {
                ELog.e(logTag, "getStaticQaMsgs:" + e.toString());
            }
        }
        return this.qaMsgs;
    }

    /**
     * Returns practice messages, lazily parsed on first use from the paths recorded on the
     * practice rule entries.
     */
    public ArrayList<ReplayStaticPracticeMsg> getStaticPracticeMsgs() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 138, new Class[0], ArrayList.class);
        if (proxy.isSupported) {
            return (ArrayList) proxy.result;
        }
        if (this.dataRule == null) {
            return new ArrayList<>();
        }
        if (this.practiceMsgs == null) {
            this.practiceMsgs = new ArrayList<>();
            List<CCRePlayMetaDataRule.MetaData> practices = this.dataRule.getPractices();
            try {
                for (CCRePlayMetaDataRule.MetaData metaData : practices) {
                    JsonStream.analysisArray(JsonStream.getFileReader(metaData.filePath), ReplayStaticPracticeMsg.class, new JsonStream.CallBack<ReplayStaticPracticeMsg>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onNext(ReplayStaticPracticeMsg replayStaticPracticeMsg) {
                            if (PatchProxy.proxy(new Object[]{replayStaticPracticeMsg}, this, changeQuickRedirect, false, 178, new Class[]{ReplayStaticPracticeMsg.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            ReplayMetaDataApi.this.practiceMsgs.add(replayStaticPracticeMsg);
                        }
                    });
                }
            } catch (Exception e) {
                ELog.e(logTag, "getStaticQaMsgs:" + e.toString());
            }
        }
        return this.practiceMsgs;
    }

    /**
     * Returns the drawings for one doc page. With no parsed draw map, it reads that page's cached
     * shard files and sorts their entries; otherwise it returns the parsed list directly.
     */
    public List<ReplayDrawData> getDrawDatas(String docId, int pageNum) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{docId, new Integer(pageNum)}, this, changeQuickRedirect, false, 141, new Class[]{String.class, Integer.TYPE}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // An empty list is returned until a draw step has rebuilt cacheDraws, even if drawsByDocId
        // holds data.
        if (this.cacheDraws == null) {
            return new ArrayList();
        }
        if (this.drawsByDocId == null) {
            ConcurrentHashMap<Integer, ReplayCacheDrawData> concurrentHashMap = this.cacheDraws.get(docId);
            if (concurrentHashMap == null) {
                return new ArrayList();
            }
            ReplayCacheDrawData replayCacheDrawData = concurrentHashMap.get(Integer.valueOf(pageNum));
            if (replayCacheDrawData == null) {
                return new ArrayList();
            }
            final ArrayList arrayList = new ArrayList();
            // Each call parses the page's shard files again, and a shard that fails only drops its
            // own entries.
            for (String filePath : replayCacheDrawData.filePaths) {
                try {
                    JsonStream.analysisArray(JsonStream.getFileReader(filePath), ReplayDrawData.class, new JsonStream.CallBack<ReplayDrawData>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onNext(ReplayDrawData replayDrawData) {
                            if (PatchProxy.proxy(new Object[]{replayDrawData}, this, changeQuickRedirect, false, 179, new Class[]{ReplayDrawData.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            arrayList.add(replayDrawData);
                        }
                    });
                } catch (Exception e) {
                    ELog.e(logTag, "getDrawDatas:" + e.toString());
                }
            }
            Collections.sort(arrayList, new Comparator<ReplayDrawData>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int compare(ReplayDrawData replayDrawData, ReplayDrawData replayDrawData2) {
                    PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{replayDrawData, replayDrawData2}, this, changeQuickRedirect, false, 180, new Class[]{ReplayDrawData.class, ReplayDrawData.class}, Integer.TYPE);
                    if (proxy2.isSupported) {
                        return ((Integer) proxy2.result).intValue();
                    }
                    // Orders by time, then by timeMills, and treats nulls as equal. Example: two
                    // entries at time 7 with timeMills 120 and 80 put the 80 entry first.
                    if (replayDrawData == null || replayDrawData2 == null) {
                        return 0;
                    }
                    if (replayDrawData.getTime() != replayDrawData2.getTime()) {
                        return replayDrawData.getTime() - replayDrawData2.getTime();
                    }
                    if (replayDrawData.getTimeMills() > replayDrawData2.getTimeMills()) {
                        return 1;
                    }
                    return replayDrawData.getTimeMills() == replayDrawData2.getTimeMills() ? 0 : -1;
                }
            });
            return arrayList;
        }
        ConcurrentHashMap<Integer, ArrayList<ReplayDrawData>> concurrentHashMap = this.drawsByDocId.get(docId);
        if (concurrentHashMap == null) {
            return new ArrayList();
        }
        ArrayList<ReplayDrawData> arrayList = concurrentHashMap.get(Integer.valueOf(pageNum));
        // In the map-backed branch, the stored list itself is returned rather than a sorted copy.
        return arrayList == null ? new ArrayList() : arrayList;
    }

    public File getDownloadDirectory(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 150, new Class[]{Context.class}, File.class);
        // Without a proxy result, this is the app's internal files folder.
        return proxy.isSupported ? (File) proxy.result : context.getFilesDir();
    }

    /**
     * Returns the live animation list, or a new empty list if no animation load has started.
     */
    public ArrayList<ReplayStaticPageAnimation> getAnimationList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 142, new Class[0], ArrayList.class);
        if (proxy.isSupported) {
            return (ArrayList) proxy.result;
        }
        ArrayList<ReplayStaticPageAnimation> arrayList = this.animations;
        return arrayList == null ? new ArrayList<>() : arrayList;
    }

    /**
     * Local-mode constructor: files are read from the given folder, and this instance has no
     * server address lists.
     */
    public ReplayMetaDataApi(String metaDir) {
        this.localMode = true;
        this.indexUrls = null;
        this.resourceUrls = null;
        this.metaDir = metaDir;
    }

    public void setRequestCallBack(RequestCallBack requestCallBack) {
        this.callBack = requestCallBack;
    }

    /**
     * Remote-mode constructor: takes the rule and resource addresses from the given object, and
     * stores files under the app files folder in "metadata/" followed by the user id.
     */
    public ReplayMetaDataApi(ReplayLoginInfo replayLoginInfo, Context context, CCReplayMetaDataRuleAddress cCReplayMetaDataRuleAddress) {
        this.indexUrls = cCReplayMetaDataRuleAddress.getIndexes();
        this.resourceUrls = cCReplayMetaDataRuleAddress.getResources();
        this.metaDir = getDownloadDirectory(context).getAbsolutePath() + "/metadata/" + replayLoginInfo.getUserId();
    }

    /**
     * Starts loading the rule over the network. The callback receives a type-5 Response on a pool
     * thread.
     */
    public void acquireReplayMetaRule(final DataEngine.Callback<DataEngine.Response> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 91, new Class[]{DataEngine.Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.d(logTag, "acquireReplayMetaRule");
        fetchRule(callback);
    }

    /**
     * Starts loading the rule from meta/rule.json under metaDir. The callback receives a type-5
     * Response on a pool thread.
     */
    public void acquireLocalReplayMetaRule(final DataEngine.Callback<DataEngine.Response> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 92, new Class[]{DataEngine.Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.d(logTag, "acquireLocalReplayMetaRule");
        loadRuleFromLocal(callback);
    }

    private void loadRuleFromLocal(final DataEngine.Callback<DataEngine.Response> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 112, new Class[]{DataEngine.Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                DataEngine.Response response;
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 181, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // Any failure, whether reading or parsing, lands in the catch and yields a
                    // failed Response carrying GET_META_DATA_FAILED.
                    String readLocalMeta = ReplayMetaDataApi.this.readLocalMeta("meta" + File.separator + "rule.json");
                    ReplayMetaDataApi.this.dataRule = new CCRePlayMetaDataRule(readLocalMeta);
                    response = new DataEngine.Response(5, true);
                } catch (Exception e) {
                    ELog.e(ReplayMetaDataApi.logTag, "acquireReplayMetaRule:" + e.toString());
                    response = new DataEngine.Response(5, false, ErrorCode.GET_META_DATA_FAILED.getCode(), e.toString());
                }
                if (callback != null) {
                    callback.onResult(response);
                }
            }
        });
    }

    /**
     * Fetches the rule text from the index addresses, clears metaDir, parses the rule, and stores
     * its prefix for later URL building. The outcome goes to the callback.
     */
    private void fetchRule(final DataEngine.Callback<DataEngine.Response> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 111, new Class[]{DataEngine.Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                DataEngine.Response response;
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 177, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                String fetchRuleText = ReplayMetaDataApi.this.fetchRuleText();
                // metaDir is deleted after the fetch and before parsing, whatever the outcome, so
                // files saved by an earlier load are gone before any step writes new ones.
                FileUtil.deleteFile(ReplayMetaDataApi.this.metaDir);
                if (fetchRuleText != null) {
                    try {
                        ReplayMetaDataApi.this.dataRule = new CCRePlayMetaDataRule(fetchRuleText);
                        ReplayMetaDataApi.this.prefix = ReplayMetaDataApi.this.dataRule.getPrefix();
                        response = new DataEngine.Response(5, true);
                    } catch (JSONException e) {
                        ELog.e(ReplayMetaDataApi.logTag, "acquireReplayMetaRule:" + e.toString());
                        response = new DataEngine.Response(5, false, ErrorCode.GET_META_DATA_FAILED.getCode(), e.toString());
                    }
                } else {
                    ELog.e(ReplayMetaDataApi.logTag, "acquireReplayMetaRule: retrieve == null");
                    response = new DataEngine.Response(5, false, ErrorCode.GET_META_DATA_FAILED.getCode(), "retrieve metadata rule failed");
                }
                if (callback != null) {
                    callback.onResult(response);
                }
            }
        });
    }

    /**
     * Downloads the rule file to "rule.json1" under metaDir, trying the index addresses in order
     * until one succeeds or the load is cancelled.
     */
    private void fetchRuleFile() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 113, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 182, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                boolean downloaded = false;
                String absolutePath = new File(ReplayMetaDataApi.this.metaDir, "rule.json1").getAbsolutePath();
                for (int i = 0; i < ReplayMetaDataApi.this.indexUrls.size() && !downloaded && !ReplayMetaDataApi.this.cancelled.get(); i++) {
                    downloaded = HttpHelper.downloadFile(ReplayMetaDataApi.this.indexUrls.get(i), absolutePath, null);
                }
            }
        });
    }

    /**
     * Returns the first rule text any index address yields, or null if all fail or the load is
     * cancelled first. Each request is given a timeout argument of 8000.
     */
    private String fetchRuleText() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 143, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String ruleText = null;
        int i = 0;
        while (i < this.indexUrls.size() && ruleText == null && !this.cancelled.get()) {
            ruleText = HttpHelper.fetchText(this.indexUrls.get(i), 8000);
            i++;
        }
        return ruleText;
    }

    /**
     * Returns one meta file's text from the first resource address that answers, building each URL
     * from base + prefix + name. Null means every attempt failed or the load was cancelled.
     */
    private String fetchMetaText(String filename) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{filename}, this, changeQuickRedirect, false, 144, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String text = null;
        int i = 0;
        while (i < this.resourceUrls.size() && text == null && !this.cancelled.get()) {
            text = HttpHelper.fetchText(this.resourceUrls.get(i) + this.prefix + filename, 8000);
            i++;
        }
        return text;
    }

    /**
     * Reads a file under metaDir as text. It returns null when the file cannot be read or its text
     * is empty, which the local loaders treat as "retrieve is null".
     */
    private String readLocalMeta(String path) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 145, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String result = null;
        try {
            Reader fileReader = JsonStream.getFileReader(this.metaDir + File.separator + path);
            String text = new JsonTextReader(fileReader).readText();
            if (!TextUtils.isEmpty(text)) {
                result = text;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Stops further work: the loops and retry helpers exit, and isUnavailable turns true. Nothing
     * shown here sets the flag back to false.
     */
    public void cancelRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 90, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.cancelled.set(true);
    }
}
