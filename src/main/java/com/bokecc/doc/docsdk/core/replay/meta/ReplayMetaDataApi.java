/*
 * Loads the metadata of a document replay: first a rule, then page infos, animations, global draws
 * and per-page draw shards. Each piece comes either over HTTP from the rule's index and resource
 * URLs or from files already under dir. Each load runs as a MetaDataJob on the shared TaskExecutor
 * and writes into fields that the getters and getDrawDatas read later. The rule must load first,
 * because it sets metaRule, prefix and uniqueId; the draw methods also need pageInfos from a page
 * call. pendingTasks counts outstanding work, and when it falls to zero the callbacks fire and
 * stale draw files are deleted.
 */
package com.bokecc.doc.docsdk.core.replay.meta;

import android.content.Context;
import android.text.TextUtils;

import com.bokecc.common.utils.FileUtil;
import com.bokecc.doc.docsdk.bean.CCRePlayMetaDataRule;
import com.bokecc.doc.docsdk.bean.CCReplayMetaDataRuleAddress;
import com.bokecc.doc.docsdk.bean.DownLoadResponseBean;
import com.bokecc.doc.docsdk.bean.ReplayCacheDrawData;
import com.bokecc.doc.docsdk.bean.ReplayDrawData;
import com.bokecc.doc.docsdk.bean.ReplayStaticPageAnimation;
import com.bokecc.doc.docsdk.bean.ReplayStaticPageInfo;
import com.bokecc.doc.docsdk.core.ReplayDataCallback;
import com.bokecc.doc.docsdk.core.http.HttpUtil2;
import com.bokecc.doc.docsdk.core.http.TypeToken2;
import com.bokecc.doc.docsdk.core.impl.callback.LoadResult;
import com.bokecc.doc.docsdk.core.impl.callback.ResultCallback;
import com.bokecc.doc.docsdk.core.priority.TaskExecutor;
import com.bokecc.doc.docsdk.core.replaymeta.job.JobCallback;
import com.bokecc.doc.docsdk.core.replaymeta.job.MetaDataJob;
import com.bokecc.doc.docsdk.report.DocReportUtils;
import com.bokecc.doc.docsdk.report.FileReader2;
import com.bokecc.doc.docsdk.report.Logger2;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

public class ReplayMetaDataApi {
    private static final String TAG = "ReplayMetaDataApi";
    /**
     * Root folder for local reads (dir/meta/...), downloaded draw shards (dir/<name>), copied
     * shards (dir/metacache/...) and the cleanup scan in clearUnusedDrawFiles.
     */
    private final String dir;
    /**
     * Written on a worker thread by downloadMetaRule or loadLocalMetaRule; while it is null,
     * isUnavailable makes every acquire method after the rule bail out. A failed parse leaves
     * whatever value it held before.
     */
    private CCRePlayMetaDataRule metaRule;
    /**
     * Tried in list order by fetchRuleText until one returns text; null for an instance built by
     * the offline constructor.
     */
    private final List<String> indexUrls;
    /**
     * Base URLs tried in order, each joined as base + "/" + prefix + fileName; the last entry is
     * also used to build the URL written into failure reports.
     */
    private final List<String> resourceUrls;
    private ArrayList<ReplayDrawData> drawDatas = null;
    /**
     * Replaced by a new empty list before the global-draw job is queued, then filled by that job
     * already sorted by time.
     */
    private ArrayList<ReplayDrawData> globalDraws;
    /**
     * Stays null until a page acquire call runs. It is set to an empty list before the page job is
     * queued, so the draw methods' null check passes at once, even while the list is still being
     * filled.
     */
    private ArrayList<ReplayStaticPageInfo> pageInfos;
    private ArrayList<ReplayStaticPageAnimation> animations;
    /**
     * docId -> pageNum -> recorded shard file paths. It is rebuilt on each draw acquire, and every
     * writer merges into it while holding this map's monitor.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<Integer, ReplayCacheDrawData>> cacheDraws;
    /**
     * Last path segment of prefix. It is appended to downloaded shard file names and decides which
     * draw files clearUnusedDrawFiles keeps.
     */
    private String uniqueId;
    /**
     * Path fragment placed between each resource base URL and the file name, taken from the rule.
     */
    private String prefix;
    /**
     * Absolute paths already stored. A draw run does not clear it, so shards saved by an earlier
     * run are reused instead of downloaded again. It is a synchronized list because worker jobs
     * add to it at the same time.
     */
    private final List<String> savedFilePaths = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Only clearCaches sets this, and nothing resets it, so once set the instance refuses further
     * acquires and its loops stop at their next check.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Set only by the online constructor; an offline instance keeps it null, so runTask queues
     * nothing there.
     */
    private TaskExecutor executor;
    /**
     * Raised before each stage or shard is queued and lowered by onTaskFinished; reaching zero or
     * below triggers the completion callbacks.
     */
    private final AtomicInteger pendingTasks = new AtomicInteger(0);
    public ReplayLoadListener listener;
    /**
     * Passed unchanged to HttpUtil2.downloadFile with every draw shard download.
     */
    private final byte[] magicBytes = new byte[]{0x01, 0x00, 0x00, 0x00};
    /**
     * When true, a shard file already on disk counts as saved without a download. When false,
     * downloadMetaRule deletes dir before parsing a fetched rule.
     */
    private boolean verifyDownloads;
    private boolean isOffline = false;
    /**
     * Taken when a networked draw run starts; the summary report subtracts it to give the elapsed
     * milliseconds.
     */
    private long startTime = 0;
    /**
     * FailItems for shards whose download failed. Entries are added under its own monitor and
     * cleared after the summary report is sent.
     */
    private ArrayList<DocReportUtils.FailItem> failedDownloads = new ArrayList<>();
    /**
     * Raised by each page's shard count and lowered once per finished handleSaveDrawToStorage; the
     * summary report is sent when it reaches zero or below.
     */
    private final AtomicInteger remainingDraws = new AtomicInteger(0);
    private final AtomicInteger successDraws = new AtomicInteger(0);
    /**
     * Sum of shard counts in the current networked run; reset to 0 once the summary report is
     * sent.
     */
    private int totalDraws = 0;
    /**
     * docId -> pageNum -> shards still outstanding for that page; reaching 0 fires
     * replayCallback.onFetchResult for the page.
     */
    private HashMap<String, ConcurrentHashMap<Integer, AtomicInteger>> pageCountdowns = new HashMap<>();
    /**
     * docId -> pageNum -> shard names whose download failed. It is kept under its own monitor;
     * retries read it and successful retries prune it.
     */
    private HashMap<String, ConcurrentHashMap<Integer, ArrayList<String>>> downloadFailures = new HashMap<>();
    /**
     * Set only by the online constructor, so an offline instance sends no replayCallback
     * notifications.
     */
    private ReplayDataCallback replayCallback;

    /**
     * onStageDone gets the stage code the loaders pass (65 for page infos, 66 for animations) and
     * whether that stage loaded without error; onAllTasksDone runs when pendingTasks drops to zero
     * or below.
     */
    public interface ReplayLoadListener {
        public void onStageDone(int i, boolean b);
        public void onAllTasksDone();
    }


    /**
     * Online mode: keeps the index and resource URL lists from ruleAddress as given and queues all
     * jobs on the TaskExecutor singleton.
     */
    public ReplayMetaDataApi(String dir, CCReplayMetaDataRuleAddress ruleAddress, String uniqueId, boolean verifyDownloads, ReplayDataCallback callback) {
        this.indexUrls = ruleAddress.getIndexes();
        this.resourceUrls = ruleAddress.getResources();
        this.dir = dir;
        replayCallback = callback;
        this.verifyDownloads = verifyDownloads;
        this.executor = TaskExecutor.getInstance();
    }

    public File getFilesDirectory(Context context){
        return context.getFilesDir();
    }

    /**
     * Offline mode. With no executor and no URL lists, runTask drops every job, so the acquire
     * methods queue nothing on this instance.
     */
    public ReplayMetaDataApi(String dir) {
        isOffline = true;
        this.indexUrls = null;
        this.resourceUrls = null;
        this.dir = dir;
    }

    /**
     * A null executor turns every queued job into a silent no-op.
     */
    private void runTask(MetaDataJob job) {
        if(executor!=null)
            executor.execute(job);
    }

    /**
     * Cancellation wins over a loaded rule; both gate every acquire method that comes after the
     * rule.
     */
    private boolean isUnavailable() {
        return cancelled.get() || metaRule == null;
    }

    public CCRePlayMetaDataRule getMetaRule() {
        return metaRule;
    }

    /**
     * Returns a fresh empty list when nothing has loaded; otherwise it returns the live list,
     * which a job may still be filling.
     */
    public ArrayList<ReplayDrawData> getGlobalDraws() {
        return globalDraws == null ? new ArrayList<ReplayDrawData>() : globalDraws;
    }

    public ArrayList<ReplayStaticPageInfo> getPageInfos() {
        return pageInfos == null ? new ArrayList<ReplayStaticPageInfo>() : pageInfos;
    }

    public ArrayList<ReplayStaticPageAnimation> getAnimations() {
        return animations == null ? new ArrayList<ReplayStaticPageAnimation>() : animations;
    }
    /**
     * Builds one page's draw list on the calling thread. It reads every shard file recorded in
     * cacheDraws for docId/pageNum, merges the parsed entries and sorts them. A missing doc, page
     * or cacheDraws gives an empty list.
     */
    public List<ReplayDrawData> getDrawDatas(String docId, int pageNum) {
        if (cacheDraws == null) {
            return new ArrayList<ReplayDrawData>();
        }
        ConcurrentHashMap<Integer, ReplayCacheDrawData> pageDraws = cacheDraws.get(docId);
        if (pageDraws == null) {
            return new ArrayList<ReplayDrawData>();
        }
        ArrayList<ReplayDrawData> list = new ArrayList<>();
        ReplayCacheDrawData cacheDrawData = pageDraws.get(pageNum);
        if (cacheDrawData == null) {
            return new ArrayList<>();
        }
        final List<String> filePaths = cacheDrawData.filePaths;
        for (int j = 0; j < filePaths.size(); j++) {
            String item = filePaths.get(j);
            // A file that is missing or fails to parse is logged or yields null and is skipped, so
            // the rest of the page's shards still load.
            try {
                List<ReplayDrawData> drawData = (List<ReplayDrawData>) readJsonFile(item, new TypeToken2<ArrayList<ReplayDrawData>>() {
                }.type);

                if (drawData != null) {
                    list.addAll(drawData);
                }
            }catch (Exception e){
                Logger2.logError(TAG, "getDrawDatas:" + e.toString());
            }

        }
        // Orders by getTime, then by getTimeMills. Example: (5, 300), (3, 900), (5, 100) sorts to
        // (3, 900), (5, 100), (5, 300). If either element is null the pair counts as equal.
        Collections.sort(list, new Comparator<ReplayDrawData>() {
            @Override
            public int compare(ReplayDrawData o1, ReplayDrawData o2) {
                if (o1 != null && o2 != null) {
                    if (o1.getTime() != o2.getTime()) {
                        return o1.getTime() - o2.getTime();
                    } else {
                        if (o1.getTimeMills() > o2.getTimeMills()) {
                            return 1;
                        } else if (o1.getTimeMills() == o2.getTimeMills()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                } else {
                    return 0;
                }
            }
        });

        return list;
    }

    /**
     * Opens the file with a FileNotFoundException the caller must handle. It parses UTF-8 JSON
     * with Gson into the given type and returns null on any read or parse error. Closing the
     * reader also closes the underlying stream.
     */
    private <T> T readJsonFile(String path, Type type) throws FileNotFoundException {
        FileInputStream fis = new FileInputStream(path);
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(fis, "UTF-8");
            return new GsonBuilder().create().fromJson(isr, type);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    public void setListener(ReplayLoadListener listener){
        this.listener = listener;
    }

    /**
     * Asynchronous: the rule is fetched on a worker thread, and callback receives a LoadResult
     * there, never on the calling thread.
     */
    public void acquireReplayMetaRule(final ResultCallback<LoadResult> callback) {
        Logger2.logInfo(TAG, "acquireReplayMetaRule");
        downloadMetaRule(callback);
    }
    /**
     * Reads dir/meta/rule.json on a worker thread instead of the network; the result goes to
     * callback.
     */
    public void acquireLocalReplayMetaRule(final ResultCallback<LoadResult> callback) {
        Logger2.logInfo(TAG, "acquireLocalReplayMetaRule");
        loadLocalMetaRule(callback);
    }
    /**
     * Network path for page infos: loadPageInfosCached fetches each page file from the resource
     * URLs. Without a rule (or after cancel) the callback gets a failed LoadResult at once. An
     * empty or null page list queues nothing and never calls the callback.
     */
    public void acquireReplayPages(final ResultCallback<LoadResult> callback) {
        if (isUnavailable()) {
            Logger2.logError(TAG, "acquireReplayPages error:cannotFetchMeta");
            if (callback != null) {
                LoadResult result = new LoadResult(65, false);
                result.message = "metaData fetch Failed!";
                callback.onResult(result);
            }
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> pagesList = metaRule.getPages();
        if (pagesList != null && pagesList.size() > 0) {
            Logger2.logInfo(TAG, "acquireReplayPages");
            // Counted before queuing so that the job's onTaskFinished balances it.
            pendingTasks.incrementAndGet();
            loadPageInfosCached(callback, pagesList);
        }
    }

    /**
     * Local path for page infos: loadPageInfos reads each page file from dir/meta. It handles a
     * missing rule and an empty list the same way as acquireReplayPages.
     */
    public void acquireCachedReplayPages(final ResultCallback<LoadResult> callback) {
        if (isUnavailable()) {
            Logger2.logError(TAG, "acquireReplayPages error:cannotFetchMeta");
            if (callback != null) {
                LoadResult result = new LoadResult(65, false);
                result.message = "metaData fetch Failed!";
                callback.onResult(result);
            }
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> pagesList = metaRule.getPages();
        if (pagesList != null && pagesList.size() > 0) {
            Logger2.logInfo(TAG, "acquireReplayPages");
            pendingTasks.incrementAndGet();
            loadPageInfos(callback, pagesList);

        }
    }

    /**
     * Network path for animations. It returns silently, with no callback, when there is no rule or
     * after cancel.
     */
    public void acquireReplayAnimations() {
        if(isUnavailable()){
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> animations = metaRule.getAnimations();
        if (animations != null && animations.size() > 0) {
            Logger2.logInfo(TAG, "acquireReplayAnimation");
            pendingTasks.incrementAndGet();
            loadAnimationsRemote(animations);
        }
    }

    /**
     * Local path for animations, reading dir/meta; same silent early return as the network
     * version.
     */
    public void acquireCachedReplayAnimations() {
        if(isUnavailable()){
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> animations = metaRule.getAnimations();
        if (animations != null && animations.size() > 0) {
            Logger2.logInfo(TAG, "acquireReplayAnimation");
            pendingTasks.incrementAndGet();
            loadAnimationsLocal(animations);
        }
    }

    /**
     * Network path for draws. It needs pageInfos, so a page acquire must have run first. Global
     * draws are queued only when the rule names a global file; the per-page shards are queued
     * every time.
     */
    public void acquireReplayDraws() {
        if(isUnavailable()){
            return;
        }
        if (pageInfos == null) {
            Logger2.logError(TAG, "acquireReplayDraw error,acquireReplayPages not call");
            return;
        }

        Logger2.logInfo(TAG, "acquireReplayDraw");
        CCRePlayMetaDataRule.DrawData drawData = metaRule.getDraws();
        if (!TextUtils.isEmpty(drawData.global)) {
            loadGlobalDrawsRemote(drawData);
        }
        acquireDrawsReal(drawData);
    }

    /**
     * Local path for draws. It reads the global file from dir/meta and copies each shard file into
     * dir/metacache.
     */
    public void acquireCachedReplayDraws() {
        if(isUnavailable()){
            return;
        }
        if (pageInfos == null) {
            Logger2.logError(TAG, "acquireReplayDraw error,acquireReplayPages not call");
            return;
        }

        Logger2.logInfo(TAG, "acquireReplayDraw");
        CCRePlayMetaDataRule.DrawData drawData = metaRule.getDraws();
        if (!TextUtils.isEmpty(drawData.global)) {
            loadGlobalDraws(drawData);
        }
        acquireDrawsRealCached(drawData);
    }

    /**
     * Cancels permanently and drops countdown and failure bookkeeping. Running downloads are not
     * interrupted; loops stop at their next cancelled check. cacheDraws and savedFilePaths are
     * left intact.
     */
    public void clearCaches() {
        cancelled.set(true);

        if (pageCountdowns != null) {
            pageCountdowns.clear();
        }
        if (downloadFailures != null) {
            downloadFailures.clear();
        }
    }

    public void retryFailedDrawDownloads(String docId, int pageNumber) {
        Logger2.logDebug(TAG, "checkDocPageDrawFileDownload?docId=" + docId + "&pageNum=" + pageNumber);
        // Held while queuing, and the retry jobs lock the same map when they remove entries, so
        // queuing and pruning do not overlap.
        synchronized (downloadFailures) {
            if (downloadFailures != null && downloadFailures.containsKey(docId)) {
                ConcurrentHashMap<Integer, ArrayList<String>> stringArrayListHashMap = downloadFailures.get(docId);
                if (stringArrayListHashMap == null) {
                    return;
                }
                if (stringArrayListHashMap.containsKey(pageNumber)) {
                    ArrayList<String> failedFiles = stringArrayListHashMap.get(pageNumber);
                    if (failedFiles != null && failedFiles.size() > 0) {
                        retryDownloadDrawFile(docId, pageNumber, failedFiles);
                    }
                }
            }
        }
    }

    /**
     * Re-queues downloads for one page's failed shards. The path is built the same way as in
     * acquireDrawsReal. Retries touch neither pendingTasks, the page countdown nor remainingDraws;
     * only a successful retry changes state, by pruning the failure record and recording the file.
     */
    private void retryDownloadDrawFile(final String docId, final int pageNum, final ArrayList<String> pageList) {
        Logger2.logDebug(TAG, "retryDownloadDrawFile?docId=" + docId + "&pageNum=" + pageNum + "&pageList");
        if (TextUtils.isEmpty(docId) || pageList == null) {
            return;
        }

        // Copies the non-empty names first, so the loop does not walk the live failure list that
        // the queued jobs later prune.
        ArrayList<String> temList = new ArrayList<>();
        for (String item1 : pageList) {
            if (!TextUtils.isEmpty(item1)) {
                temList.add(item1);
            }
        }

        for (final String item : temList) {
            String uniqueId1 = this.uniqueId == null ? "":this.uniqueId;
            // Example: docId "d1", name "draw_0.json", page 3, uniqueId "u9" gives the file name
            // "d1draw_0.json3_u9" inside dir.
            final String absolutePath = new File(dir, docId + item + pageNum + "_" + uniqueId1).getAbsolutePath();
            // A path already saved (for example by an earlier successful retry) needs no new
            // download.
            if (savedFilePaths.contains(absolutePath)) {
                continue;
            } else {
                runTask(new MetaDataJob(new JobCallback() {
                    @Override
                    public void execute() {
                        downloadAndRecordDrawFile(docId, pageNum, item, absolutePath);
                    }
                }));
            }
        }
        return;
    }

    /**
     * True only when a countdown exists and has reached 0; a page never registered returns false.
     * The lookup also creates an empty per-doc map as a side effect.
     */
    public boolean isPageCountdownDone(String docId, int pageNumber) {
        AtomicInteger atomicInteger = getPageCountdown(docId, pageNumber);
        if (atomicInteger != null) {
            return atomicInteger.get() == 0;
        }
        return false;
    }

    /**
     * Reports failure only when a non-empty failed-name list exists for this doc/page. A doc with
     * no record, a page with no record or an emptied list is reported as success.
     */
    public void reportDrawFileResult(String docId, int pageNumber) {
        Logger2.logDebug(TAG, "checkDocPageDrawFileReport?docId=" + docId + "&pageNum=" + pageNumber);
        synchronized (downloadFailures) {
            if (downloadFailures != null && downloadFailures.containsKey(docId)) {
                ConcurrentHashMap<Integer, ArrayList<String>> sndList = downloadFailures.get(docId);
                if (sndList == null) {
                    reportPageDraw(docId, pageNumber, true);
                    return;
                }
                if (sndList.containsKey(pageNumber)) {
                    ArrayList<String> failedFiles = sndList.get(pageNumber);
                    if (failedFiles != null && failedFiles.size() > 0) {
                        reportPageDraw(docId, pageNumber, false);
                        return;
                    }
                }

            }
        }
        reportPageDraw(docId, pageNumber, true);
    }

    private void reportPageDraw(String docId, int pageNum, boolean downedResult) {
        Logger2.logDebug(TAG, "reportPageDraw?docId=" + docId + "&pageNum=" + pageNum + "&success=" + downedResult);
        DocReportUtils.reportDocPageDrawComplete(docId, pageNum, downedResult);
    }

    /**
     * Returns null for an empty docId or for a page with no counter. It may create the per-doc map
     * but never creates a counter, so only addPageCountdown starts one.
     */
    private AtomicInteger getPageCountdown(String docId, int pageNumber) {
        if (TextUtils.isEmpty(docId)) {
            return null;
        }
        AtomicInteger atomicInteger = null;
        if (pageCountdowns != null) {
            synchronized (pageCountdowns) {
                ConcurrentHashMap<Integer, AtomicInteger> sndList = pageCountdowns.get(docId);
                if (sndList == null) {
                    sndList = new ConcurrentHashMap<>();
                    pageCountdowns.put(docId, sndList);
                }
                atomicInteger = sndList.get(pageNumber);
            }
        }
        return atomicInteger;
    }

    /**
     * Each finished shard, success or failure, lowers its page's counter. onFetchResult fires only
     * on the call that brings it exactly to 0, so extra decrements below 0 stay silent.
     */
    private void countDownPage(String docId, int pageNumber) {
        Logger2.logDebug(TAG, "checkPageCountDown?docId=" + docId + "&pageNum=" + pageNumber);
        AtomicInteger atomicInteger = getPageCountdown(docId, pageNumber);
        int count = 0;
        if (atomicInteger != null) {
            count = atomicInteger.decrementAndGet();
            Logger2.logDebug(TAG, "checkPageCountDown?docId=" + docId + "&pageNum=" + pageNumber + "&count=" + count);
            if (count == 0) {
                Logger2.logDebug(TAG, "checkPageCountDown?msg=" + "第" + pageNumber + "页画笔数据下载完成&docId=" + docId + "&pageNum=" + pageNumber);
                // 单页下载完成 结果返回
                if (replayCallback != null) {
                    replayCallback.onFetchResult(docId, pageNumber, 0);
                }
            }
        }
    }

    /**
     * Tries each index URL until one returns text. Then, unless verifyDownloads is set, it wipes
     * dir so every shard is downloaded again. It parses the rule and derives prefix and uniqueId.
     */
    private void downloadMetaRule(final ResultCallback<LoadResult> callback) {
        runTask(new MetaDataJob(new JobCallback() {
            @Override
            public void execute() {
                final String result = fetchRuleText();
                // Runs even when the fetch failed, so dir is cleared whatever the outcome.
                if (!verifyDownloads) {
                    FileUtil.deleteFile(dir);
                }
                LoadResult loadResult = null;
                if (result != null) {
                    try {
                        final String meta = result;
                        metaRule = new CCRePlayMetaDataRule(meta);
                        prefix = metaRule.getPrefix();
                        // uniqueId has to be set before any shard path is built, since those paths
                        // and the cleanup key depend on it.
                        uniqueId = getUniqueIdFromPrefix(prefix);
                        Logger2.logDebug(TAG, "saveRuleToMemory/run?uniqueId=" + uniqueId);
                        loadResult = new LoadResult(5, true);
                    } catch (JSONException e) {
                        Logger2.logError(TAG, "acquireReplayMetaRule:" + e.toString());
                        loadResult = new LoadResult(5, false, 400, e.toString());
                    }
                } else {
                    Logger2.logError(TAG, "acquireReplayMetaRule: retrieve == null");
                    loadResult = new LoadResult(5, false, 400, "retrieve metadata rule failed");
                }
                // Called on success and failure alike; after a failure it passes null or the rule
                // kept from an earlier load.
                if (replayCallback != null) {
                    replayCallback.onMetaData(metaRule);
                }
                if (callback != null) {
                    callback.onResult(loadResult);
                }
            }
        }));
    }

    /**
     * Parses dir/meta/rule.json. Any failure, including a null text from readLocalFile, is turned
     * into a failed LoadResult. It leaves prefix and uniqueId as they were and does not notify
     * replayCallback.
     */
    private void loadLocalMetaRule(final ResultCallback<LoadResult> callback) {
        runTask(new MetaDataJob(new JobCallback() {
            @Override
            public void execute() {
                LoadResult loadResult;
                try {
                    String meta = readLocalFile("meta" + File.separator + "rule.json");
                    metaRule = new CCRePlayMetaDataRule(meta);
                    loadResult = new LoadResult(5, true);
                } catch (Exception e) {
                    Logger2.logError(TAG, "acquireReplayMetaRule:" + e.toString());
                    loadResult = new LoadResult(5, false, 400, e.toString());
                }
                if (callback != null) {
                    callback.onResult(loadResult);
                }
            }
        }));
    }

    private void downloadRuleFile() {
        runTask(new MetaDataJob(new JobCallback() {
            @Override
            public void execute() {
                String ruleFile = new File(dir, "rule.json1").getAbsolutePath();
                DownLoadResponseBean result = null;
                boolean download = false;
                for (int i = 0; i < indexUrls.size() && !download; i++) {
                    if(cancelled.get()){
                        return;
                    }
                    String indexUrl = indexUrls.get(i);
                    result = HttpUtil2.downloadFile(indexUrl, ruleFile,null);
                    download = result.isSuccess();
                }
            }
        }));
    }

    /**
     * Reads the global draw file from dir/meta and sorts it by time. pendingTasks is raised before
     * queuing, and onTaskFinished runs after the try block, so a read or parse failure still
     * balances the count.
     */
    private void loadGlobalDraws(final CCRePlayMetaDataRule.DrawData drawData) {
        Logger2.logInfo(TAG, "acquireReplayDrawGlobal");
        globalDraws = new ArrayList<ReplayDrawData>();
        pendingTasks.incrementAndGet();
        runTask(new MetaDataJob(new JobCallback() {
            @Override
            public void execute() {
                String fileName = drawData.global;
                    try {
                        List<ReplayDrawData> globalList = (List<ReplayDrawData>) readJsonFile(dir + File.separator + "meta" + File.separator + fileName, new TypeToken2<List<ReplayDrawData>>() {
                        }.type);
                        if (globalList != null) {
                            Collections.sort(globalList, new Comparator<ReplayDrawData>() {
                                @Override
                                public int compare(ReplayDrawData o1, ReplayDrawData o2) {
                                    return o1.getTime() - o2.getTime();
                                }
                            });
                            globalDraws.addAll(globalList);
                        } else {
                            Logger2.logError(TAG, "acquireReplayDraw global retrieve is null");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                onTaskFinished("acquireReplayDrawGlobal");
            }
        }));
    }

    /**
     * Fetches the global draw file over HTTP, sorts it by time and reports the outcome with
     * elapsed time: 200 on success, 401 on a JSON error, 402 when no base URL returned text.
     */
    private void loadGlobalDrawsRemote(final CCRePlayMetaDataRule.DrawData drawData) {
        Logger2.logInfo(TAG, "acquireReplayDrawGlobal");
        globalDraws = new ArrayList<ReplayDrawData>();
        pendingTasks.incrementAndGet();
        runTask(new MetaDataJob(new JobCallback() {
            @Override
            public void execute() {
                Logger2.logDebug(TAG, "acquireReplayDrawGlobal thread start");
                final long startBean = System.currentTimeMillis();
                String fileName = drawData.global;
                String result = fetchResourceText(fileName);
                if (result != null) {
                    try {
                        final String fileDataString = result;
                        List<ReplayDrawData> globalList = ReplayDrawData.toGlobalList(fileDataString);
                        Collections.sort(globalList, new Comparator<ReplayDrawData>() {
                            @Override
                            public int compare(ReplayDrawData o1, ReplayDrawData o2) {
                                return o1.getTime() - o2.getTime();
                            }
                        });
                        globalDraws.addAll(globalList);
                        DocReportUtils.reportDocDataSaveGlobalDraw(200, "success", System.currentTimeMillis() - startBean, 1);
                    } catch (JSONException e) {
                        Logger2.logError(TAG, "acquireReplayDraw global error:" + e.toString());
                        DocReportUtils.reportDocDataSaveGlobalDraw(401, "json error:" + e.getMessage(), System.currentTimeMillis() - startBean, 1);
                    }
                } else {
                    Logger2.logError(TAG, "acquireReplayDraw global retrieve is null");
                    DocReportUtils.reportDocDataSaveGlobalDraw(402, "down file failed", System.currentTimeMillis() - startBean, 1);
                }
                onTaskFinished("acquireReplayDrawGlobal");
            }
        }));
    }

    /**
     * Reads each page file from dir/meta. It stops at the first missing file but continues past a
     * JSON error, then sorts the collected infos. After a cancel it returns without calling the
     * callback, the listener or onTaskFinished.
     */
    private void loadPageInfos(final ResultCallback<LoadResult> callback, final List<CCRePlayMetaDataRule.MetaData> pagesList) {
        pageInfos = new ArrayList<ReplayStaticPageInfo>();
        runTask(new MetaDataJob(new JobCallback() {
            @Override
            public void execute() {
                boolean result = true;
                for (int i = 0; i < pagesList.size(); i++) {
                    if(cancelled.get()){
                        return;
                    }
                    CCRePlayMetaDataRule.MetaData metaData = pagesList.get(i);
                    String filename = metaData.filename;
                    String retrieve = readLocalFile("meta" + File.separator + filename);
                    if (retrieve == null) {
                        Logger2.logError(TAG, "acquireReplayPages retrieve is null");
                        result = false;
                        break;
                    }
                    try {
                        List<ReplayStaticPageInfo> infos = ReplayStaticPageInfo.toList(retrieve);
                        pageInfos.addAll(infos);
                    } catch (JSONException e) {
                        Logger2.logError(TAG, "acquireReplayPages error:" + e.toString());
                        result = false;
                    }
                }
                // Orders by getTime, then by server time. Example: times 10, 4, 10 with server
                // times 7, 0, 2 sort to (4, 0), (10, 2), (10, 7).
                Collections.sort(pageInfos, new Comparator<ReplayStaticPageInfo>() {
                    @Override
                    public int compare(ReplayStaticPageInfo o1, ReplayStaticPageInfo o2) {
                        int time = o1.getTime() - o2.getTime();
                        if(time==0){
                            return (int)(o1.getServerTime() - o2.getServerTime());
                        }
                        return time;
                    }
                });

                if(callback != null){
                    // Success means at least one page info was loaded, even if some file failed;
                    // the listener receives the stricter all-files flag.
                    LoadResult result1 = new LoadResult(65, pageInfos.size() > 0);
                    callback.onResult(result1);
                }
                if(listener!=null)listener.onStageDone(65, result);
                onTaskFinished("acquireReplayPages");
            }
        }));
    }

    /**
     * Fetches each page file over HTTP with the same stop-on-missing and continue-on-JSON-error
     * rules as the local loader. It also collects FailItems and publishes the sorted infos to
     * replayCallback. It sends a summary report with the number of files parsed.
     */
    private void loadPageInfosCached(final ResultCallback<LoadResult> callback, final List<CCRePlayMetaDataRule.MetaData> pagesList) {
        pageInfos = new ArrayList<ReplayStaticPageInfo>();
        runTask(new MetaDataJob(new JobCallback() {
            @Override
            public void execute() {
                final long startBean = System.currentTimeMillis();
                boolean result = true;
                int successNumber = 0;
                ArrayList<DocReportUtils.FailItem> failItems = new ArrayList<>();
                for (int i = 0; i < pagesList.size(); i++) {
                    if(cancelled.get()){
                        return;
                    }
                    CCRePlayMetaDataRule.MetaData metaData = pagesList.get(i);
                    String filename = metaData.filename;
                    String retrieve = fetchResourceText(filename);
                    if (retrieve != null) {
                        try {
                            List<ReplayStaticPageInfo> infos = ReplayStaticPageInfo.toList(retrieve);
                            pageInfos.addAll(infos);
                            successNumber++;
                        } catch (JSONException e) {
                            Logger2.logError(TAG, "acquireReplayPages error:" + e.toString());
                            try {
                                // The failure URL is always built from the last base URL, which is
                                // not necessarily the one that was tried; an empty URL list throws
                                // here and the exception is only printed.
                                String m = resourceUrls.get(resourceUrls.size() - 1);
                                String item = m + "/" + prefix + filename;
                                failItems.add(new DocReportUtils.FailItem(item, "JSONException:" + e.getMessage(), 401));
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                            result = false;
                        }
                    } else {
                        Logger2.logError(TAG, "acquireReplayPages retrieve is null");
                        try {
                            String m = resourceUrls.get(resourceUrls.size() - 1);
                            String item = m + "/" + prefix + filename;
                            failItems.add(new DocReportUtils.FailItem(item, "acquireReplayPages retrieve is null", 402));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        result = false;
                        break;
                    }
                }
                Collections.sort(pageInfos, new Comparator<ReplayStaticPageInfo>() {
                    @Override
                    public int compare(ReplayStaticPageInfo o1, ReplayStaticPageInfo o2) {
                        int time = o1.getTime() - o2.getTime();
                        if(time==0){
                            return (int)(o1.getServerTime() - o2.getServerTime());
                        }
                        return time;
                    }
                });
                if (replayCallback != null) {
                    replayCallback.onStaticPages(pageInfos);
                }
                if(callback != null){
                    LoadResult result1 = new LoadResult(65, pageInfos.size() > 0);
                    callback.onResult(result1);
                }
                if(listener!=null)listener.onStageDone(65, result);
                // Reported as 200 only if every file was fetched and parsed; otherwise 401,
                // whichever kind of failure occurred.
                DocReportUtils.reportDocDataSavePage(result?200:401, result?"success":"failed", System.currentTimeMillis() - startBean, pagesList.size(), successNumber, failItems);
                onTaskFinished("acquireReplayPages");
            }
        }));
    }

    /**
     * Fetches each animation file over HTTP and appends the parsed entries. The loop stops at the
     * first file no base URL returned, and parse errors only clear the success flag.
     */
    private void loadAnimationsRemote(final List<CCRePlayMetaDataRule.MetaData> animations) {
        this.animations = new ArrayList<ReplayStaticPageAnimation>();
        runTask(new MetaDataJob(new JobCallback() {
            @Override
            public void execute() {
                final long startBean = System.currentTimeMillis();
                boolean result = true;
                for (int i = 0; i < animations.size(); i++) {
                    if(cancelled.get()){
                        return;
                    }
                    CCRePlayMetaDataRule.MetaData metaData = animations.get(i);
                    String filename = metaData.filename;
                    String retrieve = fetchResourceText(filename);
                    if (retrieve == null) {
                        Logger2.logError(TAG, "saveAnimationToMemory retrieve is null");
                        result = false;
                        break;
                    }
                    try {
                        List<ReplayStaticPageAnimation> animations = ReplayStaticPageAnimation.toList(retrieve);
                        // The loop's local list shadows the field, so the field is reached through
                        // the outer instance.
                        ReplayMetaDataApi.this.animations.addAll(animations);
                    } catch (Exception e) {
                        Logger2.logError(TAG, "saveAnimationToMemory error:" + e.toString());
                        result = false;
                    }
                }
                if(listener!=null)listener.onStageDone(66, result);
                // The count reported here is the number of animation files in the rule (the method
                // parameter), not the number of parsed animations.
                DocReportUtils.reportDocDataSaveAnim(result ? 200:402, result? "success ": "failed " + "", System.currentTimeMillis() - startBean, animations.size());
                onTaskFinished("acquireReplayAnimation");
            }
        }));
    }

    /**
     * Same loop as the network version but reads dir/meta; it sends no report.
     */
    private void loadAnimationsLocal(final List<CCRePlayMetaDataRule.MetaData> animations) {
        this.animations = new ArrayList<ReplayStaticPageAnimation>();
        runTask(new MetaDataJob(new JobCallback() {
            @Override
            public void execute() {
                boolean result = true;
                for (int i = 0; i < animations.size(); i++) {
                    if(cancelled.get()){
                        return;
                    }
                    CCRePlayMetaDataRule.MetaData metaData = animations.get(i);
                    String filename = metaData.filename;
                    String retrieve = readLocalFile("meta" + File.separator + filename);
                    if (retrieve == null) {
                        Logger2.logError(TAG, "saveAnimationToMemory retrieve is null");
                        result = false;
                        break;
                    }
                    try {
                        List<ReplayStaticPageAnimation> animations = ReplayStaticPageAnimation.toList(retrieve);
                        ReplayMetaDataApi.this.animations.addAll(animations);
                    } catch (Exception e) {
                        Logger2.logError(TAG, "saveAnimationToMemory error:" + e.toString());
                        result = false;
                    }
                }
                if(listener!=null)listener.onStageDone(66, result);
                onTaskFinished("acquireReplayAnimation");
            }
        }));
    }

    /**
     * Starts a networked draw run. It rebuilds cacheDraws, resets the failure and countdown maps
     * and starts the timing, then queues one download per shard of every distinct page.
     */
    private void acquireDrawsReal(final CCRePlayMetaDataRule.DrawData metaDrawData) {
        Logger2.logInfo(TAG, "acquireReplyDrawReal");
        if (pageInfos == null) {
            Logger2.logError(TAG, "acquireReplyDrawReal error,not call acquireReplayPages");
            return;
        }
        cacheDraws = new ConcurrentHashMap<String, ConcurrentHashMap<Integer, ReplayCacheDrawData>>();
        Logger2.logError(TAG, "acquireReplyDrawReal,pagesList size = " + pageInfos.size());
        startTime = System.currentTimeMillis();
        failedDownloads = new ArrayList<>();
        if (pageCountdowns != null) {
            pageCountdowns.clear();
        }
        if (downloadFailures != null) {
            downloadFailures.clear();
        }
        // Keeps the first info for each docId-pageNum pair, so a page listed at several times is
        // downloaded and counted once. For example, d1-2, d1-5, d1-2 leaves d1-2 and d1-5.
        ArrayList<ReplayStaticPageInfo> temPageInfos = new ArrayList<>();
        ArrayList<String> temJsonList = new ArrayList<>();
        for (ReplayStaticPageInfo item : pageInfos) {
            if(item != null){
                String pageDocInfo = item.getDocId()+"-"+item.getPageNum();
                if(!temJsonList.contains(pageDocInfo)){
                    temPageInfos.add(item);
                    temJsonList.add(pageDocInfo);
                }
            }
        }

        for (int i = 0; i < temPageInfos.size(); i++) {
            ReplayStaticPageInfo pageInfo = temPageInfos.get(i);
            int drawShardCount = pageInfo.getDrawShardCount();
            if (drawShardCount == 0) {
                continue;
            }
            // All counters are raised by the page's full shard count before any shard is queued,
            // so a fast worker cannot drive a counter to zero while the page is still being
            // queued.
            int calNumber = pendingTasks.addAndGet(drawShardCount);
            remainingDraws.addAndGet(drawShardCount);
            totalDraws += drawShardCount;
            Logger2.logDebug(TAG, "metaCount addAndGet acquireReplyDrawReal:" + calNumber);
            String docId = pageInfo.getDocId();
            int pageNum = pageInfo.getPageNum();
            addPageCountdown(docId, pageNum, drawShardCount);
            for (int j = 0; j < drawShardCount; j++) {
                // Shard index j runs 0..count-1; a count of 3 yields the template filled with 0, 1
                // and 2.
                String item = resolveDrawFileName(pageInfo, metaDrawData.module, j);
                String uniqueId1 = this.uniqueId == null ? "":this.uniqueId;
                String absolutePath = new File(dir, docId + item + pageNum + "_" + uniqueId1).getAbsolutePath();
                if (savedFilePaths.contains(absolutePath)) {
                    // A shard saved by an earlier run is kept for this run's fresh cacheDraws and
                    // counts as done, so the next shards and pages still load.
                    recordDrawFile(docId, pageNum, item, absolutePath);
                    onTaskFinished("acquireReplyDrawReal");
                    countDownPage(docId, pageNum);
                    continue;
                } else {
                    saveDrawToStorageAsync(docId, pageNum, item, absolutePath);
                }
            }
        }
    }

    /**
     * Starts a local draw run. It does not dedupe pages and keeps no countdowns, failure records
     * or reports. Each shard is copied from dir/meta/<name> into
     * dir/metacache/<docId+name+pageNum>.
     */
    private void acquireDrawsRealCached(final CCRePlayMetaDataRule.DrawData metaDrawData) {
        Logger2.logInfo(TAG, "acquireReplyDrawReal");
        if (pageInfos == null) {
            Logger2.logError(TAG, "acquireReplyDrawReal error,not call acquireReplayPages");
            return;
        }
        cacheDraws = new ConcurrentHashMap<String, ConcurrentHashMap<Integer, ReplayCacheDrawData>>();
        int size = pageInfos.size();
        Logger2.logDebug(TAG, "acquireReplyDrawReal,pagesList size = " + size);
        for (int i = 0; i < size; i++) {
            ReplayStaticPageInfo pageInfo = pageInfos.get(i);
            int drawShardCount = pageInfo.getDrawShardCount();
            if (drawShardCount == 0) {
                continue;
            }
            pendingTasks.addAndGet(drawShardCount);
            String docId = pageInfo.getDocId();
            int pageNum = pageInfo.getPageNum();
            for (int j = 0; j < drawShardCount; j++) {
                String item = resolveDrawFileName(pageInfo, metaDrawData.module, j);

                String absolutePath = new File(dir+ File.separator+ "metacache", docId + item + pageNum).getAbsolutePath();
                if (savedFilePaths.contains(absolutePath)) {
                    // An already saved copy only balances pendingTasks; it is not added back into
                    // the freshly rebuilt cacheDraws.
                    onTaskFinished("acquireReplyDrawReal");
                    continue;
                } else {
                    saveDrawToStorage(docId, pageNum, item, dir+File.separator+"meta"+File.separator+item, absolutePath);
                }
            }
        }
    }

    // Copies an already downloaded draw file from the meta folder into the cache folder and records it.
    private void saveDrawToStorage(final String docId, final int pageNum, final String jsonName, final String sourcePath, final String filePath) {
        runTask(new MetaDataJob(new JobCallback() {
            @Override
            public void execute() {
                File sourceFile = new File(sourcePath);
                // A missing source file is only logged; onTaskFinished still runs below, so the
                // pending count stays balanced.
                if (!sourceFile.exists()) {
                    Logger2.logError(TAG, "saveDrawToStorage error:" + jsonName);
                } else {
                    File targetFile = new File(filePath);
                    // Creates the metacache folder on first use, so the copy has a parent
                    // directory to write into.
                    if (targetFile.getParentFile() != null && !targetFile.getParentFile().exists()) {
                        targetFile.getParentFile().mkdirs();
                    }
                    FileUtil.copyFile(sourceFile, targetFile);
                    savedFilePaths.add(filePath);
                    synchronized (cacheDraws) {
                        ConcurrentHashMap<Integer, ReplayCacheDrawData> stringConcurrentHashMap = cacheDraws.get(docId);
                        ReplayCacheDrawData drawData = null;
                        if (stringConcurrentHashMap == null) {
                            stringConcurrentHashMap = new ConcurrentHashMap<>();
                        } else {
                            drawData = stringConcurrentHashMap.get(pageNum);
                        }
                        if (drawData == null) {
                            drawData = new ReplayCacheDrawData();
                            drawData.filePaths.add(filePath);
                        } else if (!drawData.filePaths.contains(filePath)) {
                            drawData.filePaths.add(filePath);
                        }
                        drawData.docId = docId;
                        drawData.pageNum = pageNum;
                        stringConcurrentHashMap.put(pageNum, drawData);
                        cacheDraws.put(docId, stringConcurrentHashMap);
                    }
                }
                onTaskFinished("acquireReplyDrawReal");
            }
        }));
    }

    /**
     * Appends the shard name to the doc/page failure list, creating the nested entries on first
     * failure; reportDrawFileResult and retryFailedDrawDownloads read this list.
     */
    private void savePageDrawFileFailed(String docId, int pageNum, String jsonName) {
        Logger2.logError(TAG, "savePageDrawFileDownloadFailed?docId=" + docId + "&pageNum=" + pageNum + "&jsonName=" + jsonName);
        if (downloadFailures != null) {
            synchronized (downloadFailures) {
                ConcurrentHashMap<Integer, ArrayList<String>> sndList = downloadFailures.get(docId);
                if (sndList == null) {
                    sndList = new ConcurrentHashMap<>();
                    downloadFailures.put(docId, sndList);
                }
                ArrayList<String> arrayList = sndList.get(pageNum);
                if (arrayList == null) {
                    arrayList = new ArrayList<>();
                    sndList.put(pageNum, arrayList);
                }
                arrayList.add(jsonName);
            }
        }
    }

    /**
     * Removes every entry equal to jsonName. An emptied list stays in the map, and
     * reportDrawFileResult then treats the page as successful.
     */
    private void removeDrawFileFailedRecord(String docId, int pageNum, String jsonName) {
        Logger2.logDebug(TAG, "removeDrawFileDownloadFailedRecord?docId=" + docId + "&pageNum=" + pageNum + "&jsonName=" + jsonName);
        if (TextUtils.isEmpty(docId) || TextUtils.isEmpty(jsonName)) {
            return;
        }

        if (downloadFailures != null) {
            synchronized (downloadFailures) {
                ConcurrentHashMap<Integer, ArrayList<String>> sndList = downloadFailures.get(docId);
                if (sndList != null) {
                    ArrayList<String> arrayList = sndList.get(pageNum);
                    if (arrayList != null && arrayList.size() > 0) {
                        Iterator<String> iterator = arrayList.iterator();
                        while (iterator.hasNext()) {
                            String item = iterator.next();
                            if (item.equals(jsonName)) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds to any existing counter instead of replacing it; an empty docId or a count of zero or
     * less registers nothing.
     */
    private void addPageCountdown(String docId, int pageNum, int countDown) {
        if (TextUtils.isEmpty(docId) || countDown <= 0) {
            return;
        }
        Logger2.logDebug(TAG, "setPageCountDown?docId=" + docId + "&pageNum=" + pageNum + "&drawShardCount=" + countDown);
        if (pageCountdowns != null) {
            synchronized (pageCountdowns) {
                ConcurrentHashMap<Integer, AtomicInteger> sndList = pageCountdowns.get(docId);
                if (sndList == null) {
                    sndList = new ConcurrentHashMap<>();
                    pageCountdowns.put(docId, sndList);
                }
                AtomicInteger atomicInteger = sndList.get(pageNum);
                if (atomicInteger == null) {
                    atomicInteger = new AtomicInteger();
                }

                atomicInteger.addAndGet(countDown);
                sndList.put(pageNum, atomicInteger);
            }
        }
    }

    /**
     * Used only by retries. A failed download leaves the failure record in place, so a later retry
     * or report still sees the shard as failed.
     */
    private void downloadAndRecordDrawFile(String docId, int pageNum, String jsonName, String filePath) {
        if (TextUtils.isEmpty(docId) || TextUtils.isEmpty(jsonName) || TextUtils.isEmpty(filePath)) {
            return;
        }
        // 下载
        DownLoadResponseBean downResult = downloadDrawFile(jsonName, filePath);
        if (downResult != null && downResult.isSuccess()) {
            removeDrawFileFailedRecord(docId, pageNum, jsonName);
            recordDrawFile(docId, pageNum, jsonName, filePath);
        }
    }

    /**
     * Adds a stored shard to savedFilePaths and merges its path into cacheDraws without
     * duplicates. It does nothing until a draw run has created cacheDraws, or when any argument is
     * empty.
     */
    private void recordDrawFile(String docId, int pageNum, String jsonName, String filePath) {
        Logger2.logDebug(TAG, "saveRecordToDrawRules?docId&pageNum=" + pageNum + "&jsonName=" + jsonName + "&filePath=" + filePath);
        if (TextUtils.isEmpty(docId) || TextUtils.isEmpty(jsonName) || TextUtils.isEmpty(filePath)) {
            return;
        }

        if (cacheDraws == null) {
            return;
        }
        savedFilePaths.add(filePath);
        // 根据 docId和pageNum存储文件

        synchronized (cacheDraws) {
            ConcurrentHashMap<Integer, ReplayCacheDrawData> stringConcurrentHashMap = cacheDraws.get(docId);

            ReplayCacheDrawData drawData = null;
            if (stringConcurrentHashMap == null) {
                stringConcurrentHashMap = new ConcurrentHashMap<>();
            } else {
                drawData = stringConcurrentHashMap.get(pageNum);
            }
            if (drawData == null) {
                drawData = new ReplayCacheDrawData();
                List<String> filePaths = drawData.filePaths;
                filePaths.add(filePath);
            } else {
                List<String> filePaths = drawData.filePaths;
                if (!filePaths.contains(filePath)) {
                    filePaths.add(filePath);
                }
            }
            drawData.docId = docId;
            drawData.pageNum = pageNum;
            stringConcurrentHashMap.put(pageNum, drawData);
            cacheDraws.put(docId, stringConcurrentHashMap);
        }
    }

    /**
     * Fills the rule's draw-name template. Example: "draw_${docId}_${pageNum}_${index}.json" with
     * docId "d1", page 2 and index 0 gives "draw_d1_2_0.json".
     */
    private String resolveDrawFileName(ReplayStaticPageInfo pageInfo, String module, int index) {
        String item0 = module.replace("${docId}", pageInfo.getDocId())
                .replace("${pageNum}", Integer.toString(pageInfo.getPageNum()))
                .replace("${index}", Integer.toString(index));
        return item0;
    }

    private void saveDrawToStorageAsync(final String docId, final int pageNum, final String jsonName, final String filePath) {
        runTask(new MetaDataJob(new JobCallback() {
            @Override
            public void execute() {
                handleSaveDrawToStorage(docId, pageNum, jsonName, filePath);
            }
        }));
    }

    /**
     * Handles one shard of a networked run. It downloads the shard unless verification finds the
     * file already present, then records it as saved or failed. It updates the summary counters,
     * releases one pending task and counts down the page.
     */
    private void handleSaveDrawToStorage(String docId, int pageNum, String jsonName, String filePath) {
        Logger2.logDebug(TAG, "handleSaveDrawToStorage?docId=" + docId + "&pageNum=" + pageNum + "&jsonName=" + jsonName + "&filePath=" + filePath);

        boolean isNeedDown = true;
        // Without verification every shard is downloaded, even if the file exists;
        // downloadMetaRule has already wiped dir in that mode.
        if(verifyDownloads){
            isNeedDown = isDrawFileNeedDown(jsonName, filePath);
        }
        Logger2.logDebug(TAG, "handleSaveDrawToStorage?isNeedDown=" + isNeedDown);
        boolean isSuccess = false;
        if (isNeedDown) {
            DownLoadResponseBean downResult = downloadDrawFile(jsonName, filePath);
            if (downResult != null && downResult.isSuccess()) {
                // 成功
                isSuccess = true;
            } else {
                isSuccess = false;
                Logger2.logError(TAG, "saveDrawToStorage error:" + jsonName);
                try {
                    // The failure URL uses the last base URL. The code and message come from the
                    // last attempt, or 402 and a default message when no attempt ran.
                    String m = resourceUrls.get(resourceUrls.size() - 1);
                    String item = m + "/" + prefix + jsonName;
                    int code = 402;
                    String msg = "down failed";
                    if(downResult != null){
                        code = downResult.getCode();
                        msg = downResult.getMsg();
                    }
                    // Several worker jobs can add failures at once, so adds to the list go through
                    // its monitor.
                    synchronized (failedDownloads) {
                        failedDownloads.add(new DocReportUtils.FailItem(item, msg, code));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else {
            isSuccess = true;
        }

        if (isSuccess) {
            savedFilePaths.add(filePath);
            // 根据 docId和pageNum存储文件

            synchronized (cacheDraws) {
                ConcurrentHashMap<Integer, ReplayCacheDrawData> stringConcurrentHashMap = cacheDraws.get(docId);

                ReplayCacheDrawData drawData = null;
                if (stringConcurrentHashMap == null) {
                    stringConcurrentHashMap = new ConcurrentHashMap<>();
                } else {
                    drawData = stringConcurrentHashMap.get(pageNum);
                }
                if (drawData == null) {
                    drawData = new ReplayCacheDrawData();
                    List<String> filePaths = drawData.filePaths;
                    filePaths.add(filePath);
                } else {
                    List<String> filePaths = drawData.filePaths;
                    if (!filePaths.contains(filePath)) {
                        filePaths.add(filePath);
                    }
                }
                drawData.docId = docId;
                drawData.pageNum = pageNum;
                stringConcurrentHashMap.put(pageNum, drawData);
                cacheDraws.put(docId, stringConcurrentHashMap);
            }
            successDraws.incrementAndGet();
        } else {
            savePageDrawFileFailed(docId, pageNum, jsonName);
        }
        int remaining = 0;
        try {
            remaining = remainingDraws.decrementAndGet();
            // The last shard sends one summary report, always with code 200; the failure list
            // passed with it carries the individual errors. The report counters are then reset for
            // the next run.
            if(remaining<=0){
                DocReportUtils.reportDocDataSaveDraw(200, "success", System.currentTimeMillis() - startTime, totalDraws, successDraws.get(), failedDownloads);
                totalDraws = 0;
                failedDownloads.clear();
                successDraws.set(0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        onTaskFinished("acquireReplyDrawReal");
        // 完成一个画笔下载 对应pageNum减一，到0说第pageNumber页画笔数据下载完成
        countDownPage(docId, pageNum);
    }

    /**
     * Checks only that the file exists; its size and content are not examined.
     */
    private boolean isDrawFileNeedDown(String jsonName, String filePath) {
        Logger2.logDebug(TAG, "checkDrawFileIsNeedDown?jsonName=" + jsonName + "&filePath=" + filePath);
        File file = new File(filePath);
        boolean isExists = file.exists();
        if (isExists) {
            return false;
        }
        return true;
    }

    /**
     * Tries each base URL in order until one download succeeds and returns the last response.
     * Example: with two bases where the first fails, it returns the second base's response. It
     * returns null if the list is empty or a cancel lands before the first attempt.
     */
    private DownLoadResponseBean downloadDrawFile(String jsonName, String filePath) {
        Logger2.logDebug(TAG, "下载：jsonName=" + jsonName);
        DownLoadResponseBean downResult = null;
        boolean isSuccess = false;
        for (int i = 0; i < resourceUrls.size() && !isSuccess; i++) {
            if(cancelled.get()){
                break;
            }
            String item = resourceUrls.get(i);
            String itemUrl = item + "/" + prefix + jsonName;
            downResult = HttpUtil2.downloadFile(itemUrl, filePath, magicBytes);
            isSuccess = downResult.isSuccess();
        }
        return downResult;
    }

    /**
     * Tries each index URL, passing 8000 to requestString, until one returns text. It returns null
     * when every URL fails or the instance is cancelled.
     */
    private String fetchRuleText() {
        String retrieve = null;
        for (int i = 0; i < indexUrls.size() && retrieve == null; i++) {
            if(cancelled.get()){
                return null;
            }
            String indexUrl = indexUrls.get(i);
            retrieve = HttpUtil2.requestString(indexUrl, 8000);
        }
        return retrieve;
    }

    /**
     * Same fallback loop as fetchRuleText, but over the resource URLs with prefix + jsonName
     * appended to each base.
     */
    private String fetchResourceText(String jsonName) {
        String retrieve = null;
        for (int i = 0; i < resourceUrls.size() && retrieve == null; i++) {
            if(cancelled.get()){
                return null;
            }
            String item = resourceUrls.get(i);
            String itemUrl = item + "/" + prefix + jsonName;
            retrieve = HttpUtil2.requestString(itemUrl, 8000);
        }
        return retrieve;
    }

    /**
     * Resolves the path relative to dir and returns null on any read exception, so callers check
     * for null instead of catching.
     */
    private String readLocalFile(String filePath) {
        String result = null;
        try {
            result = FileReader2.readText(dir + File.separator + filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void resolveMetaFilePaths(final List<CCRePlayMetaDataRule.MetaData> metaDataList) {
        runTask(new MetaDataJob(new JobCallback() {
            @Override
            public void execute() {
                for (int i = 0; i < metaDataList.size(); i++) {
                    if (cancelled.get()) {
                        return;
                    }
                    String fileName = metaDataList.get(i).filename + i;
                    new File(dir, fileName).getAbsolutePath();
                }
            }
        }));
    }

    private void loadMetaDataList(List<CCRePlayMetaDataRule.MetaData> metaDataList) {
    }

    /**
     * Runs on whichever worker finishes last. Because the check is "<= 0", any extra finishing
     * call after zero fires onStart, onAllTasksDone and the cleanup again.
     */
    private void onTaskFinished(String source) {
        int currentCount = pendingTasks.decrementAndGet();
        if (currentCount <= 0) {
            if (replayCallback != null) {
                replayCallback.onStart();
            }
            if (listener != null) {
                listener.onAllTasksDone();
            }
            clearUnusedDrawFiles();
        }
    }

    private void clearUnusedDrawFiles(){
        // 到这里本次任务全部完成后，清除现在没有用到的画笔文件
        Logger2.logDebug(TAG,"clearExtraUnusedDrawFile?");
        // Only the top level of dir is scanned; the meta and metacache subfolders are directories
        // and are not deleted.
        File file = new File(dir);
        if(file.isDirectory()){
            String[] list = file.list();
            if(list != null && list.length > 0){
                for (String s : list) {
                    // Deletes draw JSON files from other rule versions. Example: with uniqueId
                    // "u9", "d1draw_0.json3_u8" is removed and "d1draw_0.json3_u9" kept. Nothing
                    // is deleted when uniqueId is null or empty, as after a local rule load.
                    if(!TextUtils.isEmpty(s) && s.contains("draw_") && s.contains(".json") && !TextUtils.isEmpty(uniqueId) && !s.contains(uniqueId)){
                        File file1 = new File(dir, s);
                        if(file1.exists() && file1.isFile()){
                            boolean delete = file1.delete();
                            if(delete){Logger2.logDebug(TAG,"clearExtraUnusedDrawFile?delete file success:"+s);}else {Logger2.logError(TAG,"clearExtraUnusedDrawFile?delete file failed:"+s);}
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes the last "/"-separated segment. Example: "a/b/c" gives "c", and "a/b/" gives "b",
     * since String.split drops trailing empty strings. An empty prefix or one without "/" gives
     * "".
     */
    private String getUniqueIdFromPrefix(String prefix) {
        String uniqueId = "";
        Logger2.logDebug(TAG,"getUniqueIdFromPrefix?prefix="+prefix);
        if(!TextUtils.isEmpty(prefix) && prefix.contains("/")){
            String[] split = prefix.split("/");
            if(split.length>0){
                String item = split[split.length-1];
                if(item != null){
                    uniqueId = item;
                }
            }
        }
        return uniqueId;
    }
}
