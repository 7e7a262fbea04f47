// Stand-in for the Aliyun player (com.aliyun.player.AliPlayer). The Aliyun engine (and the RtsSDK
// native library CCAliPlayer loads) is not part of this build: the stand-in keeps what it is
// given and its listeners; prepare() reports prepared, start() rendering; there is no picture and
// no duration.
package com.aliyun.player;

import android.view.Surface;

import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

public class AliPlayer implements IPlayer {

    private PlayerConfig config = new PlayerConfig();
    private UrlSource source;
    private float speed = 1f;
    private OnPreparedListener preparedListener;
    private OnRenderingStartListener renderingStartListener;

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setDataSource(UrlSource source) {
        this.source = source;
    }

    /**
     * The real player prepares asynchronously and reports onPrepared once the stream is ready.
     * This stub calls onPrepared at once, on the caller's thread, and only when both a source and
     * the listener are set.
     */
    public void prepare() {
        if (source != null && preparedListener != null) preparedListener.onPrepared();
    }

    public void start() {
        if (source != null && renderingStartListener != null) renderingStartListener.onRenderingStart();
    }

    public void pause() {
    }

    public void stop() {
    }

    public void reset() {
        source = null;
    }

    public void release() {
        source = null;
    }

    public void seekTo(long position) {
    }

    /**
     * The real player returns the media duration in milliseconds. This stub always returns 0, as
     * it does for the video width and height.
     */
    public long getDuration() {
        return 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setVolume(float volume) {
    }

    public void enableHardwareDecoder(boolean enable) {
    }

    public void setSurface(Surface surface) {
    }

    public void setScaleMode(ScaleMode mode) {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener l) {
        renderingStartListener = l;
    }

    /**
     * The real player keeps this listener and calls it when playback ends. This stub drops it, and
     * does the same with the error, info, loading and seek listeners below.
     */
    public void setOnCompletionListener(OnCompletionListener l) {
    }

    public void setOnErrorListener(OnErrorListener l) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
    }

    public void setOnInfoListener(OnInfoListener l) {
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
    }

    public void setOnSubtitleDisplayListener(OnSubtitleDisplayListener l) {
    }

    public void setOnTrackChangedListener(OnTrackChangedListener l) {
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
    }

    public void setOnSnapShotListener(OnSnapShotListener l) {
    }
}
