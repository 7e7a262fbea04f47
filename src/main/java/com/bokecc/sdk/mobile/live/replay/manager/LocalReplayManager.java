/*
 * Plays a replay stored in a local folder and keeps a document view in step with the video.
 * start() creates a LocalPlayBackEngine, creates a loader for replayDir and starts
 * LocalServerLoader on that folder. The loader reports through docDataListener, which hands media,
 * room info and messages to the DWLiveLocalReplayListener. A Timer task polls the playback second
 * and asks the loader for that second's page, draw and animation data, and dataCallback pushes it
 * to the DocEngine and, as JSON, to the DocListener. Player events go through playerCallback and
 * are posted to the main thread.
 */
package com.bokecc.sdk.mobile.live.replay.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.ViewGroup;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.ReplayPlayerListener;
import com.bokecc.sdk.mobile.live.common.engine.DataEngine;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.other.DWPlayScene;
import com.bokecc.sdk.mobile.live.common.util.DocUtils;
import com.bokecc.sdk.mobile.live.common.util.IOThreadPoolManager;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.doc.DocActionType;
import com.bokecc.sdk.mobile.live.doc.DocBusinessInfo;
import com.bokecc.sdk.mobile.live.doc.DocEngine;
import com.bokecc.sdk.mobile.live.doc.DocListener;
import com.bokecc.sdk.mobile.live.doc.IDocInitEvent;
import com.bokecc.sdk.mobile.live.doc.ScaleType;
import com.bokecc.sdk.mobile.live.doc.SceneType;
import com.bokecc.sdk.mobile.live.pojo.BaseRecordInfo;
import com.bokecc.sdk.mobile.live.pojo.RecordInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplayListener;
import com.bokecc.sdk.mobile.live.replay.draw.ReplayDrawManager;
import com.bokecc.sdk.mobile.live.replay.page.ReplayPageTracker;
import com.bokecc.sdk.mobile.live.replay.load.model.ReplayInitInfo;
import com.bokecc.sdk.mobile.live.replay.load.strategy.LoadCallback;
import com.bokecc.sdk.mobile.live.replay.load.strategy.ReplayLoadMgr;
import com.bokecc.sdk.mobile.live.replay.load.strategy.ReplayLoadStrategy;
import com.bokecc.sdk.mobile.live.replay.load.strategy.v2.ReplayLoadStrategyV2;
import com.bokecc.sdk.mobile.live.replay.local.webserver.LocalServerLoader;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.doc.docsdk.bean.ReplayDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLiveInfo;
import com.bokecc.doc.docsdk.bean.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.bokecc.doc.docsdk.bean.ReplayStaticPageAnimation;
import com.bokecc.doc.docsdk.bean.ReplayStaticPageInfo;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.sdk.mobile.live.stream.playback2.LocalPlayBackEngine;
import com.bokecc.sdk.mobile.live.stream.playback3.PlayBackListener;
import com.bokecc.doc.docsdk.ui.DocView;
import com.bokecc.stream.ali.CCBasePlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocalReplayManager extends DWLiveLocalReplay {
    /**
     * Checked by PatchProxy.proxy at the top of most methods: when the returned result reports
     * isSupported, the method returns that result (or just returns) and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOG_TAG = "CCLocalReplayManager";
    private static LocalReplayManager instance = new LocalReplayManager();
    /**
     * Created on the first getInstance() call and returned on every later call.
     */
    private static LocalReplayManager lazyInstance;
    /**
     * Built on demand by getDocUrlInfo() with empty fields. onNeedLoadDp updates its display mode
     * when it exists, and onDestroy drops it so the next getDocUrlInfo() builds a fresh one.
     */
    DocBusinessInfo docBusinessInfo;
    /**
     * Receives the media view, room info, chat, Q&A, pages, broadcasts, page changes and loader
     * exceptions. onDestroy clears it, and every callback checks for null first, so after teardown
     * these events are dropped.
     */
    private DWLiveLocalReplayListener listener;
    /**
     * Created by start() when null, and released and set to null by stop() and onDestroy(). Every
     * getter returns a fixed default while it is null: -1 position, 0 duration, 0.0 speed, IDLE
     * status and false for the state checks.
     */
    private LocalPlayBackEngine playbackEngine;
    /**
     * Folder that both the loader and the local server read from. start() logs an error and does
     * nothing while it is null or empty.
     */
    private String replayDir;
    /**
     * Receives errors, size changes, state changes and buffer speed from the engine.
     * playerCallback always delivers these through mainHandler.
     */
    private ReplayPlayerListener playerListener;
    /**
     * Bound to the main looper, so anything posted here (player events and onPageChange) runs on
     * the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private TemplateInfo templateInfo;
    private RoomInfo roomInfo;
    private DocView docView;
    private DocEngine docEngine;
    /**
     * stop() and onDestroy() cancel this timer and set it to null. A cancelled java.util.Timer
     * throws on any later schedule call, so startPlayTimer() creates a new Timer whenever it finds
     * null.
     */
    private Timer playTimer = new Timer();
    /**
     * Only one sync task is live at a time, because startPlayTimer() cancels the previous task
     * before scheduling a new one.
     */
    private TimerTask playTimerTask;
    /**
     * Period of the sync task in milliseconds. It is read only when startPlayTimer() schedules, so
     * a change takes effect at the next start or retry. Timer.schedule throws for a period of zero
     * or less.
     */
    private long docTimerInterval = 1000L;
    /**
     * Whole playback second seen by the previous sync tick. Starting at -1 means the first tick,
     * at any position of zero or more, never counts as a backward jump.
     */
    private long lastPlaybackSecond = -1L;
    /**
     * Same role as lastPlaybackSecond, but it is only read and written by onDocTimer.
     */
    private long lastDocSecond = -1L;
    /**
     * Display mode as text. It is "1" until onNeedLoadDp copies the room's mode, with 0 turned
     * into 1.
     */
    private String docDisplayMode = "1";
    /**
     * Created in onNeedLoadDp. syncDocWithPlayback only uses it as a non-null flag to decide
     * whether syncing may run.
     */
    private ReplayPageTracker replayDataLoader;
    /**
     * Loader made by start() for replayDir. Its fetchData reports timed document data through
     * dataCallback. When it is a ReplayLoadStrategyV2, page URLs are always rewritten with mode 0.
     */
    private ReplayLoadStrategy replayDataFetcher;
    /**
     * Second consumer of document data, next to the DocView. It gets onLoadDp, clear requests,
     * scale type changes and JSON actions for page, draw and animation.
     */
    private DocListener docListener;
    /**
     * Set by start() and cleared by stop(). onMediaInfoLoaded needs it non-null to build the
     * HDMediaView for the listener.
     */
    private Context context;
    /**
     * Becomes true when the loader asks for the document in onNeedLoadDp, and false in onDestroy.
     * notifyLoadDp fires only while it is true, which makes onLoadDp independent of whether the
     * listener or the request comes first.
     */
    private AtomicBoolean dpLoaded = new AtomicBoolean(false);

    private LocalReplayManager() {
    }

    /**
     * Returns lazyInstance, creating it on the first call. The null check has no synchronization.
     */
    public static LocalReplayManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy((Object[])new Object[0], (Object)null, changeQuickRedirect, true, 1367, new Class[0], LocalReplayManager.class);
        if (proxy.isSupported) {
            return (LocalReplayManager)proxy.result;
        } else {
            if (lazyInstance == null) {
                lazyInstance = new LocalReplayManager();
            }

            return lazyInstance;
        }
    }

    public boolean isEnableX5() {
        return false;
    }

    public boolean loadDpAuto() {
        return false;
    }

    /**
     * Current position straight from the engine, or -1 while no engine exists (before start() or
     * after stop() or onDestroy()).
     */
    public long getCurrentPosition() {
        PatchProxyResult proxy = PatchProxy.proxy((Object[])new Object[0], this, changeQuickRedirect, false, 1382, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long)proxy.result).longValue();
        } else {
            return this.playbackEngine != null ? this.playbackEngine.getCurrentPosition() : -1L;
        }
    }

    /**
     * Returns the shared DocBusinessInfo, building it on first use with eight empty strings and
     * the docDisplayMode current at that moment. Later mode changes reach it only through
     * onNeedLoadDp.
     */
    public DocBusinessInfo getDocUrlInfo() {
        PatchProxyResult proxy = PatchProxy.proxy((Object[])new Object[0], this, changeQuickRedirect, false, 1395, new Class[0], DocBusinessInfo.class);
        if (proxy.isSupported) {
            return (DocBusinessInfo)proxy.result;
        } else {
            if (this.docBusinessInfo == null) {
                this.docBusinessInfo = new DocBusinessInfo("", "", "", "", "", "", "", "", this.docDisplayMode);
            }

            return this.docBusinessInfo;
        }
    }

    /**
     * Duration from the engine, or 0 when there is no engine.
     */
    public long getDuration() {
        PatchProxyResult proxy = PatchProxy.proxy((Object[])new Object[0], this, changeQuickRedirect, false, 1383, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long)proxy.result).longValue();
        } else {
            return this.playbackEngine != null ? this.playbackEngine.getDuration() : 0L;
        }
    }

    /**
     * Player status from the engine, or IDLE when there is no engine.
     */
    public CCBasePlayer.CCPlayerStatus getPlayerStatus() {
        PatchProxyResult proxy = PatchProxy.proxy((Object[])new Object[0], this, changeQuickRedirect, false, 1378, new Class[0], CCBasePlayer.CCPlayerStatus.class);
        return proxy.isSupported ? (CCBasePlayer.CCPlayerStatus)proxy.result : (this.playbackEngine != null ? this.playbackEngine.getPlayerStatus() : CCBasePlayer.CCPlayerStatus.IDLE);
    }

    /**
     * Builds a new ReplayLiveInfo from "0" and "0" on each call. It reads none of the manager's
     * state.
     */
    @Deprecated
    public ReplayLiveInfo getReplayLiveInfo() {
        return new ReplayLiveInfo("0", "0");
    }

    public RoomInfo getRoomInfo() {
        return this.roomInfo;
    }

    public SceneType getSceneType() {
        return SceneType.LOCAL_REPLAY;
    }

    /**
     * Playback rate from the engine, or 0.0 when there is no engine.
     */
    public float getSpeed() {
        PatchProxyResult proxy = PatchProxy.proxy((Object[])new Object[0], this, changeQuickRedirect, false, 1377, new Class[0], Float.TYPE);
        return proxy.isSupported ? ((Float)proxy.result).floatValue() : (this.playbackEngine != null ? this.playbackEngine.getRate() : 0.0F);
    }

    public TemplateInfo getTemplateInfo() {
        return this.templateInfo;
    }

    /**
     * Returns the engine's isReady(), which is not the same as isPlaying(). Without an engine it
     * logs an error and returns false.
     */
    public boolean isInPlaybackState() {
        PatchProxyResult proxy = PatchProxy.proxy((Object[])new Object[0], this, changeQuickRedirect, false, 1380, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean)proxy.result;
        } else if (this.playbackEngine != null) {
            return this.playbackEngine.isReady();
        } else {
            ELog.e("CCLocalReplayManager", "mLocalPlayBackEngine == null!");
            return false;
        }
    }

    /**
     * Engine's isPlaying(), or false without an engine. The sync task depends on this value to
     * decide whether to fetch document data.
     */
    public boolean isPlaying() {
        PatchProxyResult proxy = PatchProxy.proxy((Object[])new Object[0], this, changeQuickRedirect, false, 1379, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? (Boolean)proxy.result : (this.playbackEngine != null ? this.playbackEngine.isPlaying() : false);
    }

    /**
     * Full teardown: it does everything stop() does, and also clears queued posts, releases the
     * loader, stops the local server, releases the DocView, tells the doc listener, resets the
     * load flag and listener, and shuts down the shared draw manager, IO pool and reporting.
     */
    public void onDestroy() {
        if (PatchProxy.proxy((Object[])new Object[0], this, changeQuickRedirect, false, 1375, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.mainHandler != null) {
            // Clears posts that are still queued, so no player event or onPageChange reaches a
            // listener after teardown.
            this.mainHandler.removeCallbacksAndMessages((Object)null);
        }

        if (this.playTimerTask != null) {
            this.playTimerTask.cancel();
        }

        // Set to null so that a later startPlayTimer() builds a new Timer instead of scheduling on
        // the cancelled one.
        if (this.playTimer != null) {
            this.playTimer.cancel();
            this.playTimer = null;
        }

        if (this.playbackEngine != null) {
            this.playbackEngine.release();
            this.playbackEngine = null;
        }

        // The loader is released here but the field keeps the reference. start() releases and
        // replaces any existing loader before it builds a new one.
        if (this.replayDataFetcher != null) {
            this.replayDataFetcher.release();
        }

        // Stops the local server that start() launched on replayDir. Page URLs built in
        // dataCallback and dispatchPage point at it.
        LocalServerLoader.stop();
        if (this.docView != null) {
            this.docView.onRelease();
            this.docView = null;
        }

        if (this.docListener != null) {
            this.docListener.onClientDestroy();
        }

        // Reset so that a DocListener set after teardown gets no onLoadDp until a new load calls
        // onNeedLoadDp again.
        this.dpLoaded.set(false);
        this.listener = null;
        this.docBusinessInfo = null;
        ReplayDrawManager.getInstance().clear();
        IOThreadPoolManager.getInstance().destroy();
        ReportUtils.reportDestroy();
    }

    public void pause() {
        if (PatchProxy.proxy((Object[])new Object[0], this, changeQuickRedirect, false, 1373, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.playbackEngine != null) {
            this.playbackEngine.pause();
        }

    }

    /**
     * Resumes playback at seektime. It also restarts the sync task, whose previous one may have
     * been cancelled by stop() or replaced.
     */
    public void retryReplay(long seektime) {
        if (PatchProxy.proxy(new Object[]{seektime}, this, changeQuickRedirect, false, 1376, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.d("CCLocalReplayManager", "retryReplay" + seektime);
        if (this.playbackEngine != null) {
            // When the engine is not playing, cannot resume and is not ready, a seek has nothing
            // to act on. In that case the position is stored with setLastPosition and play()
            // starts from it. Otherwise the engine is seeked and resumed.
            if (!this.playbackEngine.isPlaying() && !this.playbackEngine.canResume() && !this.playbackEngine.isReady()) {
                this.playbackEngine.setLastPosition(seektime);
                this.playbackEngine.play();
            } else {
                this.playbackEngine.seekTo(seektime);
                this.playbackEngine.play();
            }

            // Runs inside the engine check, so without an engine no timer is started.
            this.startPlayTimer();
        }

    }

    /**
     * Only moves the engine. If the new position is earlier, the next sync tick sees a smaller
     * second than before and clears the document before fetching.
     */
    public void seekTo(long time) {
        if (PatchProxy.proxy(new Object[]{time}, this, changeQuickRedirect, false, 1381, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.playbackEngine != null) {
            this.playbackEngine.seekTo(time);
        }

    }

    /**
     * Stores the listener and then calls notifyLoadDp, so a listener set after onNeedLoadDp has
     * already run still receives onLoadDp.
     */
    public void setDocListener(DocListener docListener) {
        if (PatchProxy.proxy(new Object[]{docListener}, this, changeQuickRedirect, false, 1394, new Class[]{DocListener.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.i("CCLocalReplayManager", "setDocListener?docListener");
        this.docListener = docListener;
        this.notifyLoadDp();
    }

    /**
     * Applies the scale type to the DocView and also maps it to the doc package's ScaleType for
     * the listener. Both targets are updated independently.
     */
    public void setDocScaleType(DocView.ScaleType scaleType) {
        if (PatchProxy.proxy(new Object[]{scaleType}, this, changeQuickRedirect, false, 1370, new Class[]{DocView.ScaleType.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.docView != null) {
            this.docView.onSetDocScaleType(scaleType);
        }

        if (this.docListener != null) {
            ScaleType docScaleType;
            if (scaleType == DocView.ScaleType.FIT_XY) {
                docScaleType = ScaleType.FIT_XY;
            } else if (scaleType == DocView.ScaleType.CROP_CENTER) {
                docScaleType = ScaleType.CROP_CENTER;
            } else {
                // Any other value, null included, falls through to CENTER_INSIDE.
                docScaleType = ScaleType.CENTER_INSIDE;
            }

            this.docListener.setDocScaleType(docScaleType);
        }

    }

    /**
     * No check on the value. It applies at the next startPlayTimer(), and Timer.schedule will
     * throw there if the value is not positive.
     */
    public void setDocTimerInterval(long interval) {
        this.docTimerInterval = interval;
    }

    /**
     * Must be called before start(), because start() does nothing while replayDir is empty. This
     * overload leaves docView unchanged.
     */
    public void setReplayParams(DWLiveLocalReplayListener listener, String dir) {
        this.listener = listener;
        this.replayDir = dir;
    }

    public void setReplayPlayerListener(ReplayPlayerListener listener) {
        this.playerListener = listener;
    }

    public void setSpeed(float speed) {
        if (PatchProxy.proxy(new Object[]{speed}, this, changeQuickRedirect, false, 1369, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.playbackEngine != null) {
            this.playbackEngine.setRate(speed);
        }

    }

    public void setVideoType(CCBasePlayer.VideoType videoType) {
        if (PatchProxy.proxy(new Object[]{videoType}, this, changeQuickRedirect, false, 1371, new Class[]{CCBasePlayer.VideoType.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.playbackEngine != null) {
            this.playbackEngine.setVideoType2(videoType);
        }

    }

    /**
     * Either resumes an existing player or starts a fresh load. A null context makes it return at
     * once.
     */
    public void start(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1372, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        ELog.i("CCLocalReplayManager", "...start...");
        // Leaves every field untouched, so the call can be repeated after setReplayParams.
        if (TextUtils.isEmpty(this.replayDir)) {
            ELog.e("CCLocalReplayManager", "check dir is empty, Please call setReplayParams(DWLiveLocalReplayListener replayListener, DWReplayPlayer player, DocView docView, String dir) first, then you can call start()");
        } else {
            this.context = context;
            // The engine and its callback are set up only once per stop/start cycle. The engine
            // has to exist before the load begins, because onMediaInfoLoaded does nothing with the
            // media URL while playbackEngine is null.
            if (this.playbackEngine == null) {
                this.playbackEngine = new LocalPlayBackEngine();
                this.playbackEngine.createPlayer(context);
                this.playbackEngine.setCallback(this.playerCallback);
            }

            ELog.i("CCLocalReplayManager", "...start...");
            // When the engine can resume, the loader, local server and listeners are left as they
            // are, and only the sync task and playback restart.
            if (this.playbackEngine.canResume()) {
                this.startPlayTimer();
                this.playbackEngine.play();
            } else {
                ReportUtils.reportCrashInfo(2, "", "", "");
                // Releasing and dropping the previous loader keeps only one loader delivering
                // callbacks into docDataListener.
                if (this.replayDataFetcher != null) {
                    this.replayDataFetcher.release();
                    this.replayDataFetcher = null;
                }

                ReplayLoadMgr mgr = new ReplayLoadMgr();
                // ReplayLoadMgr picks the loader type from the folder's contents. The rest of this
                // class only treats the ReplayLoadStrategyV2 type differently, when rewriting page
                // URLs.
                this.replayDataFetcher = mgr.createLoader(this.replayDir);
                this.replayDataFetcher.load(this.replayDir, this.docDataListener);
                // The server is started after load() is called. Page URLs only point at it once
                // the loader starts returning page data through dataCallback.
                LocalServerLoader.start(this.replayDir);
            }

        }
    }

    /**
     * Releases the engine and cancels the timer but keeps the listeners, the loader and the local
     * server. A later start() finds no engine, so it creates one and, since a new engine cannot
     * resume, loads the folder again.
     */
    public void stop() {
        if (PatchProxy.proxy((Object[])new Object[0], this, changeQuickRedirect, false, 1374, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.context = null;
        if (this.playbackEngine != null) {
            this.playbackEngine.release();
            this.playbackEngine = null;
        }

        if (this.playTimerTask != null) {
            this.playTimerTask.cancel();
        }

        if (this.playTimer != null) {
            this.playTimer.cancel();
            this.playTimer = null;
        }

        ReportUtils.reportStop();
    }

    /**
     * Receives the loader's results. Media info sets up playback, and the
     * DWLiveLocalReplayListener gets room info, chat, Q&A, pages and broadcasts. onNeedLoadDp
     * prepares the document side.
     */
    private LoadCallback docDataListener = new LoadCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onMediaInfoLoaded(String url, ReplayInitInfo info) {
            if (PatchProxy.proxy(new Object[]{url, info}, this, changeQuickRedirect, false, 1397, new Class[]{String.class, ReplayInitInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            ELog.i("CCLocalReplayManager", "on load media info");
            // If stop() has already released the engine, no playback or media view is set up, but
            // the room info below is still delivered.
            if (LocalReplayManager.this.playbackEngine != null) {
                LocalReplayManager.this.playbackEngine.setPlayerUrl(url);
                LocalReplayManager.this.playbackEngine.play();
                TextureView mTexture;
                // The media view is built only when both the listener and the context exist.
                // Without them the player still plays but nothing is shown.
                if (LocalReplayManager.this.listener != null && LocalReplayManager.this.context != null) {
                    mTexture = LocalReplayManager.this.playbackEngine.getPlayer().getTextureView();
                    if (mTexture != null) {
                        try {
                            // A View can have only one parent, so the player's TextureView is
                            // detached from any earlier container before it is added to the new
                            // HDMediaView. Without this, addView would throw.
                            if (mTexture.getParent() != null && mTexture.getParent() instanceof ViewGroup) {
                                ((ViewGroup)mTexture.getParent()).removeView(mTexture);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A new HDMediaView is built on every media load and handed to the listener,
                    // which has to place it in its own layout.
                    HDMediaView mediaView = new HDMediaView(LocalReplayManager.this.context);
                    if (mTexture != null) {
                        mediaView.addView(mTexture);
                    }
                    LocalReplayManager.this.listener.onPlayBackStreamViewPrepared(mediaView);
                }

                // Started after play() so the first tick, which runs at once, can already find the
                // engine playing.
                LocalReplayManager.this.startPlayTimer();
            }

            if (info != null) {
                LocalReplayManager.this.templateInfo = info.getTemplateInfo();
                LocalReplayManager.this.roomInfo = info.getRoomInfo();
                if (LocalReplayManager.this.listener != null) {
                    // Missing record info is filled with empty RecordInfo and BaseRecordInfo
                    // objects, so the listener never receives null for them when roomInfo itself
                    // is present.
                    if (LocalReplayManager.this.roomInfo != null) {
                        if (LocalReplayManager.this.roomInfo.getRecordInfo() == null) {
                            LocalReplayManager.this.roomInfo.setReCordInfo(new RecordInfo("", ""));
                        }

                        if (LocalReplayManager.this.roomInfo.getBaseRecordInfo() == null) {
                            LocalReplayManager.this.roomInfo.setBaseRecordInfo(new BaseRecordInfo("", ""));
                        }
                    }

                    LocalReplayManager.this.listener.onInfo(LocalReplayManager.this.templateInfo, LocalReplayManager.this.roomInfo);
                    // Reporting starts only when a listener exists. An empty id is used when there
                    // is no room info.
                    ReportUtils.reportStart(2, "", LocalReplayManager.this.roomInfo != null ? LocalReplayManager.this.roomInfo.getId() : "", "", "");
                }
            }

        }

        @Override
        public void onException(Exception e) {
            if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 1404, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                return;
            }
            ELog.e("CCLocalReplayManager", "on exception:" + e.getMessage());
            if (e instanceof DWLiveException && LocalReplayManager.this.listener != null) {
                LocalReplayManager.this.listener.onException((DWLiveException)e);
            }

        }

        @Override
        public void onClearDoc() {
            if (PatchProxy.proxy((Object[])(new Object[0]), this, changeQuickRedirect, false, 1399, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (LocalReplayManager.this.docEngine != null) {
                LocalReplayManager.this.docEngine.doClearDoc();
            }

            if (LocalReplayManager.this.docListener != null) {
                LocalReplayManager.this.docListener.doClearDoc();
            }

        }

        @Override
        public void onNeedLoadDp(ReplayInitInfo info) {
            if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 1398, new Class[]{ReplayInitInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            ELog.e("CCLocalReplayManager", "need load dp");
            LocalReplayManager.this.replayDataLoader = new ReplayPageTracker();
            int displayMode = 1;
            if (info != null && info.getRoomInfo() != null) {
                displayMode = info.getRoomInfo().getDocumentDisplayMode();
            }

            // A mode of 0 is treated as 1. A room with mode 2 keeps "2", while a missing room or a
            // mode of 0 gives "1".
            if (displayMode == 0) {
                displayMode = 1;
            }

            LocalReplayManager.this.docDisplayMode = "" + displayMode;
            if (LocalReplayManager.this.docBusinessInfo != null) {
                LocalReplayManager.this.docBusinessInfo.setDocumentDisplayMode(LocalReplayManager.this.docDisplayMode);
            }

            // Set before notifyLoadDp so that call sees true. A listener added later gets onLoadDp
            // through setDocListener instead.
            LocalReplayManager.this.dpLoaded.set(true);
            ELog.i("CCLocalReplayManager", "onNeedLoadDp?ccrMediaInfo");
            LocalReplayManager.this.notifyLoadDp();
            // The DocEngine exists only when a DocView was passed to setReplayParams before this
            // point. Without one, page, draw and animation data reach only the DocListener.
            if (LocalReplayManager.this.docView != null) {
                LocalReplayManager.this.docView.setLocalPlayMode();
                LocalReplayManager.this.docEngine = new DocEngine(LocalReplayManager.this.docView);
                LocalReplayManager.this.loadDoc(displayMode, new IDocInitEvent() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // On timeout the engine's WebView is reset. On success the callbacks below
                    // only log.
                    public void onTimeOut() {
                        if (PatchProxy.proxy((Object[])(new Object[0]), this, changeQuickRedirect, false, 1407, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.e("CCLocalReplayManager", "load dp timeout");
                        if (LocalReplayManager.this.docEngine != null) {
                            LocalReplayManager.this.docEngine.doResetWebView();
                        }

                    }

                    public void onInitSuccess() {
                        if (PatchProxy.proxy((Object[])(new Object[0]), this, changeQuickRedirect, false, 1405, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.e("CCLocalReplayManager", "load dp init success");
                    }

                    public void onDpLoadSuccess() {
                        if (PatchProxy.proxy((Object[])(new Object[0]), this, changeQuickRedirect, false, 1406, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.e("CCLocalReplayManager", "load dp success");
                    }

                    // On failure the engine's document loading is reset. Nothing is retried from
                    // this class.
                    public void onDpLoadFailed() {
                        if (PatchProxy.proxy((Object[])(new Object[0]), this, changeQuickRedirect, false, 1408, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.e("CCLocalReplayManager", "load dp failed");
                        if (LocalReplayManager.this.docEngine != null) {
                            LocalReplayManager.this.docEngine.doResetDPLoading();
                        }

                    }
                });
            }

        }

        @Override
        public void onChatLoaded(TreeSet<ReplayChatMsg> msgList) {
            if (PatchProxy.proxy(new Object[]{msgList}, this, changeQuickRedirect, false, 1400, new Class[]{TreeSet.class}, Void.TYPE).isSupported) {
                return;
            }
            ELog.i("CCLocalReplayManager", "on load chat data:" + msgList.size());
            if (LocalReplayManager.this.listener != null) {
                LocalReplayManager.this.listener.onChatMessage(msgList);
            }

        }

        @Override
        public void onQaLoaded(TreeSet<ReplayQAMsg> msgList) {
            if (PatchProxy.proxy(new Object[]{msgList}, this, changeQuickRedirect, false, 1401, new Class[]{TreeSet.class}, Void.TYPE).isSupported) {
                return;
            }
            ELog.i("CCLocalReplayManager", "on load qa data:" + msgList.size());
            if (LocalReplayManager.this.listener != null) {
                LocalReplayManager.this.listener.onQuestionAnswer(msgList);
            }

        }

        @Override
        public void onPageListLoaded(List<ReplayPageInfo> list) {
            if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 1403, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            ELog.i("CCLocalReplayManager", "on load page list data:" + list.size());
            if (list instanceof ArrayList && LocalReplayManager.this.listener != null) {
                LocalReplayManager.this.listener.onPageInfoList((ArrayList)list);
            }

        }

        @Override
        public void onBroadcastLoaded(List<ReplayBroadCastMsg> list) {
            if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 1402, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            ELog.i("CCLocalReplayManager", "on load broadcast data:" + list.size());
            if (list instanceof ArrayList && LocalReplayManager.this.listener != null) {
                LocalReplayManager.this.listener.onBroadCastMessage((ArrayList)list);
            }

        }
    };
    /**
     * Forwards engine events to the ReplayPlayerListener. Each event is re-posted to mainHandler,
     * so the listener always runs on the main thread whatever thread the engine reports on.
     */
    private PlayBackListener playerCallback = new PlayBackListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onError(CCBasePlayer.CCPlayerError error, DWLiveException exception) {
            if (PatchProxy.proxy(new Object[]{error, exception}, this, changeQuickRedirect, false, 1409, new Class[]{CCBasePlayer.CCPlayerError.class, DWLiveException.class}, Void.TYPE).isSupported) {
                return;
            }
            if (LocalReplayManager.this.playerListener != null) {
                LocalReplayManager.this.mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy((Object[])(new Object[0]), this, changeQuickRedirect, false, 1413, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        LocalReplayManager.this.playerListener.onError(error, exception);
                    }
                });
            }

        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (PatchProxy.proxy(new Object[]{width, height}, this, changeQuickRedirect, false, 1410, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The superclass handler runs first, and the listener is notified afterwards on the
            // main thread.
            super.onVideoSizeChanged(width, height);
            if (LocalReplayManager.this.playerListener != null) {
                LocalReplayManager.this.mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy((Object[])(new Object[0]), this, changeQuickRedirect, false, 1414, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        LocalReplayManager.this.playerListener.onVideoSizeChanged(width, height);
                    }
                });
            }

        }

        @Override
        public void onPlayStateChange(CCBasePlayer.CCPlayerStatus playerStatus) {
            if (PatchProxy.proxy(new Object[]{playerStatus}, this, changeQuickRedirect, false, 1411, new Class[]{CCBasePlayer.CCPlayerStatus.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onPlayStateChange(playerStatus);
            if (LocalReplayManager.this.playerListener != null) {
                LocalReplayManager.this.mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy((Object[])(new Object[0]), this, changeQuickRedirect, false, 1415, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        LocalReplayManager.this.playerListener.onPlayStateChange(playerStatus);
                    }
                });
            }

        }

        @Override
        public void onBufferSpeed(float speed) {
            if (PatchProxy.proxy(new Object[]{new Float(speed)}, this, changeQuickRedirect, false, 1412, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onBufferSpeed(speed);
            if (LocalReplayManager.this.playerListener != null) {
                LocalReplayManager.this.mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy((Object[])(new Object[0]), this, changeQuickRedirect, false, 1416, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        LocalReplayManager.this.playerListener.onBufferSpeed(speed);
                    }
                });
            }

        }
    };
    /**
     * Receives the loader's data for a given second from fetchData. Each kind goes to the
     * DocEngine as JSON when a DocView engine exists, and to the DocListener through the matching
     * dispatch method.
     */
    private DataEngine.DataCallBack dataCallback = new DataEngine.DataCallBack() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Rewrites the page URL to a local one, applies it to the DocEngine, sends it to the
        // DocListener and posts onPageChange to the main thread.
        public void dataEngineDidFetchPageDataAtTime(long time, ReplayStaticPageInfo info) {
            if (PatchProxy.proxy(new Object[]{time, info}, this, changeQuickRedirect, false, 1417, new Class[]{Long.TYPE, ReplayStaticPageInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            if (LocalReplayManager.this.docEngine != null) {
                String animURL = info.getUrl();
                // Point the page at the local web server that serves the replay files
                if (!TextUtils.isEmpty(animURL) && animURL.lastIndexOf('/') != -1) {
                    int serverId = animURL.lastIndexOf('/');
                    String name = animURL.substring(serverId);
                    // For a ReplayLoadStrategyV2 loader the mode is forced to 0 before it is read,
                    // so such pages always use the image path.
                    if (LocalReplayManager.this.replayDataFetcher != null && LocalReplayManager.this.replayDataFetcher instanceof ReplayLoadStrategyV2) {
                        info.setMode(0);
                    }

                    // Only the last path segment of the original URL is kept. For example, a URL
                    // ending in "/p3.jpg" with docId "d1" and mode 0 becomes the local image path
                    // followed by "d1/p3.jpg", while mode 2 picks the animation path instead.
                    animURL = 2 == info.getMode() ? "http://127.0.0.1:3176/animation/" + info.getDocId() + name : "http://127.0.0.1:3176/image/" + info.getDocId() + name;
                    info.setUrl((String)animURL);
                }

                ELog.d("CCLocalReplayManager", info.getUrl());
                String pageInfo = info.toJsonString();
                LocalReplayManager.this.docEngine.doPageChange(pageInfo);
            }

            // dispatchPage repeats the rewrite on the already changed info. It takes the same last
            // segment and the same docId again, so the URL comes out unchanged.
            LocalReplayManager.this.dispatchPage(time, info);
            // The page numbers are read from info inside the posted Runnable, so the listener runs
            // on the main thread.
            LocalReplayManager.this.mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy((Object[])(new Object[0]), this, changeQuickRedirect, false, 1420, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (LocalReplayManager.this.listener != null) {
                        LocalReplayManager.this.listener.onPageChange((String)info.getDocId(), info.getDocName(), info.getPageNum(), info.getDocTotalPage());
                    }
                }
            });
        }

        // The draw list is turned into one JSON string for the DocEngine. dispatchDraw builds a
        // separate string for the DocListener.
        public void dataEngineDidFetchDrawDataAtTime(long time, List<ReplayDrawData> list) {
            if (PatchProxy.proxy(new Object[]{time, list}, this, changeQuickRedirect, false, 1419, new Class[]{Long.TYPE, List.class}, Void.TYPE).isSupported) {
                return;
            }
            if (LocalReplayManager.this.docEngine != null) {
                String drawDataList = ReplayDrawData.listToJsonString(list);
                LocalReplayManager.this.docEngine.doDraw(drawDataList);
            }

            LocalReplayManager.this.dispatchDraw(time, list);
        }

        // The animation is sent to the DocEngine as JSON and then forwarded to the DocListener as
        // ANIM_CHANGE.
        public void dataEngineDidFetchAnimationDataAtTime(long time, ReplayStaticPageAnimation replayStaticPageAnimation) {
            if (PatchProxy.proxy(new Object[]{time, replayStaticPageAnimation}, this, changeQuickRedirect, false, 1418, new Class[]{Long.TYPE, ReplayStaticPageAnimation.class}, Void.TYPE).isSupported) {
                return;
            }
            if (LocalReplayManager.this.docEngine != null) {
                String animation = replayStaticPageAnimation.toJsonString();
                LocalReplayManager.this.docEngine.doAnimation(animation);
            }

            LocalReplayManager.this.dispatchAnimation(time, replayStaticPageAnimation);
        }
    };

    /**
     * Fires onLoadDp only when the document has been requested and a listener exists. It is called
     * from both setDocListener and onNeedLoadDp, so it fires whichever of the two happens last.
     */
    private void notifyLoadDp() {
        if (PatchProxy.proxy((Object[])(new Object[0]), this, changeQuickRedirect, false, 1390, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.dpLoaded.get() && this.docListener != null) {
            this.docListener.onLoadDp();
        }

    }

    /**
     * Runs on each timer tick after syncDocOnTimer's checks. It detects backward jumps, clears the
     * document when one happens, and asks the loader for the current second's data.
     */
    private void syncDocWithPlayback() {
        if (PatchProxy.proxy((Object[])(new Object[0]), this, changeQuickRedirect, false, 1387, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Syncing runs once the loader is set or a doc listener is set, so both a DocView's
        // DocEngine and a doc listener receive data.
        if (this.replayDataLoader != null || this.docListener != null) {
            if (this.playbackEngine != null && this.playbackEngine.isPlaying()) {
                // Integer division truncates: 9999 ms gives second 9 and 10000 ms gives second 10,
                // so every tick inside the same second requests the same second.
                long currentSecond = this.playbackEngine.getCurrentPosition() / 1000L;
                // Playback moved backwards (seek), so clear what was drawn
                if (this.lastPlaybackSecond > currentSecond) {
                    if (this.docEngine != null) {
                        ELog.d("CCLocalReplayManager", "seek front clearDrawInfo");
                        this.docEngine.doClearDoc();
                    }

                    if (this.docListener != null) {
                        this.docListener.doClearDoc();
                    }
                }

                // Stored on every tick, so each tick compares with the one before. For example, if
                // the previous tick saw second 42 and this one sees 10, both targets are cleared
                // and then second 10 is fetched.
                this.lastPlaybackSecond = currentSecond;
                if (this.replayDataFetcher != null) {
                    // Without a loader the position is still tracked, but no document data is
                    // fetched.
                    this.replayDataFetcher.fetchData(currentSecond, this.dataCallback);
                }
            }

        }
    }

    /**
     * False until onMediaInfoLoaded has stored templateInfo, so no document syncing happens before
     * media info arrives.
     */
    private boolean hasDoc() {
        PatchProxyResult proxy = PatchProxy.proxy((Object[])new Object[0], this, changeQuickRedirect, false, 1385, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean)proxy.result;
        } else {
            TemplateInfo info = this.getTemplateInfo();
            return info == null ? false : info.hasDoc();
        }
    }

    /**
     * Runs on the Timer's own thread, not the main thread. It syncs only when the template has a
     * document, the engine is playing, and at least one document target (DocView or DocListener)
     * exists.
     */
    private void syncDocOnTimer() {
        if (PatchProxy.proxy((Object[])(new Object[0]), this, changeQuickRedirect, false, 1386, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.hasDoc() && this.playbackEngine != null && this.playbackEngine.isPlaying() && (this.docView != null || this.docListener != null)) {
            this.syncDocWithPlayback();
        }

    }

    /**
     * Replaces any running sync task with a new one that runs immediately and then every
     * docTimerInterval milliseconds. It is called from start(), retryReplay and onMediaInfoLoaded.
     */
    private void startPlayTimer() {
        if (PatchProxy.proxy((Object[])(new Object[0]), this, changeQuickRedirect, false, 1384, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.i("CCLocalReplayManager", "start play timer");
        if (this.playTimerTask != null) {
            this.playTimerTask.cancel();
        }

        if (this.playTimer == null) {
            this.playTimer = new Timer();
        }

        this.playTimerTask = new TimerTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy((Object[])(new Object[0]), this, changeQuickRedirect, false, 1396, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LocalReplayManager.this.syncDocOnTimer();
            }
        };
        // The zero delay makes the first sync happen right away instead of one interval later.
        this.playTimer.schedule(this.playTimerTask, 0L, this.docTimerInterval);
    }

    /**
     * Must be called before the loader reaches onNeedLoadDp. That is the only place a DocEngine is
     * built from docView, so a DocView set afterwards never receives document data.
     */
    public void setReplayParams(DWLiveLocalReplayListener replayListener, DocView docView, String dir) {
        if (PatchProxy.proxy(new Object[]{replayListener, docView, dir}, this, changeQuickRedirect, false, 1368, new Class[]{DWLiveLocalReplayListener.class, DocView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.setReplayParams(replayListener, dir);
        this.docView = docView;
    }

    /**
     * Tracks the playback second with lastDocSecond. It clears the DocListener on a backward jump
     * and passes each current second to onDocUpdate. Unlike syncDocWithPlayback, it never touches
     * the DocEngine or the loader.
     */
    private void onDocTimer() {
        if (PatchProxy.proxy((Object[])(new Object[0]), this, changeQuickRedirect, false, 1388, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.i("CCLocalReplayManager", "[handleDocSdkTimer]  []");
        if (this.playbackEngine != null && this.playbackEngine.isPlaying()) {
            long currentSecond = this.playbackEngine.getCurrentPosition() / 1000L;
            if (this.lastDocSecond > currentSecond && this.docListener != null) {
                ELog.d("CCLocalReplayManager", "seek front clearDrawInfo");
                this.docListener.doClearDoc();
            }

            this.lastDocSecond = currentSecond;
            if (this.docListener != null) {
                this.docListener.onDocUpdate(currentSecond);
            }
        }

    }

    /**
     * Loads the document page into the DocEngine, using the URL DocUtils builds from the display
     * mode. It logs and does nothing when no engine exists.
     */
    private void loadDoc(int source, IDocInitEvent listener) {
        if (PatchProxy.proxy(new Object[]{source, listener}, this, changeQuickRedirect, false, 1389, new Class[]{Integer.TYPE, IDocInitEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.docEngine == null) {
            ELog.e("CCLocalReplayManager", "loadDoc:docView is not set,Doc will not available");
        } else {
            this.docEngine.prepare(DWPlayScene.LOCAL_REPLAY, DocUtils.getLocalReplayDocUrl(source), 5, listener);
        }
    }

    /**
     * Forwards the animation to the DocListener as ANIM_CHANGE JSON. The time argument is not
     * used.
     */
    private void dispatchAnimation(long time, ReplayStaticPageAnimation anim) {
        if (PatchProxy.proxy(new Object[]{time, anim}, this, changeQuickRedirect, false, 1391, new Class[]{Long.TYPE, ReplayStaticPageAnimation.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.docListener != null) {
            this.docListener.onDocActionInput(DocActionType.ANIM_CHANGE, anim.toJsonString());
        }

    }

    /**
     * Forwards the draw list to the DocListener as one DRAW_CHANGE JSON string. The time argument
     * is not used.
     */
    private void dispatchDraw(long time, List<ReplayDrawData> drawDataList) {
        if (PatchProxy.proxy(new Object[]{time, drawDataList}, this, changeQuickRedirect, false, 1392, new Class[]{Long.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.docListener != null) {
            this.docListener.onDocActionInput(DocActionType.DRAW_CHANGE, ReplayDrawData.listToJsonString(drawDataList));
        }

    }

    /**
     * Applies the same local URL rewrite as dataCallback, then sends the page to the DocListener
     * as PAGE_CHANGE JSON. Because the rewrite only keeps the last segment, running it twice gives
     * the same URL.
     */
    private void dispatchPage(long time, ReplayStaticPageInfo pageInfo) {
        if (PatchProxy.proxy(new Object[]{time, pageInfo}, this, changeQuickRedirect, false, 1393, new Class[]{Long.TYPE, ReplayStaticPageInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.docListener != null) {
            String animURL = pageInfo.getUrl();
            if (!TextUtils.isEmpty(animURL) && animURL.lastIndexOf('/') != -1) {
                int serverId = animURL.lastIndexOf('/');
                String name = animURL.substring(serverId);
                if (this.replayDataFetcher != null && this.replayDataFetcher instanceof ReplayLoadStrategyV2) {
                    pageInfo.setMode(0);
                }

                animURL = 2 == pageInfo.getMode() ? "http://127.0.0.1:3176/animation/" + pageInfo.getDocId() + name : "http://127.0.0.1:3176/image/" + pageInfo.getDocId() + name;
                pageInfo.setUrl(animURL);
            }

            ELog.d("CCLocalReplayManager", pageInfo.getUrl());
            String pageInfoJson = pageInfo.toJsonString();
            this.docListener.onDocActionInput(DocActionType.PAGE_CHANGE, pageInfoJson);
        }

    }

    /**
     * The body is empty, so page changes reported through this method have no effect on playback
     * or on either document target.
     */
    public void onDocPageChange(String docid, String pageId, int currentPage, int totalPage, int childCount, int currentChildPage) {
    }

}
