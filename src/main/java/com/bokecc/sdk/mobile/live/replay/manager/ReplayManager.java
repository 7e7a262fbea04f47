/*
 * Runs playback of a recorded session as one shared manager: startLogin builds a fresh DataEngine
 * with page and message trackers and, once login succeeds, a new PlayBackPlayEngine. start then
 * connects the room socket and fires the media, dot and metadata requests, whose callbacks create
 * the media tracker and start a java.util.Timer. After 800 ms the timer ticks every 200 ms, and
 * under the shared lock it prepares the stream when the media tracker allows, syncs play time and
 * queued drawing to the document engines, and dispatches chat, Q&A and broadcast messages. Most
 * listener callbacks are posted to a main-looper Handler, while data work runs on the timer thread
 * or the IO pool. stop cancels the timer, socket, event bus registration and player; onDestroy
 * also drops the data engine, so startLogin must run again before start.
 */
package com.bokecc.sdk.mobile.live.replay.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bokecc.common.utils.ObjectHelper;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.ReplayPlayerListener;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.api.replay.ReplayPracticeListRequest;
import com.bokecc.sdk.mobile.live.core.socket.callback.ConnectionListener;
import com.bokecc.sdk.mobile.live.common.callback.BaseFunction;
import com.bokecc.sdk.mobile.live.common.engine.DataEngine;
import com.bokecc.sdk.mobile.live.common.eventbus.CCEventBus;
import com.bokecc.sdk.mobile.live.common.eventbus.Subscribe;
import com.bokecc.sdk.mobile.live.common.eventbus.ThreadMode;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayDotListData;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayLoginInfo;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayPracticeList;
import com.bokecc.sdk.mobile.live.common.other.DWPlayScene;
import com.bokecc.sdk.mobile.live.common.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.common.util.DebouncingUtils;
import com.bokecc.sdk.mobile.live.common.util.DocUtils;
import com.bokecc.sdk.mobile.live.common.util.ForegroundCallback;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.common.util.SPUtil;
import com.bokecc.sdk.mobile.live.common.util.IOThreadPoolManager;
import com.bokecc.doc.docsdk.report.DocEnvironment;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.doc.DocBusinessInfo;
import com.bokecc.sdk.mobile.live.doc.DocEngine;
import com.bokecc.sdk.mobile.live.doc.DocListener;
import com.bokecc.sdk.mobile.live.doc.IDocInitEvent;
import com.bokecc.sdk.mobile.live.doc.ScaleType;
import com.bokecc.sdk.mobile.live.doc.SceneType;
import com.bokecc.sdk.mobile.live.message.LiveRoomManager;
import com.bokecc.sdk.mobile.live.model.Item;
import com.bokecc.sdk.mobile.live.model.ItemV1;
import com.bokecc.sdk.mobile.live.pojo.RecordInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayListener;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.ReplayChangeSourceListener;
import com.bokecc.sdk.mobile.live.replay.ReplayErrorListener;
import com.bokecc.sdk.mobile.live.replay.ReplayLineSwitchListener;
import com.bokecc.sdk.mobile.live.replay.request.ReplayPageRequest;
import com.bokecc.sdk.mobile.live.replay.tracker.ReplayMediaTracker;
import com.bokecc.sdk.mobile.live.replay.tracker.ReplayMessageFilter;
import com.bokecc.sdk.mobile.live.replay.tracker.ReplayPageTracker;
import com.bokecc.sdk.mobile.live.replay.config.ReplayLineConfig;
import com.bokecc.sdk.mobile.live.replay.entity.ReplayLineParams;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.doc.docsdk.bean.ReplayDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLineInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLiveInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.doc.docsdk.bean.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPracticeInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQualityinfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticChatMsg;
import com.bokecc.doc.docsdk.bean.ReplayStaticPageAnimation;
import com.bokecc.doc.docsdk.bean.ReplayStaticPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPracticeMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticQAMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayUrlInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer;
import com.bokecc.sdk.mobile.live.stream.playback3.PlayBackListener;
import com.bokecc.sdk.mobile.live.stream.playback3.PlayBackPlayEngine;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.doc.docsdk.ui.DocView;
import com.bokecc.stream.ali.CCBasePlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class ReplayManager extends DWLiveReplay {
    private static final String TAG = "DWReplayManager";
    /**
     * One shared manager handed out by getInstance, so every caller sees and changes the same
     * session state below.
     */
    private static ReplayManager instance = null;
    /**
     * These four ids are copied from the ReplayLoginInfo in startLogin and feed reports, document
     * URLs and getDocUrlInfo; neither stop nor onDestroy clears them.
     */
    private String liveId;
    private String roomId;
    private String userId;
    private String recordId;

    /**
     * Set by start and cleared by stop and onDestroy; prepareStream passes it to the player and to
     * the HDMediaView it builds.
     */
    private Context context;
    private ReplayPlayerListener replayPlayerListener;
    private DocListener docListener;
    private LiveRoomManager liveRoomManager;
    /**
     * Taken from the login response in handleLoginResult; connectSocket reconnects to this host,
     * and a failed reconnect reports it.
     */
    private String socketHost;
    /**
     * Set by stop and reset by start; timer ticks, posted document loads and onPlayUrlReady check
     * it, so work queued before stop does nothing afterwards. It is atomic because the timer
     * thread reads it.
     */
    private final AtomicBoolean isStopped = new AtomicBoolean(false);
    /**
     * Both are replaced on every startTimer and cancelled together by pauseTimer, so at most one
     * schedule is live at a time.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Bound to the main looper, so every runnable posted here, mostly listener callbacks, runs on
     * the UI thread in posting order; stop removes all pending posts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held by each timer tick, by handlePageList's play-time update and by the player and engine
     * teardown in stop and onDestroy, so a tick in progress finishes before those objects are
     * released.
     */
    private final Object lock = new Object();
    private DocEngine docEngine;
    private DataEngine dataEngine;
    /**
     * pageTracker and messageFilter are created per login in startLogin, while mediaTracker is
     * created only when media info arrives, so prepareStream stays idle until then.
     */
    private ReplayPageTracker pageTracker;
    private ReplayMediaTracker mediaTracker;
    private ReplayMessageFilter messageFilter;
    private DWLiveReplayListener replayListener;
    /**
     * Stamped at the start of startLogin so handleLoginResult can report how long login took.
     */
    private long loginStartTime;
    /**
     * Stored only by the deprecated setLoginParams and consumed by the no-argument startLogin.
     */
    private DWLiveReplayLoginListener loginListener;
    private ReplayLoginInfo loginInfo;
    /**
     * True when the login response's lag-retry flag is 0 and false for any other value; handed to
     * the player in prepareStream and restored to true by onDestroy.
     */
    private boolean allowBufferRetry = true;
    /**
     * Time of the last source-change attempt, successful or not; changeSource and
     * switchLineWithConfig refuse any call within 3000 ms of it.
     */
    private long lastChangeSourceTime = 0;
    /**
     * Counts timer ticks while documents are enabled; updatePlayTime(true) runs when it is 0 or a
     * multiple of 5, so with 200 ms ticks page data is refreshed about once a second.
     */
    private int docTickCount = 0;
    /**
     * Last whole second sent to the DocListener path; a smaller new value means the user sought
     * backwards, and updateDocTime then clears the document.
     */
    private long lastDocUpdateSecond = -1L;
    /**
     * Last whole second sent to DataEngine by updatePlayTime; a smaller value clears the DocEngine
     * drawing and the pending draw groups.
     */
    private long lastPlayTimeSecond = -1L;
    /**
     * Set by notifyLineInfo from the audio URL list; until then it is false, so changePlayMode
     * refuses audio mode.
     */
    private boolean hasAudioLine;
    /**
     * Set by notifyLineInfo from the media URL info; notifySourceChanged copies it to report
     * qualities after a source change.
     */
    private List<ReplayQualityinfo> qualityInfos;
    private List<ReplayLineInfo> lineInfos;
    /**
     * Stamped by connectSocket so the connection listener can report the connect time.
     */
    private long socketConnectStartTime;
    /**
     * A new engine is created on every successful login and released by stop and onDestroy; most
     * public playback calls log or return a default when it is null.
     */
    private PlayBackPlayEngine player;

    private ReplayManager() {
    }

    public static ReplayManager getInstance() {
        // Creates the manager on the first call and returns the same object afterwards.
        if (instance == null) {
            instance = new ReplayManager();
        }
        return instance;
    }

    /**
     * 检查当前登入状态
     *
     * @return true表示已登入，false表示未登入,需要重新登入
     */
    private boolean checkLogin(String tag) {
        // Login counts as done only when a DataEngine exists and holds a parsed login response;
        // the tag only labels the log line, and most public entry points throw
        // IllegalStateException when this returns false.
        if (dataEngine == null) {
            ELog.e(TAG, tag + "  error,please login first");
            return false;
        }
        if (dataEngine.getReplayLoginResponse() == null) {
            ELog.e(TAG, tag + " error,please login again");
            return false;
        }
        return true;
    }

    /**
     * 从指定位置重新开始回放，网络可用时同时重置文档
     *
     * @param seekPosition 开始播放的位置
     * @param autoBuffer   传给播放器的开始播放参数
     */
    @Override
    public void retryReplay(final long seekPosition, final boolean autoBuffer) {
        if (!checkLogin("retryReplay")) {
            throw new IllegalStateException("please login first");
        }
        ELog.i(TAG, "...retryReplay...: pos=" + seekPosition + " updateStream =" + autoBuffer);
        // Restarting the timer resumes stream preparation, document sync and message dispatch,
        // which the player's onError callback stops.
        startTimer();
        // The seek position is set before playback starts, both on the main thread; the document
        // webviews are reset only when the network is reported available.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setLastPosition(seekPosition);
                if (player != null) {
                    player.startPlayback(autoBuffer);
                }

                if (NetworkUtils.isNetworkAvailable()) {
                    if (docEngine != null) {
                        docEngine.doResetWebView();
                    }
                    if (docListener != null) {
                        docListener.doResetWebView();
                    }
                }
            }
        });
    }

    /**
     * seek，重新设定播放位置
     *
     * @param position 播放位置
     */
    @Override
    public void seekTo(int position) {
        // Forwards the position to the player unchanged; with no player the call is only logged.
        if (player != null) {
            player.seekTo(position);
        } else {
            ELog.e(TAG, "seekTo error,please login first");
        }
    }

    /**
     * 设置播放开始位置
     */
    @Override
    public void setLastPosition(long pos) {
        if (player != null) {
            player.setLastPosition(pos);
        } else {
            ELog.e(TAG, "setLastPosition error,please login first");
        }
    }

    /**
     * 设置文档视图
     */
    @Override
    public void setReplayDocView(DocView docView) {
        // Any previous DocEngine is replaced. The document load is posted so that it runs on the
        // main thread, and it is skipped if stop has run or startLogin has not yet created the
        // page tracker.
        docEngine = new DocEngine(docView);
        // 在主线程加载文档
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isStopped.get()) {
                    return;
                }
                if (pageTracker == null) {
                    return;
                }

                loadDocument();
            }
        });
    }

    /**
     * 设置视频类型
     */
    @Override
    public void setVideoType(final CCBasePlayer.VideoType videoType) {
        if (player != null) {
            player.setVideoType3(videoType);
        }
    }

    @Override
    public void setAntiRecordScreen(Activity activity) {
        // FLAG_SECURE makes Android block screenshots and screen recording for this activity's
        // window; a null activity is ignored.
        if (null != activity) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void setDocScaleType(DocView.ScaleType scaleType) {
        // The built-in DocEngine takes the view's own scale type, while the DocListener gets the
        // SDK enum: FIT_XY and CROP_CENTER map to themselves, and any other value, null included,
        // becomes CENTER_INSIDE.
        if (docEngine != null) {
            docEngine.setDocScaleType(scaleType);
        }
        if (docListener != null) {
            ScaleType sdkScaleType = ScaleType.CENTER_INSIDE;
            if (scaleType == DocView.ScaleType.FIT_XY) {
                sdkScaleType = ScaleType.FIT_XY;
            } else if (scaleType == DocView.ScaleType.CROP_CENTER) {
                sdkScaleType = ScaleType.CROP_CENTER;
            }
            docListener.setDocScaleType(sdkScaleType);
        }
    }

    /**
     * 保存渠道参数
     */
    @Override
    public void setChannel(int channel) {
        // Persists the channel under the "tpl" key through SPUtil.
        SPUtil.getInstance().put("tpl", channel);
    }

    @Override
    public boolean isEnableX5() {
        return DWLiveEngine.getInstance().isEnableX5();
    }

    /**
     * 设置速度
     */
    @Override
    public void setSpeed(float speed) {
        if (player != null) {
            player.setRate(speed);
        }
    }

    /**
     * 获取文档业务相关参数
     */
    @Override
    public DocBusinessInfo getDocUrlInfo() {
        // With no login response, watermark and file code stay empty strings; otherwise their
        // numeric values become strings by concatenation, for example 1 becomes "1".
        String watermark = "", filecode = "";
        CCReplayLoginInfo ccReplayLoginInfo;
        if (dataEngine == null || (ccReplayLoginInfo = dataEngine.getReplayLoginResponse()) == null) {
        } else {
            watermark = ccReplayLoginInfo.getWaterMark() + "";
            filecode = ccReplayLoginInfo.getFileProcess() + "";
        }
        String sessionId = "";
        if (getReplaySessionId() != null) {
            sessionId = getReplaySessionId();
        }

        // The display mode defaults to "1", and a room value of 0 is also sent as "1"; a room
        // value of 2 is sent as "2".
        String documentDisplayMode = "1";

        if (getRoomInfo() != null){
            documentDisplayMode = "" + getRoomInfo().getDocumentDisplayMode();
            // ===0的时候 ，sdk传1
            if ("0".equals(documentDisplayMode)){
                documentDisplayMode = "1";
            }
        }


        // The third argument is always an empty string; the viewer id comes from the login
        // response and may be null before login.
        return new DocBusinessInfo(userId, roomId, "", getViewerId(), recordId,
                watermark, filecode, sessionId, documentDisplayMode);

    }

    /**
     * 获取当前播放位置
     */
    @Override
    public long getCurrentPosition() {
        // Position, duration and speed all fall back to 0 when no player exists, so callers cannot
        // tell "no player" from a real zero.
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    /**
     * 获取当前视频时长
     */
    @Override
    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }


    /**
     * 获取播放速度
     */
    @Override
    public float getSpeed() {
        if (player != null) {
            return player.getRate();
        }
        return 0;
    }

    /**
     * 视频类型：true表示是视频，               false表示是音频
     */
    @Override
    public boolean isPlayVideo() {
        // False both when audio mode is active and when no player exists.
        return player != null
                && player.getPlayMode() == DWBasePlayer.PlayMode.VIDEO;
    }

    /**
     * 音频模式
     */
    @Override
    public void disableVideo() {
        // Only switches the player's mode; unlike changePlayMode it skips the 3 s throttle, the
        // position restart and the line and quality callbacks.
        if (player != null) {
            player.setPlayMode(DWBasePlayer.PlayMode.SOUND);
        }
    }

    @Override
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    /**
     * 获取回放的播放状态
     */
    @Override
    public CCBasePlayer.CCPlayerStatus getPlayStatus() {
        if (player != null) {
            return player.getPlayerStatus();
        }
        // IDLE is returned when there is no player, before login or after stop.
        return CCBasePlayer.CCPlayerStatus.IDLE;
    }

    /**
     * 切换线路
     *
     * @param num 线路索引
     */
    @Override
    public void changeLine(int num, final ReplayChangeSourceListener listener) {
        if (player == null) {
            ELog.e(TAG, "changeLine:player is null,please call setReplayPlayer(DWReplayPlayer player)");
            return;
        }
        // Keeps the current mode and quality and changes only the line index.
        changeSource(player.getPlayMode() == DWBasePlayer.PlayMode.VIDEO, player.getQuality
                (), num, listener);
    }

    /**
     * 切换清晰度 （视频模式）
     */
    @Override
    public void changeQuality(int quality, final ReplayChangeSourceListener listener) {
        if (player == null) {
            ELog.e(TAG, "changeQuality:player is null,please call setReplayPlayer(DWReplayPlayer player)");
            return;
        }

        // Quality applies to video only: in sound mode the listener gets -1 at once, and
        // lastChangeSourceTime is not touched.
        if (player.getPlayMode() == DWBasePlayer.PlayMode.SOUND) {
            if (listener != null) {
                listener.onChange(-1);
            }
            return;
        }
        // A quality change always requests video mode and keeps the current line index.
        changeSource(true, quality, player.getLineNum(), listener);
    }

    /**
     * 视频、纯音频模式切换
     */
    @Override
    public void changePlayMode(final PlayMode playMode, final ReplayChangeSourceListener listener) {
        if (player == null) {
            return;
        }

        // 模式为空，或没有音频线路却要切换到音频
        if (playMode == null || (!hasAudioLine && playMode == PlayMode.PLAY_MODE_TYEP_AUDIO)) {
            if (listener != null) {
                listener.onChange(-1);
            }
            return;
        }

        // Any mode other than PLAY_MODE_TYEP_VIDEO is treated as audio; quality and line index are
        // kept.
        boolean result = playMode == PlayMode.PLAY_MODE_TYEP_VIDEO;
        changeSource(result, player.getQuality(), player.getLineNum(), listener);
    }

    /**
     * Shared by changeLine, changeQuality and changePlayMode. The listener receives -2 when called
     * within 3000 ms of the last attempt, -1 when the player rejects the source, and 0 on success;
     * a call 2500 ms after the last one gets -2, and one 3001 ms later goes ahead.
     */
    private void changeSource(boolean isVideo, int quality, int position,
                              final ReplayChangeSourceListener listener) {
        if (player == null) {
            return;
        }

        if (System.currentTimeMillis() - lastChangeSourceTime <= 3000) {
            if (listener != null) {
                listener.onChange(-2);
            }
            return;
        }

        // Captured before the switch so notifySourceChanged can tell whether mode, quality or line
        // changed.
        DWBasePlayer.PlayMode lastPlayMode = player.getPlayMode();
        int lastQuality = player.getQuality();
        int lastLineNum = player.getLineNum();


        boolean isChangeSource = player.changePlaySource(
                (isVideo)
                        ? DWBasePlayer.PlayMode.VIDEO
                        : DWBasePlayer.PlayMode.SOUND,
                position, quality);
        // Stamped whether or not the switch succeeded, so a failed attempt also opens a new 3 s
        // window.
        lastChangeSourceTime = System.currentTimeMillis();
        if (isChangeSource) {
            // 从切换前的位置重新开始播放
            onPlayUrlReady(player.getCurrentPosition());
            if (docListener != null) {
                // The external document is told to reset its page before the listeners are
                // notified.
                docListener.onResetPage();
            }
            // 外部回调
            if (listener != null) {
                listener.onChange(0);
            }
            // 线路信息回调
            notifySourceChanged(lastPlayMode, lastQuality, lastLineNum);
        } else if (listener != null) {
            listener.onChange(-1);
        }
    }

    // notify the status after successfully changing the source
    private void notifySourceChanged(
            DWBasePlayer.PlayMode lastPlayMode, int lastQuality, int lastLineNum) {
        // Reads the field once into a local, so the checks and fetchReplayMedia below use one
        // engine object.
        DataEngine baseEngine = dataEngine;
        if (baseEngine == null) {
            return;
        }

        ReplayUrlInfo mediaInfo = baseEngine.fetchReplayMedia();
        if (replayListener == null || player == null || mediaInfo == null) {
            ELog.e(TAG, "changePlaySource handleCallback failed");
            return;
        }

        // qualityInfos is filled by notifyLineInfo; the copy is what gets handed to the listener.
        ArrayList<ReplayQualityinfo> infoArrayList = new ArrayList<>(qualityInfos);
        // Checked in order, so a mode change outranks a quality or line change: audio to video
        // reports qualities plus the video lines of the current quality, video to audio reports
        // only audio lines, a new quality reports both, and a new line alone reports the line list
        // of the current mode. In that last case lastQuality equals the current quality.
        if (player.getPlayMode() == DWBasePlayer.PlayMode.VIDEO && player.getPlayMode() != lastPlayMode) {
            // 从音频切换到视频，需要传递正确的清晰度信息
            replayListener.onHDReceivedVideoQuality(infoArrayList, ReplayQualityinfo.getReplayQualityInfo(infoArrayList,
                    player.getQuality
                            ()));
            replayListener.onHDReceivedVideoAudioLines(mediaInfo
                    .getReplayVideoLineInfoList(player.getQuality()), player.getLineNum());
        } else if (player.getPlayMode() == DWBasePlayer.PlayMode.SOUND && player.getPlayMode() != lastPlayMode) {
            replayListener.onHDReceivedVideoAudioLines(mediaInfo
                    .getReplayAudioLineInfoList(), player.getLineNum());
        } else if (lastQuality != player.getQuality()) {
            // 清晰度变化，线路信息需要匹配当前新的清晰度
            replayListener.onHDReceivedVideoQuality(infoArrayList, ReplayQualityinfo.getReplayQualityInfo(infoArrayList,
                    player.getQuality()));
            replayListener.onHDReceivedVideoAudioLines(mediaInfo
                    .getReplayVideoLineInfoList(player.getQuality()), player
                    .getLineNum());
        } else if (lastLineNum != player.getLineNum()) {
            // 线路变化
            if (player.getPlayMode() == DWBasePlayer.PlayMode.VIDEO) {
                replayListener.onHDReceivedVideoAudioLines(mediaInfo
                        .getReplayVideoLineInfoList(lastQuality), player.getLineNum());
            } else {
                replayListener.onHDReceivedVideoAudioLines(mediaInfo
                        .getReplayAudioLineInfoList(), player.getLineNum());
            }
        }
    }


    /**
     * 暂停回放
     */
    @Override
    public void pause() {
        // The timer stops first so no tick touches the player while it pauses; the socket manager
        // is released and dropped, and resume reconnects it.
        pauseTimer();

        if (player != null) {
            player.pause();
        }

        if (liveRoomManager != null) {
            liveRoomManager.release2();
            liveRoomManager = null;
        }
    }

    /**
     * 恢复回放
     */
    @Override
    public void resume() {
        // Unlike start, resume reconnects the socket and restarts the timer unconditionally, but
        // it restarts playback only from the PAUSEED state.
        if (!checkLogin("retryReplay")) {
            throw new IllegalStateException("please login first");
        }

        connectSocket();
        startTimer();
        if (player != null && player.getPlayerStatus() == CCBasePlayer.CCPlayerStatus.PAUSEED) {
            ELog.i(TAG, "replay resume");
            player.startPlayback(false);
        }
    }

    /**
     * 停止直播回放，释放资源
     */
    @Override
    public void stop() {
        // isStopped is set first so timer ticks and runnables already posted return early; the
        // timer is cancelled before the engines are released, and the player is stopped under the
        // lock so a running tick finishes first.
        docTickCount = 0;
        context = null;
        isStopped.set(true);

        // Unregistering ends the network and event messages that start subscribed to.
        if (CCEventBus.getDefault().isRegistered(this)) {
            CCEventBus.getDefault().unregister(this);
        }

        pauseTimer();
        if (dataEngine != null) {
            // The DataEngine object itself is kept, so getDataEngine and the id getters still
            // return it after stop.
            dataEngine.releaseReplay();
        }
        if (docListener != null) {
            docListener.onClientStop();
        }
        if (liveRoomManager != null) {
            liveRoomManager.release2();
            liveRoomManager = null;
        }
        if (mediaTracker != null) {
            mediaTracker = null;
        }

        // Drops every callback still queued on the main handler, such as pending message or page
        // posts.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        synchronized (lock) {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        }

        // Foreground listener removal and the stop report are wrapped so an exception there cannot
        // interrupt stop.
        try {
            ForegroundCallback.getInstance().removeListener(this.foregroundListener);
            ReportUtils.reportStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁回放，上传日志并释放全部资源
     */
    @Override
    public void onDestroy() {
        ELog.d(TAG, "onDestroy...");
        // stop runs only if it has not already, so calling stop and then onDestroy does not repeat
        // it.
        if (!isStopped.get()) {
            stop();
        }
        String viewerId = getViewerId();
        // The log upload and destroy report need all three ids; the viewer id needs a login
        // response, so they happen only after a successful login.
        if (userId != null && roomId != null && viewerId != null) {
            ELog.uploadLogFile(userId, roomId, viewerId);
            ReportUtils.reportDestroy();
        }
        context = null;
        IOThreadPoolManager.getInstance().destroy();
        // Under the lock the player, DocEngine, listeners, DataEngine and trackers are dropped, so
        // any later use needs a new startLogin and document view.
        synchronized (lock) {
            if (player != null) {
                player.release();
                player = null;
            }
            if (docEngine != null) {
                docEngine.release();
                docEngine = null;
            }
            if (docListener != null) {
                docListener.onClientDestroy();
            }
            if (replayListener != null) {
                replayListener = null;
            }
            if (dataEngine != null) {
                dataEngine.releaseReplay();
                dataEngine = null;
            }
            if (pageTracker != null) {
                pageTracker = null;
            }
            if (mediaTracker != null) {
                mediaTracker = null;
            }
            // Restored to its default for the next session; the ids from startLogin are left as
            // they are.
            allowBufferRetry = true;
        }
    }

    /**
     * 设置视频的返回状态及监听
     */
    @Override
    public void setReplayPlayerListener(ReplayPlayerListener replayPlayerListener) {
        this.replayPlayerListener = replayPlayerListener;
    }

    /**
     * 设置直播视频的监听
     */
    @Override
    public void setReplayListener(DWLiveReplayListener listener) {
        replayListener = listener;
    }

    @Override
    public void setDocListener(DocListener docListener) {
        this.docListener = docListener;
    }

    @Override
    public void changeDocBackgroundColor(String color) {
        // Both document paths are kept in step: the built-in DocEngine and the external
        // DocListener each receive the call when present.
        if (docEngine != null) {
            docEngine.doSetWebViewBackground(color);
        }

        if (docListener != null) {
            docListener.doSetWebViewBackground(color);
        }
    }


    @Override
    public void onDocPageChange(final String docId, final String docName, final int width, final int
            height, final int pageNum, final int totalPage) {
        // Relays a page change to the replay listener on the main thread, whatever thread reports
        // it.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (replayListener != null) {
                    replayListener.onPageChange(docId, docName, width, height, pageNum, totalPage);
                }
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChange(ItemV1 eventItem) {
        // CCEventBus delivers this on the main thread once start has registered the manager; after
        // stop it does nothing, otherwise both document paths reset their webviews.
        if (isStopped.get()) {
            return;
        }

        ELog.i(TAG, "receive network connect");

        if (docEngine != null) {
            docEngine.doResetWebView();
        }

        if (docListener != null) {
            docListener.doResetWebView();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(Item eventItem) {
        // Any Item event makes the DataEngine reset its page state.
        if (dataEngine != null) {
            dataEngine.resetPage();
        }
    }

    /**
     * 刷新文档
     */
    @Override
    public void docLoadingReset() {
        // Resets document loading on both the DocEngine and the DocListener when each is present.
        if (docEngine != null) {
            docEngine.doResetDPLoading();
        }

        if (docListener != null) {
            docListener.doResetDPLoading();
        }
    }

    @Override
    public DataEngine getDataEngine() {
        // Null before the first login and after onDestroy.
        return dataEngine;
    }

    /**
     * 播放视频前的初始化
     *
     * @param appContext android 的context
     */
    @Override
    public void start(Context appContext) {
        // checkLogin throws here, so the null checks below are reached only with a logged-in
        // engine.
        if (!checkLogin("retryReplay")) {
            throw new IllegalStateException("please login first");
        }
        // start must be called on the main thread; the check comes before any state is changed.
        DocEnvironment.assertMainThread();
        if (replayListener == null) {
            ELog.w(TAG, "DWLiveListener is not set,qa and chat will not be available");
        }
        if (dataEngine == null) {
            ELog.e(TAG, "Not log in,please log in first");
            return;
        }
        CCReplayLoginInfo info = dataEngine.getReplayLoginResponse();
        if (info == null) {
            ELog.e(TAG, "start error,please login first");
            return;
        }
        if (appContext == null) {
            ELog.e(TAG, "context is null");
            return;
        }
        context = appContext;

        //调用eventbus注册
        if (!CCEventBus.getDefault().isRegistered(this)) {
            CCEventBus.getDefault().register(this);
        }

        // Cleared before anything else so that timer ticks and posted work started below are not
        // skipped.
        isStopped.set(false);
        // A player that is already playing returns here, before the socket is reconnected.
        if (player != null && player.isPlaying()) {
            ELog.i(TAG, "replay is playing");
            return;
        }

        // The socket connects before both branches, so a paused player resumes with its timer and
        // no new data requests.
        connectSocket();
        if (player != null && player.isPaused()) {
            ELog.i(TAG, "replay resume");
            startTimer();
            player.startPlayback(false);
            return;
        }

        ELog.d(TAG, "DWLiveReplay start...");
        // Full load path: the media, dot and metadata requests go out, and their callbacks start
        // the timer and stream preparation.
        requestReplayData();

        // Foreground tracking and the start report are wrapped so that their failure does not
        // break start.
        try {
            ForegroundCallback.getInstance().addListener(foregroundListener);
            ReportUtils.reportStart(1, userId, roomId, recordId, getViewerId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 已废弃，不做任何处理
     */
    @Deprecated
    public void setErrorListener(ReplayErrorListener listener) {
    }

    /**
     * 设置登录的监听和登录信息
     */
    @Deprecated
    public void setLoginParams(DWLiveReplayLoginListener listener, ReplayLoginInfo info) {
        // Stores the pair for the no-argument startLogin, which throws if either is null.
        loginListener = listener;
        loginInfo = info;
    }

    /**
     * 校验登录信息，获取播放信息
     */
    @Deprecated
    public void startLogin() {
        // setLoginParams must have been called first, otherwise requireNonNull fails with these
        // messages.
        ObjectHelper.requireNonNull(loginListener, "replayLoginListener can't be null");
        ObjectHelper.requireNonNull(loginInfo, "replayLoginInfo can't be null");
        startLogin(loginInfo, loginListener);
    }

    /**
     * Returns "" when there is no DataEngine but null when the engine has no login info; callers
     * pass it only to reports and the player.
     */
    private String getLoginRoomId() {
        if (dataEngine == null) {
            return "";
        }

        ReplayLoginInfo info = dataEngine.getReplayLoginInfo();
        if (info == null) {
            return null;
        }

        return info.getRoomId();
    }

    /**
     * Same as getLoginRoomId, for the user id.
     */
    private String getLoginUserId() {
        if (dataEngine == null) {
            return "";
        }

        ReplayLoginInfo info = dataEngine.getReplayLoginInfo();
        if (info == null) {
            return null;
        }

        return info.getUserId();
    }

    /**
     * Returns null in both the no-engine and the no-info case.
     */
    private String getLoginRecordId() {
        if (dataEngine == null) {
            return null;
        }
        ReplayLoginInfo info = dataEngine.getReplayLoginInfo();
        if (info == null) {
            return null;
        }

        return info.getRecordId();
    }

    private String getViewerId() {
        // Null when not logged in, when the response is missing or when the response has no
        // viewer.
        if (dataEngine != null) {
            CCReplayLoginInfo info = dataEngine.getReplayLoginResponse();
            if (info == null) {
                return null;
            }
            Viewer viewer = info.getViewer();
            if (viewer == null) {
                return null;
            }
            return viewer.getId();
        }

        return null;
    }

    private String getReplaySessionId() {
        // Session id from the login response, or null before login.
        if (dataEngine != null) {
            CCReplayLoginInfo info = dataEngine.getReplayLoginResponse();
            if (info == null) {
                return null;
            }
            return info.getSessionId();
        }
        return null;
    }

    /**
     * @return 直播回放模式
     */
    @Override
    public SceneType getSceneType() {
        return SceneType.REPLAY;
    }

    /**
     * 获取房间信息
     */
    @Override
    public RoomInfo getRoomInfo() {
        // Like the info getters below, returns null rather than throwing when not logged in.
        if (dataEngine == null) {
            return null;
        }
        CCReplayLoginInfo info = dataEngine.getReplayLoginResponse();
        if (info == null) {
            return null;
        }
        return info.getRoomInfo();
    }

    /**
     * 获取录制信息
     *
     * @return recordInfo
     */
    @Override
    public RecordInfo getRecordInfo() {
        if (dataEngine == null) {
            return null;
        }
        CCReplayLoginInfo info = dataEngine.getReplayLoginResponse();
        if (info == null) {
            return null;
        }
        return info.getRecordInfo();
    }

    /**
     * 获取房间的录制信息
     *
     * @return recordInfo
     */
    @Override
    public RecordInfo getRoomRecordInfo() {
        // The record info attached to the room, as opposed to the top-level record info that
        // getRecordInfo returns.
        RoomInfo info = getRoomInfo();
        if (info != null) {
            return info.getRecordInfo();
        }
        return null;
    }

    /**
     * 回放直播信息
     *
     * @return ReplayLiveInfo
     */
    @Override
    public ReplayLiveInfo getReplayLiveInfo() {
        if (dataEngine == null) {
            return null;
        }
        CCReplayLoginInfo info = dataEngine.getReplayLoginResponse();
        if (info == null) {
            return null;
        }
        return info.getReplayLiveInfo();
    }

    /**
     * 模板信息
     *
     * @return TemplateInfo
     */
    @Override
    public TemplateInfo getTemplateInfo() {
        // Unlike the other getters, logs an error before returning null; the isChatEnabled,
        // isQaEnabled and isDocEnabled checks read the template from here.
        if (dataEngine == null) {
            ELog.e(TAG, "method call error,please login first");
            return null;
        }
        CCReplayLoginInfo info = dataEngine.getReplayLoginResponse();
        if (info == null) {
            ELog.e(TAG, "method call error,please login again");
            return null;
        }
        return info.getTemplateInfo();
    }

    /**
     * 观看者信息
     */
    @Override
    public Viewer getViewer() {
        if (dataEngine == null) {
            return null;
        }
        CCReplayLoginInfo info = dataEngine.getReplayLoginResponse();
        if (info == null) {
            return null;
        }
        return info.getViewer();
    }

    @Override
    public void startLogin(ReplayLoginInfo replayLoginInfo,
                           final DWLiveReplayLoginListener dwReplayLoginListener) {
        // Stamped before validation so the reported login time covers the whole call.
        loginStartTime = System.currentTimeMillis();

        ObjectHelper.requireNonNull(dwReplayLoginListener, "replayLoginListener can't be null");
        ObjectHelper.requireNonNull(replayLoginInfo, "replayLoginInfo can't be null");

        // Empty ids are only logged; login still proceeds with them.
        if (TextUtils.isEmpty(replayLoginInfo.getRoomId()) || TextUtils.isEmpty(replayLoginInfo.getUserId())) {
            ELog.e(TAG, "roomId or userId is empty...");
        }

        if (TextUtils.isEmpty(replayLoginInfo.getLiveId()) && TextUtils.isEmpty(replayLoginInfo.getRecordId())) {
            ELog.e(TAG, "liveId and recordId is empty...");
        }

        // The ids are stored before the request, so they hold the new values even if login fails.
        userId = replayLoginInfo.getUserId();
        roomId = replayLoginInfo.getRoomId();
        liveId = replayLoginInfo.getLiveId();
        recordId = replayLoginInfo.getRecordId();

        Context appContext = DWLiveEngine.getInstance().getContext();
        // DWLiveEngine must have been initialised with a context before login.
        ObjectHelper.requireNonNull(appContext, "DWLiveEngine Context not init");
        ReportUtils.setRecordId(recordId);
        // Any previous engine is released, and a fresh DataEngine, page tracker and message filter
        // are built for each login, so state from an earlier session is not reused.
        if (dataEngine != null) {
            dataEngine.releaseReplay();
        }
        dataEngine = new DataEngine();
        pageTracker = new ReplayPageTracker();
        messageFilter = new ReplayMessageFilter();
        dataEngine.replayPrepare(appContext, replayLoginInfo);
        // The login result arrives asynchronously through this callback.
        dataEngine.doLogin(new DataEngine.Callback<DataEngine.Response>() {
            @Override
            public void onResult(DataEngine.Response response) {
                handleLoginResult(response, dwReplayLoginListener);
            }
        });
    }

    private void handleLoginResult(DataEngine.Response response,
                                   DWLiveReplayLoginListener dwReplayLoginListener) {
        // On success with no parsed login info, neither a login nor an exception callback is made.
        if (response.isSuccess) {
            CCReplayLoginInfo info = dataEngine.getReplayLoginResponse();
            if (info != null) {
                ReportUtils.reportLogin(1, getLoginRecordId(), userId, getViewerId());
                // Report set-up is wrapped so that a report failure cannot block the login
                // callbacks below.
                try {
                    ReportUtils.initReport();
                    ReportUtils.setReportParams(roomId, "", recordId, "1",
                            dataEngine.getReplayLoginResponse().getSessionId(), userId, getViewerId());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                long time = System.currentTimeMillis() - loginStartTime;

                ReportUtils.reportLoginResult(1, roomId, userId, getViewerId(), 200, time, "success", "");

                socketHost = info.getSocketHost();
                // A lag-retry flag of 0 gives true, and any other value such as 1 gives false.
                allowBufferRetry = info.getNoReplayPlayerLagRetry() == 0;

                // The old player is released and a fresh one bound to playBackListener is created,
                // so a player exists only after a successful login.
                if (player != null) {
                    player.release();
                }
                player = new PlayBackPlayEngine();
                player.initStatsReporter();
                player.setListener(playBackListener);
                ELog.i(TAG, "login success, data parse finished");
                // All three onLogin overloads are called in sequence, so a listener that
                // implements several of them receives several calls.
                dwReplayLoginListener.onLogin(info.getTemplateInfo());
                dwReplayLoginListener.onLogin(info.getTemplateInfo(), info.getViewer() == null ? null : info.getViewer().getMarquee());
                dwReplayLoginListener.onLogin(info.getTemplateInfo(), info.getViewer());
            }
        } else {
            // A code of -1 skips the failure report, but the listener still gets LOGIN_FAILED; the
            // message reads msg(code), for example "denied(3)".
            if (response.code != -1) {
                ReportUtils.reportLoginFailed(1, getLoginRoomId(), getLoginUserId(), 400, response.msg + "(" +
                        response.code + ")");
            }
            dwReplayLoginListener.onException(new DWLiveException(ErrorCode.LOGIN_FAILED, response
                    .msg + "(" + response.code + ")"));
        }
    }

    /**
     * Used after a successful source change: sets the restart position and starts playback, unless
     * stop has run.
     */
    private void onPlayUrlReady(long lastPosition) {
        if (isStopped.get()) {
            return;
        }

        ELog.i(TAG, "onPrepareSuccess  get play url success");
        if (player != null) {
            player.setLastPosition(lastPosition);
            player.startPlayback(false);
        }
    }

    /**
     * Returns true and posts GET_PLAY_URL_FAILED to the listener when there is no usable URL info,
     * so the caller can stop preparing the stream.
     */
    private boolean handleMissingPlayUrl(ReplayUrlInfo playUrl) {
        if (playUrl == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (replayListener != null) {
                        replayListener.onException(new DWLiveException(ErrorCode.GET_PLAY_URL_FAILED,
                                "get play url failed"));
                    }
                }
            });
            return true;
        }
        return false;
    }

    private boolean isChatEnabled() {
        TemplateInfo templateInfo = getTemplateInfo();
        if (templateInfo == null) {
            return false;
        }

        return templateInfo.hasChat();
    }

    private boolean isQaEnabled() {
        TemplateInfo templateInfo = getTemplateInfo();
        if (templateInfo == null) {
            return false;
        }

        return templateInfo.hasQa();
    }

    private boolean isDocEnabled() {
        // Checked on every timer tick; with no template, document sync is skipped entirely.
        TemplateInfo templateInfo = getTemplateInfo();
        if (templateInfo == null) {
            return false;
        }

        return templateInfo.hasDoc();
    }

    private void connectSocket() {
        // The reconnect count and start time are reset so the connect report covers only this
        // attempt.
        reconnectCount = 0;
        socketConnectStartTime = System.currentTimeMillis();
        try {
            // pause and stop null this field, so each reconnect after them fetches the
            // LiveRoomManager instance again.
            if (null == liveRoomManager) {
                liveRoomManager = LiveRoomManager.getInstance();
            }
            liveRoomManager.reconnect(socketHost);
            liveRoomManager.setConnectionListener(connectionListener);
        } catch (Exception e) {
            // Any exception from the socket set-up reaches the listener as CONNECT_SERVICE_FAILED.
            if (replayListener != null) {
                replayListener.onException(new DWLiveException(ErrorCode.CONNECT_SERVICE_FAILED, "init socket failed"));
            }
        }
    }

    private void loadDocument() {
        // 如果没登录，则返回
        if (!checkLogin("loadDp")) {
            return;
        }

        if (docEngine == null) {
            ELog.e(TAG, "loadDoc:docView is not set,Doc will not available");
            return;
        }
        CCReplayLoginInfo info = dataEngine.getReplayLoginResponse();
        if (info == null) {
            ELog.e(TAG, "Not log in,please log in first");
            return;
        }
        RoomInfo roomInfo = info.getRoomInfo();

        ReplayLoginInfo replayLoginInfo = dataEngine.getReplayLoginInfo();
        // The URL is built from the login response's watermark, file process and session id, the
        // ids stored by startLogin, and the room's display mode.
        String docUrl = DocUtils.getReplayDocUrl(info.getWaterMark(), info.getFileProcess(),
                info.getSessionId(), userId, roomId,
                roomInfo.getDocumentDisplayMode(), replayLoginInfo.getRecordId());
        // The load callbacks recover on their own: a failed load resets document loading, and a
        // timeout is reported and resets the webview.
        docEngine.prepare(DWPlayScene.REPLAY, docUrl, 5, new IDocInitEvent() {
            @Override
            public void onDpLoadSuccess() {
            }

            @Override
            public void onInitSuccess() {
                ReportUtils.reportDocInitSuccess();
            }

            @Override
            public void onDpLoadFailed() {
                if (null != docEngine) {
                    docEngine.doResetDPLoading();
                }
            }

            @Override
            public void onTimeOut() {
                ReportUtils.reportDocTimeout();
                if (docEngine != null) {
                    docEngine.doResetWebView();
                }
            }
        });
    }


    private ReplayUrlInfo getPlayUrlInfo() {
        // Returns null both when no media info exists and when it has neither audio nor video
        // URLs; 0 audio and 2 video URLs still return the info.
        ReplayUrlInfo urlInfo = dataEngine.fetchReplayMedia();
        boolean noUrls = urlInfo != null
                && urlInfo.audioUrls.size() == 0
                && urlInfo.videoUrls.size() == 0;
        if (urlInfo != null && !noUrls) {
            return urlInfo;
        }
        ELog.e(TAG, "getPlayUrlInfo failed\uff0cplease login again");
        return null;
    }

    private void startTimer() {
        // pauseTimer runs first, so calling this repeatedly never leaves two timers running.
        ELog.e(TAG, "开启定时器");
        pauseTimer();

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (isStopped.get()) {
                    return;
                }
                onTimerTick();
            }
        };
        // First tick after 800 ms, then every 200 ms on the Timer's own thread, not the main
        // thread.
        timer.schedule(timerTask, 800, 200);
    }

    private void pauseTimer() {
        // Can be called repeatedly; it cancels and clears whatever exists.
        ELog.e(TAG, "关闭定时器");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void onTimerTick() {
        // All tick work runs under the lock, so stop and onDestroy cannot release the player or
        // engines in the middle of it.
        synchronized (lock) {
            // A failed stream preparation is only logged, so document sync and message dispatch
            // still run on this tick.
            try {
                prepareStream();
            } catch (Exception e) {
                ELog.loge("CCReplayManager",
                        "updateTime",
                        new String[]{"tag_new_log"}, "1-1" + "//?e=" + e.getMessage());
                e.printStackTrace();
            }
            if (isDocEnabled()) {
                // Count trace: at 0 it updates, resets to 0 and increments to 1; ticks 1 to 4
                // skip; at 5 it updates, resets and becomes 1 again, so one update per five ticks,
                // about 1000 ms.
                if (docTickCount == 0 || docTickCount % 5 == 0) {
                    docTickCount = 0;
                    updatePlayTime(true);
                }

                // Only one timestamp group is drawn per tick, so a burst of 10 groups is spread
                // over 10 ticks, about 2 s.
                if (docEngine != null && drawDataQueue.size() > 0) {
                    List<ReplayDrawData> remove = drawDataQueue.remove(0);
                    String s = ReplayDrawData.listToJsonString(remove);
                    docEngine.doDraw(s);
                }
                docTickCount++;

                // The DocListener path gets the position on every tick, not every fifth.
                updateDocTime();
            }

            dispatchMessages();
        }
    }

    private void prepareStream() {
        // Runs only once media info is fetched, a player exists and the media tracker says the
        // stream should be prepared; otherwise the tick skips it.
        if (mediaTracker == null || dataEngine == null || player == null || !dataEngine.isMediaFetched()
                || !mediaTracker.shouldPrepareStream()) {
            return;
        }

        ReplayUrlInfo playUrl = getPlayUrlInfo();
        if (handleMissingPlayUrl(playUrl)) {
            return;
        }

        // The player gets the context, ids, URLs and retry flag before playback starts.
        player.setContext(context);
        player.setPlayInfo(getLoginRoomId(), getLoginUserId(), getLoginRecordId(), "",
                getViewerId());
        player.setUrlInfo(playUrl);

        player.setAllowBufferRetry(allowBufferRetry);
        player.startPlayback(false);


        if (replayListener != null) {
            final PlayBackPlayEngine streamPlayer = player;
            // The player is captured in a local so the posted view set-up uses the same engine
            // even if the field changes before it runs.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    final HDMediaView mediaView = new HDMediaView(context);
                    // An Android view may have only one parent, so the texture view is detached
                    // from any earlier container before it is added to the new media view.
                    if (streamPlayer.getPlayer() != null && streamPlayer.getPlayer()
                            .getTextureView() != null && streamPlayer.getPlayer().getTextureView().getParent() !=
                            null
                            && streamPlayer.getPlayer().getTextureView().getParent() instanceof ViewGroup) {
                        ((ViewGroup) streamPlayer.getPlayer().getTextureView().getParent()).removeView(streamPlayer.getPlayer()
                                .getTextureView());
                    }
                    mediaView.addView(streamPlayer.getPlayer().getTextureView());

                    // The logo is added only when the DataEngine has one.
                    if (dataEngine != null && dataEngine.fetchVideoLogo() != null) {
                        mediaView.addLogo(dataEngine.fetchVideoLogo().getImg(), dataEngine.fetchVideoLogo().getPosition());
                    }
                    replayListener.onPlayBackStreamViewPrepared(mediaView);
                }
            });
        }
        // All of these are posted to the same handler, so the listener sees the stream view, the
        // line counts, the line info and then onInitFinished, in that order.
        notifyLineCount(playUrl);
        notifyLineInfo(playUrl);

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (replayListener != null) {
                    replayListener.onInitFinished();
                }
            }
        });
    }

    private void notifyLineInfo(final ReplayUrlInfo urlInfo) {
        // 在主线程回调
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (replayListener == null) {
                    return;
                }

                // Computed here on the main thread; changePlayMode refuses audio until this shows
                // audio URLs.
                hasAudioLine = urlInfo.audioUrls != null && urlInfo.audioUrls.size() > 0;
                // 是否有音频线路
                Audio audio = hasAudioLine ? Audio.HAVE_AUDIO_LINE_TURE :
                        Audio.HAVE_AUDIO_LINE_FALSE;
                replayListener.onHDAudioMode(audio);

                qualityInfos = urlInfo.getQualityInfList();
                // In video mode the first quality is reported as the current one along with its
                // lines; in sound mode the audio lines are used. The listener always gets index 0,
                // and with no qualities lineInfos keeps its previous value.
                if (player.getPlayMode() == DWBasePlayer.PlayMode.VIDEO) {
                    if (qualityInfos.size() > 0) {
                        // 拿到清晰度质量
                        ReplayQualityinfo qualityinfo = qualityInfos.get(0);
                        replayListener.onHDReceivedVideoQuality(qualityInfos, qualityinfo);
                        // 进一步拿到线路数组
                        lineInfos = urlInfo.getReplayVideoLineInfoList(qualityinfo.getQuality());
                    }
                } else {
                    lineInfos = urlInfo.getReplayAudioLineInfoList();
                }
                replayListener.onHDReceivedVideoAudioLines(lineInfos, 0);
            }
        });
    }


    private void notifyLineCount(final ReplayUrlInfo urlInfo) {
        // 在主线程回调
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (replayListener == null) {
                    return;
                }

                ArrayList<ReplayLineParams> video = new ArrayList<>();
                List<ReplayLineParams> audio = new ArrayList<>();
                int videoCount = 0, audioCount = 0;
                // Only the URL count of the first entry the map iterates is used; for qualities
                // with 3 and 2 URLs, whichever comes first decides.
                if (urlInfo.videoUrls.size() > 0) {
                    // 只取第一个清晰度的线路数
                    for (Map.Entry<Integer, ReplayUrlInfo.ReplayVideo> entry : urlInfo.videoUrls.entrySet()) {
                        videoCount = entry.getValue().getUrls().size();
                        break;
                    }
                }
                audioCount = urlInfo.audioUrls.size();
                // The audio list holds one ReplayLineParams built from the audio URL count, and
                // the video list passed on is always empty.
                ReplayLineParams params = new ReplayLineParams(audioCount);
                audio.add(params);
                replayListener.numberOfReceivedLines(videoCount);
                replayListener.numberOfReceivedLinesWithVideoAndAudio(video, audio);
            }
        });
    }

    private void requestReplayData() {
        // The external-doc mode must be chosen before the requests are sent, so a DocListener has
        // to be set before start.
        if (docListener != null) {
            dataEngine.setUseDocSdk();
        }
        // The three requests are sent one after another without waiting; each callback handles its
        // own result independently.
        dataEngine.doFetchMediaInfo(new DataEngine.Callback<DataEngine.Response>() {
            @Override
            public void onResult(DataEngine.Response response) {
                handleMediaInfo(response);
            }
        }, null);

        dataEngine.doFetchDotInfo(new DataEngine.Callback<DataEngine.Response>() {
            @Override
            public void onResult(DataEngine.Response response) {
                handleDotList(response);
            }
        }, null);

        final long startTime = System.currentTimeMillis();
        dataEngine.configureContentData(new DataEngine.Callback<DataEngine.Response>() {
            @Override
            public void onResult(DataEngine.Response response) {
                // Only type 6 responses report metadata timing; every response then goes to
                // handleMetaDataEvent.
                if (null != response && response.type == 6) {
                    ReportUtils.reportMetaData(response.code, response.msg,
                            System.currentTimeMillis() - startTime);
                }
                handleMetaDataEvent(response);
            }
        });
    }

    private void handlePageList(DataEngine.Response response) {
        // On success the page data is synced with currentPlaying false, so the position is used
        // even while paused; this takes the lock the timer uses.
        if (response.isSuccess) {
            synchronized (lock) {
                updatePlayTime(false);
            }
        } else {
            // A failed page list is reported only when the template has documents.
            if (isDocEnabled()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (replayListener != null) {
                            replayListener.onException(new DWLiveException(ErrorCode.DOC_PAGE_INFO_FAILED,
                                    "get page list fail"));
                        }
                    }
                });
            }
        }
    }

    private void handleMetaDataEvent(final DataEngine.Response response) {
        if (response == null) {
            return;
        }
        // Type 65 goes to handlePageList and type 6 to handleAllMetaData; any other type reaches
        // the listener only when it failed, with the type in the message.
        if (response.type == 65) {
            handlePageList(response);
        } else if (response.type == 6) {
            handleAllMetaData(response);
        } else {
            if (!response.isSuccess) {
                ELog.e(TAG, "handleMetaDataEvent:type:" + response.type + ",msg:" + response.msg);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (replayListener != null) {
                            replayListener.onException(new DWLiveException(ErrorCode.GET_META_DATA_FAILED, "metadata " +
                                    "request failed:" + response.type));
                        }
                    }
                });
            }
        }
    }

    private void handleAllMetaData(DataEngine.Response response) {
        if (response == null) {
            return;
        }
        // onDataPrepared fires only on success; a failure is only logged.
        if (response.isSuccess) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (replayListener != null) {
                        replayListener.onDataPrepared();
                    }
                }
            });
        } else {
            ELog.e(TAG, "handleAllMetaDataEvent:" + response.type);
        }
    }

    private void handleMediaInfo(DataEngine.Response response) {
        // The tracker is created before the timer starts, so the first tick can already prepare
        // the stream; the listener is called directly on the callback's thread, not posted.
        if (response.isSuccess) {
            mediaTracker = new ReplayMediaTracker();
            startTimer();
            if (replayListener != null) {
                replayListener.onMediaInfoPrepared();
                replayListener.onTrialDuration(dataEngine.fetchReplayMedia().getTrialDuration());
            }
        } else {
            ReportUtils.reportMediaInfoFailed(1, roomId, userId, getViewerId(), liveId, 400, "", 0, 0,
                    response.msg);
            if (replayListener != null) {
                replayListener.onException(new DWLiveException(ErrorCode.GET_PLAY_URL_FAILED, "request media info " +
                        "failed"));
            }
        }
    }

    private void handleDotList(DataEngine.Response response) {
        // A failed dot request, a missing engine, missing data or a missing listener all end
        // without a callback.
        if (response.isSuccess) {
            if (dataEngine == null) {
                return;
            }

            CCReplayDotListData data = dataEngine.fetchReplayDotInfo();
            if (data == null) {
                return;
            }

            if (replayListener == null) {
                return;
            }

            replayListener.onHDReplayDotList(data.getList());
        }
    }

    @Deprecated
    public void switchLine(int line, final ReplayLineSwitchListener listener) {
        // Always requests audio mode, since disableVideo is set, with the given line index.
        ReplayLineConfig config = new ReplayLineConfig();
        config.setDisableVideo(true);
        config.setReplayLineConfig(new ReplayLineParams(line));
        switchLineWithConfig(config, listener);
    }

    @Deprecated
    public void switchLineWithConfig(ReplayLineConfig config, final ReplayLineSwitchListener listener) {
        // Shares the 3 s throttle and lastChangeSourceTime with changeSource, but reports the line
        // number; with no player, no callback is made.
        if (System.currentTimeMillis() - lastChangeSourceTime <= 3000) {
            if (listener != null) {
                listener.onChangeLine(-2, config.getReplayLineConfig().getLineNum());
            }
            return;
        }


        if (player != null) {
            ReplayLineParams lineParams = config.getReplayLineConfig();
            boolean success = player.changePlaySource(config.isDisableVideo() ? DWBasePlayer
                            .PlayMode.SOUND :
                            DWBasePlayer.PlayMode.VIDEO, lineParams.getLineNum(),
                    lineParams.getQuality());
            lastChangeSourceTime = System.currentTimeMillis();
            // Unlike changeSource, success neither resets the external document page nor sends the
            // line and quality callbacks.
            if (success) {
                onPlayUrlReady(player.getCurrentPosition());
                if (listener != null) {
                    listener.onChangeLine(0, config.getReplayLineConfig().getLineNum());
                }
            } else if (listener != null) {
                listener.onChangeLine(-1, config.getReplayLineConfig().getLineNum());
            }
        }
    }

    private void dispatchMessages() {
        if (dataEngine == null) {
            return;
        }

        // Nothing is dispatched until the metadata has been fetched.
        if (!dataEngine.isMetaDataFetched()) {
            return;
        }

        // The filter decides per tick whether each message kind goes out; the messages are fetched
        // on the timer thread and delivered on the main thread.
        if (messageFilter.shouldDispatchBroadCast()) {
            final ArrayList<ReplayBroadCastMsg> broadCastMsgs = dataEngine
                    .fetchReplayBroadCastMsgsForUser();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (replayListener == null) {
                        return;
                    }
                    replayListener.onBroadCastMessage(broadCastMsgs);
                }
            });
        }

        if (messageFilter.shouldDispatchChat()) {
            final TreeSet<ReplayChatMsg> chatMsgs = dataEngine.fetchReplayChatMsgsForUser();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (replayListener == null) {
                        return;
                    }
                    replayListener.onChatMessage(chatMsgs);
                }
            });
        }

        if (messageFilter.shouldDispatchQa()) {
            final TreeSet<ReplayQAMsg> qaMsgs = dataEngine.fetchReplayQaMsgForUser();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (replayListener == null) {
                        return;
                    }
                    replayListener.onQuestionAnswer(qaMsgs);
                }
            });
        }
    }

    private void updateDocTime() {
        if (docListener != null && player != null) {
            // Milliseconds are cut to whole seconds: a position of 65400 ms gives 65, and if the
            // last value was 70 the backward seek clears the document before the full 65400 is
            // sent.
            long secs = player.getCurrentPosition() / 1000;
            if (lastDocUpdateSecond > secs) {
                ELog.i(TAG, "seek front clearDrawInfo");
                docListener.doClearDoc();
            }
            lastDocUpdateSecond = secs;
            long currentPosition = player.getCurrentPosition();
            docListener.onDocUpdate(currentPosition);
        }
    }

    private void updatePlayTime(boolean currentPlaying) {
        // Requires a DocEngine, so the external DocListener alone never drives this path.
        if (pageTracker == null || dataEngine == null || docEngine == null) {
            return;
        }

        // When the page tracker asks, the document is loaded on the main thread and the page list
        // is sent to the listener.
        if (pageTracker.shouldLoadDoc()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isStopped.get()) {
                        return;
                    }
                    loadDocument();

                    if (replayListener != null) {
                        CCReplayLoginInfo info = dataEngine.getReplayLoginResponse();
                        if (info == null) {
                            return;
                        }
                        ReplayPageRequest request = new ReplayPageRequest(
                                info.getWaterMark(),
                                info.getSessionId(),
                                userId,
                                roomId);
                        ArrayList<ReplayPageInfo> pageArray = dataEngine.fetchReplayPagesListForUser(request);
                        replayListener.onPageInfoList(pageArray);
                    }
                }
            });
        }

        long currentPlayTime;
        // The timer path skips while the player is not playing; the page-list path syncs
        // regardless.
        if (currentPlaying) {
            if (player == null || !player.isPlaying()) {
                return;
            }
            currentPlayTime = player.getCurrentPosition() / 1000;
        } else {
            currentPlayTime = player.getCurrentPosition() / 1000;
        }

        // A backward jump clears the drawing and the queued draw groups so strokes from later in
        // the session are not shown; for example, going from 120 to 30 clears both.
        if (lastPlayTimeSecond > currentPlayTime) {
            if (docEngine != null) {
                ELog.d(TAG, "seek front clearDrawInfo");
                docEngine.doClearDoc();
            }
            if (drawDataQueue != null) {
                drawDataQueue.clear();
            }
        }
        lastPlayTimeSecond = currentPlayTime;
        dataEngine.dataEngineUpdatePlayTime(currentPlayTime, new DataEngine.DataCallBack() {
            @Override
            public void dataEngineDidFetchPageDataAtTime(long time,
                                                         final ReplayStaticPageInfo pageInfo) {
                // Page data reaches the DocEngine directly and the replay listener on the main
                // thread.
                if (docEngine != null) {
                    String pageInfoJson = pageInfo.toJsonString();
                    docEngine.doPageChange(pageInfoJson);

                    CCReplayLoginInfo loginResponse = dataEngine.getReplayLoginResponse();
                    int watermark = 0;
                    if (loginResponse != null) {
                        watermark = dataEngine.getReplayLoginResponse().getWaterMark();
                    }
                    // The raw page URL is used when the page has no sign or the watermark is 0;
                    // otherwise a watermarked image URL is built. A mode of 0 is passed as true.
                    if (pageInfo.getSign() == 0 || watermark == 0) {
                        docEngine.doShowCover(pageInfo.getUrl(), pageInfo.getMode() == 0);
                    } else {
                        String url = DocUtils.getReplayImageWaterUrl(pageInfo.getSign(),
                                getReplaySessionId(), userId,
                                pageInfo.getDocId(), pageInfo.getPageNum(), roomId);
                        docEngine.doShowCover(url, pageInfo.getMode() == 0);
                    }
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (replayListener != null) {
                            replayListener.onPageChange(pageInfo.getDocId(), pageInfo.getDocName(),
                                    pageInfo.getWidth(), pageInfo.getHeight(), pageInfo.getPageNum(),
                                    pageInfo.getDocTotalPage());
                        }
                    }
                });

            }

            @Override
            public void dataEngineDidFetchDrawDataAtTime(long startTimeOfThisInterval,
                                                         List<ReplayDrawData> listOfObjects) {
                if (listOfObjects == null) {
                    return;
                }
                if (docEngine != null) {
                    // Draw data is not drawn here but grouped into the queue that the timer drains
                    // one group per tick.
                    subDrawList(listOfObjects);
                }
            }

            @Override
            public void dataEngineDidFetchAnimationDataAtTime(long time, ReplayStaticPageAnimation animation) {
                if (docEngine != null) {
                    String animationJson = animation.toJsonString();
                    // Animation data is forwarded as JSON straight to the DocEngine.
                    docEngine.doAnimation(animationJson);
                }
            }
        });
    }

    // 按时间戳分组的待绘制数据
    private List<List<ReplayDrawData>> drawDataQueue = new ArrayList<>();

    @Override
    public void subDrawList(List<ReplayDrawData> list) {
        // Splits the list into runs of consecutive items that share the timestamp of the run's
        // first item and appends each run to the draw queue; times 100, 100, 150, 100 become
        // [100,100], [150], [100].
        if (list == null || list.size() == 0) {
            return;
        }
        List<ReplayDrawData> dataList = null;
        for (int i = 0; i < list.size(); i++) {
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            ReplayDrawData data1 = list.get(i);
            if (dataList.size() == 0) {
                dataList.add(data1);
            } else {
                final ReplayDrawData data2 = dataList.get(0);
                if (data2.getTimeMills() == data1.getTimeMills()) {
                    dataList.add(data1);
                } else {
                    drawDataQueue.add(dataList);
                    dataList = new ArrayList<>();
                    dataList.add(data1);
                }
            }
        }
        if (dataList != null) {
            drawDataQueue.add(dataList);
        }
    }

    /**
     * Accepts the value and does nothing with it.
     */
    @Deprecated
    public void setDocTimerInterval(long docTimerInterval) {
    }

    @Override
    public boolean loadDpAuto() {
        // Always true.
        return true;
    }

    /**
     * Reports foreground and background changes; start registers it and stop removes it. Report
     * errors are only printed.
     */
    private ForegroundCallback.Listener foregroundListener = new ForegroundCallback.Listener() {
        @Override
        public void onBecameForeground() {
            try {
                ReportUtils
                        .reportAppState(1, roomId, userId, getViewerId(),
                                recordId, 200, 0, "", "EnterForeground");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBecameBackground() {
            try {
                ReportUtils
                        .reportAppState(1, roomId, userId, getViewerId(),
                                recordId, 200, 0, "", "EnterBackground");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Receives player events: an error stops the timer until retryReplay, resume or start restarts
     * it, and each event is forwarded to the player listener on the main thread.
     */
    private PlayBackListener playBackListener = new PlayBackListener() {
        @Override
        public void onError(CCBasePlayer.CCPlayerError playerError, DWLiveException exception) {
            pauseTimer();
            if (replayPlayerListener != null) {
                // 回调到主线程
                final CCBasePlayer.CCPlayerError finalPlayerError = playerError;
                final DWLiveException finalException = exception;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        replayPlayerListener.onError(finalPlayerError, finalException);
                    }
                });
            }
        }

        @Override
        public void onVideoSizeChanged(final int width, final int height) {
            // The superclass handling runs first, then the listener is notified on the main
            // thread; the other callbacks below follow the same pattern.
            super.onVideoSizeChanged(width, height);
            if (replayPlayerListener != null) {
                handler.post(new Runnable() {
                    public void run() {
                        replayPlayerListener.onVideoSizeChanged(width, height);
                    }
                });
            }
        }

        @Override
        public void onPlayStateChange(CCBasePlayer.CCPlayerStatus status) {
            super.onPlayStateChange(status);
            if (replayPlayerListener != null) {
                final CCBasePlayer.CCPlayerStatus finalStatus = status;
                handler.post(new Runnable() {
                    public void run() {
                        replayPlayerListener.onPlayStateChange(finalStatus);
                    }
                });
            }
        }

        @Override
        public void onBufferSpeed(final float speed) {
            super.onBufferSpeed(speed);
            if (replayPlayerListener != null) {
                handler.post(new Runnable() {
                    public void run() {
                        replayPlayerListener.onBufferSpeed(speed);
                    }
                });
            }
        }
    };

    /**
     * 获取所有的提问记录
     */
    @Override
    public void fetchAllQAs(final BaseFunction<ArrayList<ReplayStaticQAMsg>> callback) {
        // Checks login on the caller's thread, fetches on the IO pool and delivers on the main
        // thread; with a null callback the fetch still runs and the result is dropped.
        if (!checkLogin("fetchAllQAs")) {
            throw new IllegalStateException("please login first");
        }

        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ReplayStaticQAMsg> qaMsgs = dataEngine
                        .fetchReplayQaMsgs();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        callback.onResult(qaMsgs);
                    }
                });
            }
        });
    }


    /**
     * 获取所有的聊天记录
     */
    @Override
    public void fetchAllChats(final BaseFunction<ArrayList<ReplayStaticChatMsg>> callback) {
        // Same pattern as fetchAllQAs, for the full chat history.
        if (!checkLogin("fetchAllChats")) {
            throw new IllegalStateException("please login first");
        }

        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ReplayStaticChatMsg> chatMsgs = dataEngine
                        .fetchReplayChatMsgs();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        callback.onResult(chatMsgs);
                    }
                });
            }
        });
    }



    /**
     * 获取所有广播记录
     */
    @Override
    public void fetchAllBoardCasts(final BaseFunction<ArrayList<ReplayStaticBroadCastMsg>> callback) {
        // Same pattern as fetchAllQAs, for the broadcast history.
        if (!checkLogin("fetchAllBoardCasts")) {
            throw new IllegalStateException("please login first");
        }

        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ReplayStaticBroadCastMsg> boardcasts = dataEngine
                        .fetchReplayBroadCastMsgs();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        callback.onResult(boardcasts);
                    }
                });
            }
        });
    }


    @Deprecated
    public void fetchAllQAsForUser(final BaseFunction<TreeSet<ReplayQAMsg>> callback) {
        // Same pattern as fetchAllQAs, but returns the TreeSet view used by the per-tick dispatch.
        if (!checkLogin("getAllQAs")) {
            throw new IllegalStateException("please login first");
        }

        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final TreeSet<ReplayQAMsg> qaMsgs = dataEngine.fetchReplayQaMsgForUser();
                handler.post(new Runnable() {
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        callback.onResult(qaMsgs);
                    }
                });
            }
        });
    }


    /**
     * 获取所有的练习信息
     */
    @Override
    public void fetchAllPractices(final BaseFunction<ArrayList<ReplayStaticPracticeMsg>>
                                              callback) {
        // Same pattern as fetchAllQAs, for the practice records.
        if (!checkLogin("fetchAllPractices")) {
            throw new IllegalStateException("please login first");
        }

        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ReplayStaticPracticeMsg> practiceMsgs = dataEngine
                        .fetchReplayPracticeMsgs();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        callback.onResult(practiceMsgs);
                    }
                });
            }
        });
    }

    /**
     * 获取所有的练习信息
     */
    @Deprecated
    public void fetchAllPracticesForUser(final BaseFunction<ArrayList<ReplayPracticeInfo>> callback) {
        // Same pattern as fetchAllQAs, returning ReplayPracticeInfo items.
        if (!checkLogin("getAllPractices")) {
            throw new IllegalStateException("please login first");
        }

        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ReplayPracticeInfo> practiceMsgs = dataEngine
                        .fetchReplayPracticeMsgsForUser();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        callback.onResult(practiceMsgs);
                    }
                });
            }
        });
    }


    /**
     * 获取所有的聊天信息
     */
    @Deprecated
    public void fetchAllChatsForUser(final BaseFunction<TreeSet<ReplayChatMsg>> callback) {
        // Same pattern as fetchAllQAs, returning the chat TreeSet used by the per-tick dispatch.
        if (!checkLogin("getAllChats")) {
            throw new IllegalStateException("please login first");
        }

        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final TreeSet<ReplayChatMsg> chatMsgs = dataEngine.fetchReplayChatMsgsForUser();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        callback.onResult(chatMsgs);
                    }
                });
            }
        });
    }

    /**
     * 获取所有广播记录
     */
    @Deprecated
    public void fetchAllBoardCastsForUser(final BaseFunction<ArrayList<ReplayBroadCastMsg>> callback) {
        // Same pattern as fetchAllQAs, returning the broadcast list used by the per-tick dispatch.
        if (!checkLogin("getAllBoardCasts")) {
            throw new IllegalStateException("please login first");
        }

        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ReplayBroadCastMsg> boardcasts = dataEngine
                        .fetchReplayBroadCastMsgsForUser();
                handler.post(new Runnable() {
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        callback.onResult(boardcasts);
                    }
                });
            }
        });
    }

    /**
     * 获取练习在线答题详情
     */
    @Override
    @Deprecated
    public void getPracticeInformation(String liveId, String problemId){
        // Builds a ReplayPracticeListRequest with the two ids; on success the list goes to the
        // replay listener on the callback's thread, and a failure is only logged.
        new ReplayPracticeListRequest(liveId, problemId, new RequestCallback<CCReplayPracticeList>() {
            @Override
            public void onSuccess(CCReplayPracticeList practiceList) {
                if (replayListener != null) {
                    replayListener.onHDReceivePracticeList(practiceList.getList());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ELog.e(TAG, "getPracticeInformation fail:" + msg + "(" + code + ")");
            }
        });
    }

    /**
     * 获取练习在线答题详情
     */
    @Deprecated
    public void getPracticeInformation() {
        // Both the record id and the session id must be non-empty; they become the two arguments
        // of the request.
        if (TextUtils.isEmpty(recordId) || TextUtils.isEmpty(getReplaySessionId())) {
            ELog.e(TAG, "getPracticeInformation error,please login first");
            return;
        }
        getPracticeInformation(recordId, getReplaySessionId());
    }

    /**
     * 重新获取回放元数据
     */
    @Override
    public int reloadMetaData() {
        // Sends the metadata request again through the same handling as start; the return value is
        // always 0.
        if (!checkLogin("reloadMetaData")) {
            throw new IllegalStateException("please login first");
        }

        final long startTime = System.currentTimeMillis();
        dataEngine.configureContentData(new DataEngine.Callback<DataEngine.Response>() {
            @Override
            public void onResult(DataEngine.Response response) {
                if (null != response && response.type == 6) {
                    ReportUtils.reportMetaData(response.code, response.msg,
                            System.currentTimeMillis() - startTime);
                }
                handleMetaDataEvent(response);
            }
        });
        return 0;
    }

    /**
     * 刷新回放文档
     */
    @Override
    public void reloadPageChange(final BaseCallback<String> callback) {
        // When not logged in the callback gets an error instead of an exception being thrown.
        if (!checkLogin("reloadPageChange")) {
            if (callback != null) {
                callback.onError("please login first");
            }
            return;
        }

        // Calls under this key within 3000 ms of the last accepted one are rejected with "too
        // busy".
        if (!DebouncingUtils.isValid("reloadPageChange", 3 * 1000)) {
            ELog.e(TAG, "reloadPageChange DebouncingUtils invalid");
            if (callback != null) {
                callback.onError("too busy");
            }
            return;
        }

        // With no DocListener nothing happens and the callback is never called.
        if (docListener != null) {
            docListener.reloadReplayPageChange();
            if (callback != null) {
                callback.onSuccess("call success");
            }
        }
    }

    /**
     * Kept with an empty body; calling it has no effect.
     */
    @Deprecated
    public void reset() {

    }


    /**
     * Socket events only feed reports: onConnect reports the time since connectSocket and the
     * reconnect count, onReconnect counts attempts, and failure and disconnect are reported with
     * the room and user ids.
     */
    private final ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void onConnect() {
            long connectTime = System.currentTimeMillis() - socketConnectStartTime;
            ReportUtils.reportSocketConnect(1, getLoginRoomId(), getLoginUserId(), getViewerId(), reconnectCount, connectTime, "success");
        }

        @Override
        public void onBeforeConnect() {
        }

        @Override
        public void onReconnect() {
            reconnectCount++;
        }

        @Override
        public void onReconnecting() {
        }

        @Override
        public void onReconnectFailed() {
            ReportUtils.reportSocketReconnectFailed(1, getLoginRoomId(), getLoginUserId(), getViewerId(), socketHost);
        }

        @Override
        public void onDisconnect() {
            ReportUtils.reportSocketDisconnect(1, getLoginRoomId(), getLoginUserId(), getReplaySessionId(), "socket onDisconnect ");
        }
    };

    /**
     * Reset by connectSocket and incremented on every reconnect, so the connect report shows the
     * attempts since the last connectSocket.
     */
    private int reconnectCount = 0;
}
