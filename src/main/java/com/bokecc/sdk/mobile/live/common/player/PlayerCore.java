/*
 * Defines the playback engine that DWBasePlayer drives: subclasses implement the abstract control
 * and statistics methods, and this base only stores listeners. It keeps one PlayerListener and six
 * IMediaPlayer listeners in protected fields, one per kind, so each setter replaces the previous
 * listener of that kind. Playback starts through start2.
 */
package com.bokecc.sdk.mobile.live.common.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.bokecc.robust.ChangeQuickRedirect;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放器内核抽象
 */

public abstract class PlayerCore {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Aggregate listener, protected so that subclasses can pass engine events to it.
     */
    protected PlayerListener listener;
    /**
     * The six per-event listeners in IMediaPlayer style sit beside the aggregate one and stay null
     * until their setters are called.
     */
    protected IMediaPlayer.OnPreparedListener preparedListener;
    protected IMediaPlayer.OnVideoSizeChangedListener videoSizeListener;
    protected IMediaPlayer.OnInfoListener infoListener;
    protected IMediaPlayer.OnCompletionListener completionListener;
    protected IMediaPlayer.OnBufferingUpdateListener bufferingListener;
    protected IMediaPlayer.OnSeekCompleteListener seekCompleteListener;

    public abstract float adjustRate(float rate);

    public abstract void clearBuffer();

    public abstract long getAudioCachedDuration();

    public abstract long getBitRate();

    public abstract float getBufferSpeed();

    public abstract int getBufferedPercentage();

    public abstract long getBufferedPosition();

    public abstract long getCurrentPosition();

    public abstract long getCurrentTime();

    public abstract long getDuration();

    public abstract float getDownloadSpeed();

    public abstract long getTcpSpeed();

    public abstract long getVideoCachedDuration();

    public abstract int getVideoHeight();

    public abstract float getVideoOutputFramesPerSecond();

    public abstract int getVideoWidth();

    public abstract boolean isPlaying();

    public abstract void pause();

    public abstract void prepareAsync();

    public abstract void release();

    public abstract void reset();

    public abstract void seekTo(long msec);

    public abstract void setCacheSize(int size);

    public abstract void setDataSource(String path);

    public abstract void setDisplay(SurfaceHolder sh);

    public abstract void setEnableMediaCodec(boolean isEnable);

    public abstract void setLogEnabled(boolean isOpen);

    public abstract void setLoadStartTime(long startTime);

    public abstract void setLooping(boolean looping);

    public abstract void setMute(boolean mute);

    public abstract void setPlaybackSpeed(float speed);

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    public abstract void setSurface(Surface surface);

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener) {
        this.videoSizeListener = videoSizeChangedListener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        this.infoListener = onInfoListener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener bufferingListener) {
        this.bufferingListener = bufferingListener;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }

    public abstract void setVolume(float volumeLeft, float volumeRight);

    /**
     * Start method of the engine; DWBasePlayer.start calls it.
     */
    public abstract void start2();

    public abstract void stop();

    /**
     * Receives one call per engine event plus cost reports for audio load, video load and seek;
     * onSeekComplete also passes the IMediaPlayer involved.
     */
    public interface PlayerListener {
        void onBufferUpdate(int percent);

        void onCompletion();

        void onError(int errorCode);

        void onInfo(int what, int extra);

        void onLoadAudioCost(long cost);

        void onLoadVideoCost(long cost);

        void onPrepared();

        void onSeekComplete(IMediaPlayer mediaPlayer);

        void onSeekCost(long cost);

        void onVideoSizeChanged(int width, int height);
    }
}
