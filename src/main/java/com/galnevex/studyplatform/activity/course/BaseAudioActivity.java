/*
 * Connects an audio screen to a started player service and keeps the two in step. A subclass
 * either calls play or calls initMusicService(false). play starts and binds the service when
 * needed and holds the lesson through needPlay until the binder arrives. initMusicService(false)
 * attaches to whatever the controller already has. Once bound, the controller reports preparation,
 * completion, errors and progress through the abstract hooks. onDestroy detaches the callbacks and
 * unbinds.
 */
package com.galnevex.studyplatform.activity.course;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.service.MusicControllerMgr;
import com.galnevex.studyplatform.service.MusicPlayerService;
import com.galnevex.studyplatform.syinterface.AudioCallBack;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;

import java.util.List;

/**
 * Base of the audio lesson screen: binds the music service, plays through its MusicControllerMgr
 * and hands the player's state to the screen (length, progress in seconds, play button). Opened
 * without a lesson list, it takes list, course and lesson from the playing controller.
 */
public abstract class BaseAudioActivity extends BaseActivity {
    protected MusicControllerMgr musicController;
    protected ChapterTreeItem currAudio;
    protected CoreCourseModel course;
    protected List<ChapterTreeItem> audioList;
    /**
     * connect is true between onServiceConnected and onServiceDisconnected. binding is true from
     * initMusicService until unbind or disconnect. needPlay asks the connection to play currAudio
     * as soon as it is bound.
     */
    private boolean connect;
    private boolean binding;
    private boolean needPlay;

    protected abstract void setCurrentProgress(long position);

    protected abstract void setInitDate(long totalDuration);

    protected abstract void setPlayBtnState(boolean play);

    protected abstract void addAudioTitle();

    protected abstract void initUI();

    private final AudioCallBack mediaCallBack = new AudioCallBack() {
        @Override
        public void onPrepared(long duration, ChapterTreeItem playedChapter) {
            // currAudio is replaced by the chapter the controller actually prepared, before the
            // screen is told the length.
            currAudio = playedChapter;
            setInitDate(duration);
        }

        @Override
        public void onPrepare() {
        }

        @Override
        public void onComplete() {
            setPlayBtnState(false);
        }

        @Override
        public void onError() {
            setPlayBtnState(false);
        }
    };

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            connect = true;
            musicController = ((MusicPlayerService.MusicBinder) service).getMusicController();
            musicController.setMediaCallBack(mediaCallBack);
            // Only the third value, timems, reaches the screen; progress and playTimeInSec are
            // dropped.
            musicController.setOnProgressChangedListener((progress, playTimeInSec, timems) -> setCurrentProgress(timems));
            // needPlay wins over adopting the controller's state, so a lesson chosen before the
            // binder arrived is played rather than the one already loaded.
            if (needPlay) {
                play(currAudio);
            } else if (musicController.getCurrAudio() != null) {
                audioList = musicController.getPlayList();
                course = musicController.getCourse();
                currAudio = musicController.getCurrAudio();
                initUI();
                addAudioTitle();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            connect = false;
            // binding is cleared here so onDestroy does not unbind a connection that is already
            // gone.
            binding = false;
            musicController = null;
        }
    };

    protected void initMusicService(boolean needPlay) {
        this.needPlay = needPlay;
        binding = true;
        Intent intent = new Intent(this, MusicPlayerService.class);
        // The service is started only when it is not running yet, as a foreground service on
        // Android 8 and later. A service that is only bound would stop when the last screen
        // unbinds.
        if (!isServiceRunning(this, MusicPlayerService.class.getName())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    /** Plays this lesson of the list; the service is started first when it is not bound yet. */
    protected void play(ChapterTreeItem item) {
        currAudio = item;
        if (musicController == null) {
            // While a bind is in flight, only needPlay is set, so no second bindService is issued;
            // onServiceConnected then plays currAudio.
            if (binding) {
                needPlay = true;
            } else {
                initMusicService(true);
            }
            return;
        }
        // The list and course are handed over before play(item), so the controller has them when
        // the lesson starts.
        musicController.setPlayList(audioList);
        musicController.setCourse(course);
        musicController.play(item);
        addAudioTitle();
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches on the full class name across every running service the system reports.
        for (ActivityManager.RunningServiceInfo info : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        if (connect) {
            if (musicController != null) {
                // Callbacks are removed before unbinding, since the started service and its
                // controller can outlive this screen.
                musicController.removeCallBack();
            }
            connect = false;
        }
        if (binding) {
            unbindService(serviceConnection);
            binding = false;
        }
        super.onDestroy();
    }
}
