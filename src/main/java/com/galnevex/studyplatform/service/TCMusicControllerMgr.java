/*
 * Coordinates background playback of Tencent VOD course content. It holds the playlist and course,
 * creates the TXVodPlayer, manages audio focus and the TCVideoNotification, and forwards play,
 * pause, next and previous to an AVSwitchLinsener the caller installs. getInstance lazily creates
 * one shared instance; its constructor registers it on the event bus, builds the player and
 * prepares the focus listener and request. The play state lives in the global
 * StudyApplication.isPlay flag, which the focus listener flips on loss and regain. release or
 * releases tears everything down and clears the singleton, so the next getInstance builds a fresh
 * controller.
 */
package com.galnevex.studyplatform.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.present.CourseVideoPresent;
import com.galnevex.studyplatform.syinterface.AudioCallBack;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.tencent.liteav.demo.superplayer.myclass.AVSwitchLinsener;
import com.tencent.rtmp.TXVodPlayer;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.EventBusUtil;

import java.util.ArrayList;
import java.util.List;

public class TCMusicControllerMgr {
    Context context;
    private String TAG = "TCMusicControllerMgr";
    /**
     * Shared instance: set by getInstance, cleared by release and releases, and checked by
     * isExist.
     */
    private static TCMusicControllerMgr musicController = null;
    /**
     * Created with autoplay in initPlayInfo; while it is non-null, release runs its main teardown
     * steps.
     */
    TXVodPlayer player;

    private CoreCourseModel course;
    private int status;
    List<ChapterTreeItem> list;
    ChapterTreeItem currAudio;
    AudioCallBack mediaCallBack;
    private static final int MSG_PROGRESS = 0;
    private int currentPlayPosition;//当前播放的时间
    private Handler playerHandler;
    private int timeInterval;
    private float tempo = 1;
    private int UploadTimeInterval = 30, currentStudyDuration;//上传学习时长的时间间隔， 当前学习时长，
    private CourseVideoPresent present;
    OnProgressChangedListener progressListener;
    Thread playThread;

    /**
     * Singleton notification obtained in the constructor; play refreshes it and release cancels
     * it.
     */
    private TCVideoNotification notification;

    private int bufferPercent;

    //播放中因失去音频焦点而暂停时置为 true，重新获得焦点时据此恢复播放
    private boolean audioFocusLoss;

    public interface OnProgressChangedListener {
        void onProgressChanged(int type, double percent, long duration);
    }

    /**
     * Stored only; removeCallBack clears it.
     */
    public void setOnProgressChangedListener(OnProgressChangedListener progressListener) {
        this.progressListener = progressListener;
    }

    public OnProgressChangedListener getProgressListener() {
        return progressListener;
    }


    public void setMediaCallBack(AudioCallBack mediaCallBack) {
        this.mediaCallBack = mediaCallBack;
    }

    public AudioCallBack getMediaCallBack() {
        return mediaCallBack;
    }

    /**
     * Registering on the event bus lets onEventMainThread receive logout and close events until
     * release unregisters. The focus listener and request are prepared last, ready for the first
     * requestAudioFocus.
     */
    private TCMusicControllerMgr(Context context) {
        this.context = context;
        EventBusUtil.register(this);
        present = new CourseVideoPresent(context, null);
        this.notification = TCVideoNotification.getTCMusicNotification(context);
        initPlayInfo();
        initAudioFocusRequest();
    }

    /**
     * Lazy double-checked singleton. The first call's context is kept and later contexts are
     * ignored until release or releases clears the instance.
     */
    public static TCMusicControllerMgr getInstance(Context context) {
        if (null == musicController) {
            synchronized (TCMusicControllerMgr.class) {
                if (null == musicController) {
                    musicController = new TCMusicControllerMgr(context);
                }
            }
        }
        return musicController;
    }

    public TCVideoNotification getNotification() {
        return notification;
    }

    private void initPlayInfo() {
        player = new TXVodPlayer(context);
        player.setAutoPlay(true);
        // When the controller is built from an Activity, that Activity's volume keys adjust the
        // music stream; with any other context this step is skipped.
        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * True from the first getInstance until release or releases runs.
     */
    public static boolean isExist() {
        return musicController != null;
    }

    /**
     * On AUDIOFOCUS_LOSS and AUDIOFOCUS_LOSS_TRANSIENT the StudyApplication.isPlay flag is
     * cleared and the player is paused through the listener.
     */
    private void initAudioFocusRequest() {
        // The listener is created only above API 6. Both loss kinds are handled the same way, and
        // focus values not listed in the switch (for example LOSS_TRANSIENT_CAN_DUCK) change
        // nothing.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_0_1) {
            // 音频焦点监听
            mAudioFocusChangeListener = focusChange -> {
                Log.d(TAG, "onAudioFocusChange + " + focusChange);
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        //短暂失去焦点：标记为暂停，重新获得焦点后恢复播放
                        if (StudyApplication.isPlay) {
                            StudyApplication.isPlay = !StudyApplication.isPlay;
                            audioFocusLoss = true;
                            avSwitchLinsener.avPause();
                            Log.d(TAG, "onAudioFocusChange + avSwitchLinsener.avPause() ");
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        //失去焦点：标记为暂停，重新获得焦点后恢复播放
                        if (StudyApplication.isPlay) {
                            StudyApplication.isPlay = !StudyApplication.isPlay;
                            audioFocusLoss = true;
                            avSwitchLinsener.avPause();
                            Log.d(TAG, "onAudioFocusChange + avSwitchLinsener.avPause() ");
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN:
                        // Resumes only when a focus loss caused the pause and playback is still
                        // stopped, so a gain after an ordinary pause does not start playback. For
                        // example: playing, then LOSS_TRANSIENT sets isPlay false and
                        // audioFocusLoss true; GAIN then sets isPlay true and calls avPlay.
                        // audioFocusLoss is reset on every gain.
                        if (audioFocusLoss && !StudyApplication.isPlay) {
                            StudyApplication.isPlay = !StudyApplication.isPlay;
                            avSwitchLinsener.avPlay();
                        }
                        audioFocusLoss = false;

                        break;
                }
            };
        }
        // On API 26+ focus is requested through this prebuilt request, which has media/music
        // attributes and the same listener. Accepting a delayed gain lets the system grant focus
        // later, through an AUDIOFOCUS_GAIN callback.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes mPlaybackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            mAudioFocusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(mPlaybackAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(mAudioFocusChangeListener)
                            .build();
        }
    }

    public List<ChapterTreeItem> getPlayList() {
        return list;
    }

    public void setPlayList(List<ChapterTreeItem> list) {
        this.list = list;
    }

    public CoreCourseModel getCourse() {
        return course;
    }

    public void setCourse(CoreCourseModel course) {
        this.course = course;
    }

    /**
     * Must be set through setAVSwitchLinsener before focus changes, next, pre, pause, start or
     * release, because those call it without a null check.
     */
    AVSwitchLinsener avSwitchLinsener;

    /**
     * Focus is requested only when the item changed, but the notification is refreshed on every
     * call. For example, play(false, t, false) only swaps the button to the play image and
     * re-posts.
     */
    public void play(boolean isDataChanged, String title, boolean isPlaying) {
        if (isDataChanged) requestAudioFocus();//请求音频焦点并更新通知栏
        notification.upDataNotifacation(isDataChanged, title, isPlaying);
    }

    private AudioManager mAudioMgr;

    /**
     * Fetches AudioManager lazily; abandonAudioFocus clears it, so a request after teardown
     * fetches it again. Below API 26 the listener form is used, otherwise the prebuilt request.
     * Any result other than GRANTED, including a delayed grant, is only logged and does not stop
     * playback.
     */
    private void requestAudioFocus() {
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ECLAIR_0_1) {
            return;
        }
        if (null == mAudioMgr) {
            mAudioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        if (null != mAudioMgr) {
            Log.i(TAG, "Request audio focus");
            int res = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                res = mAudioMgr.requestAudioFocus(mAudioFocusChangeListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
            } else {
                res = mAudioMgr.requestAudioFocus(
                        mAudioFocusRequest);
            }
            if (res != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.i(TAG, "request audio focus fail. " + res);
            }
        }
    }

    /**
     * Reads the global flag shared with the focus listener, not the player's own state.
     */
    public boolean isPlaying() {
        return StudyApplication.isPlay;
    }


    public void removeCallBack() {
        mediaCallBack = null;
        progressListener = null;
    }

    /**
     * Teardown order: callbacks, focus and handler first, then (only if a player exists) the
     * thread, a pause through avSwitchLinsener, a state reset, clearing the singleton, the release
     * event, event bus unregistration, cancelling the notification and stopping
     * MusicPlayerService. Any exception ends the remaining steps and is only printed.
     */
    public void release() {
        try {
            removeCallBack();

            abandonAudioFocus();

            if (playerHandler != null) {
                playerHandler.removeCallbacksAndMessages(null);
                playerHandler = null;
            }
            if (player != null) {
                if (playThread != null) {
                    playThread.interrupt();
                    playThread = null;
                }
                Log.d(TAG, "release + avSwitchLinsener.avPause() ");
                avSwitchLinsener.avPause();
                status = 0;
                currAudio = null;
                // Clearing the static makes isExist return false and lets getInstance build a new
                // controller.
                musicController = null;
                // onEventMainThread reacts only to the logout and close types, so this release
                // event does not start another release.
                EventBusUtil.post(new NotificationEvent("type_audio_play_release", null));
                EventBusUtil.unRegister(this);
                notification.onCancelMusicNotifi();
                context.stopService(new Intent(context, MusicPlayerService.class));

                Debug.d("debug", "  release");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same teardown as release but without the avPause call, so this path does not use
     * avSwitchLinsener.
     */
    public void releases() {
        try {
            removeCallBack();

            abandonAudioFocus();

            if (playerHandler != null) {
                playerHandler.removeCallbacksAndMessages(null);
                playerHandler = null;
            }
            if (player != null) {
                if (playThread != null) {
                    playThread.interrupt();
                    playThread = null;
                }
                Log.d(TAG, "release + avSwitchLinsener.avPause() ");
                status = 0;
                currAudio = null;
                musicController = null;
                EventBusUtil.post(new NotificationEvent("type_audio_play_release", null));
                EventBusUtil.unRegister(this);
                notification.onCancelMusicNotifi();
                context.stopService(new Intent(context, MusicPlayerService.class));

                Debug.d("debug", "  release");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing when focus was never requested (mAudioMgr is null); clearing mAudioMgr
     * afterwards makes a repeated call do nothing as well.
     */
    private void abandonAudioFocus() {
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ECLAIR_0_1) {
            return;
        }
        if (null != mAudioMgr) {
            Log.i(TAG, "Abandon audio focus");

            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                mAudioMgr.abandonAudioFocus(mAudioFocusChangeListener);
            } else {
                mAudioMgr.abandonAudioFocusRequest(mAudioFocusRequest);
            }
            mAudioMgr = null;
        }
    }

    /**
     * Logout and close both lead to a full release, and every other type is ignored. A null type
     * would throw from equals.
     */
    public void onEventMainThread(NotificationEvent event) {
        if (event.getType().equals("type_logout")) {
            release();
        } else if (event.getType().equals("type_audio_close")) {
            release();
        }
    }

    /**
     * next and pre only forward to the installed listener, which picks the item.
     */
    public void next() {
        avSwitchLinsener.nextPlay();
    }

    public void pre() {
        avSwitchLinsener.prevPlay();
    }


    /**
     * Posts a play-state event with value 2 before pausing; StudyApplication.isPlay is not changed
     * here.
     */
    public void pause() {
        Debug.d(TAG, "pause");
        EventBusUtil.post(new NotificationEvent("type_audio_play_state", 2));
        Log.d(TAG, "pause + avSwitchLinsener.avPause() ");
        avSwitchLinsener.avPause();
    }

    /**
     * Focus is requested before resuming, so the focus listener is active while playing.
     */
    public void start() {
        Debug.d(TAG, "start");
        requestAudioFocus();
        avSwitchLinsener.avPlay();
    }

    /**
     * Keeps the items whose status is 1, in their original order. An empty input gives an empty
     * list, and a null input throws NullPointerException in the loop.
     */
    private List<ChapterTreeItem> getPlayableList(List<ChapterTreeItem> list) {
        List<ChapterTreeItem> temp = new ArrayList<>();
        for (ChapterTreeItem item : list) {
            if (item.getStatus() == 1) {
                temp.add(item);
            }
        }
        return temp;
    }


    /**
     * 音频焦点监听
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = null;

    /**
     * Both focus fields are plain field initializers, which run before the constructor body, so
     * the values set by initAudioFocusRequest are not reset to null. This request is built only on
     * API 26+; below that, the listener is used instead.
     */
    private AudioFocusRequest mAudioFocusRequest;

    public void setAVSwitchLinsener(AVSwitchLinsener itf) {
        avSwitchLinsener = itf;
    }
}
