// Stand-in for the CC SDK's ijkplayer-based player (com.bokecc.stream.ali.CCIjkPlayer), written from
// its callers (LivePlayer, LocalPlayBackEngine, PlayBackPlayEngine). ijkplayer and its native decoder
// are not part of this build: the stand-in takes the URL, reports preparing, prepared, playing,
// paused and stopped to its listener as it is driven, and counts the playing time as its position.
// It shows no picture.
package com.bokecc.stream.ali;

import android.content.Context;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;

/**
 * Plays nothing, unlike the ijkplayer-based SDK player, which decodes and shows the stream. Here
 * prepare reports PREPARING and PREPARED at once, and the position is the time spent playing,
 * scaled by the rate.
 */
public class CCIjkPlayer extends CCBasePlayer {

    private String url;
    private float rate = 1f;
    private long position;
    private long playingSince;

    public CCIjkPlayer(Context context, CCPlayerListener listener) {
        super(context, listener);
    }

    public CCIjkPlayer(Context context, boolean liveMode, CCPlayerListener listener) {
        super(context, listener);
    }

    @Override
    public void setPlayerURL(String url) throws IOException {
        // Declared like CCBasePlayer's, whose callers catch the IOException of an unreadable source.
        this.url = url;
    }

    @Override
    public void prepare() {
        if (url == null) {
            if (hdsPlayerStatusListener != null) {
                hdsPlayerStatusListener.onPlayerError(CCPlayerError.URLINVALID, "no url");
            }
            return;
        }
        changeStatus(CCPlayerStatus.PREPARING);
        changeStatus(CCPlayerStatus.PREPARED);
    }

    @Override
    public void start() {
        if (playState == CCPlayerStatus.PLAYING) return;
        playingSince = SystemClock.elapsedRealtime();
        changeStatus(CCPlayerStatus.PLAYING);
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        changeStatus(CCPlayerStatus.PAUSEED);
    }

    @Override
    public void stop() {
        position = getCurrentPosition();
        changeStatus(CCPlayerStatus.STOP);
    }

    @Override
    public void seekTo(long position) {
        this.position = position;
        playingSince = SystemClock.elapsedRealtime();
        changeStatus(CCPlayerStatus.SEEKED);
    }

    @Override
    public long getCurrentPosition() {
        if (playState != CCPlayerStatus.PLAYING) return position;
        return position + (long) ((SystemClock.elapsedRealtime() - playingSince) * rate);
    }

    @Override
    public boolean isPlaying() {
        return playState == CCPlayerStatus.PLAYING;
    }

    @Override
    public void reset() {
        url = null;
        position = 0;
        playState = CCPlayerStatus.IDLE;
    }

    @Override
    public void release() {
        reset();
    }

    @Override
    public float getRate(float rate) {
        return this.rate;
    }

    @Override
    public void setRate(float rate) {
        position = getCurrentPosition();
        playingSince = SystemClock.elapsedRealtime();
        this.rate = rate;
    }

    /**
     * Always 0 here, where a real player reports the media's length. The video size, cache,
     * drop-rate and buffer-speed figures below are also fixed at 0.
     */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public float getDropFrameRate() {
        return 0;
    }

    @Override
    public long getAudioCachedDuration() {
        return 0;
    }

    @Override
    public long getVideoCachedDuration() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public float getBufferSpeed() {
        return 0;
    }

    @Override
    public void setDelayTime(int seconds) {
    }

    @Override
    public void setLoadStartTime(long time) {
    }

    @Override
    public void setEnableMediaCodec(boolean enable) {
    }

    @Override
    protected void setSurface(Surface surface) {
    }

    @Override
    public void setVideoType(VideoType type) {
    }

    @Override
    public void setVolume(float volume) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void setOptions() {
    }

    @Override
    public void enableLog(boolean enableLog) {
    }
}
