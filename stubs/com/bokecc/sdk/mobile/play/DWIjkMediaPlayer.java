package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Stand-in for the CC (bokecc) VOD SDK's DWIjkMediaPlayer, which asks the CC cloud for a video's
 * streams by its id and plays them with ijkplayer. There is no CC cloud here and the app gives no
 * URL, only the id: prepareAsync hands the video id itself to the IjkMediaPlayer stand-in as its
 * source, whose clock then plays it (length from the platform's metadata reader, 0 = unknown when
 * it has none, so no completion). Without a video id the player reports an error through
 * OnErrorListener. No definitions and no hotspots are resolved; the default play mode is reported
 * when the play starts to prepare.
 */
public class DWIjkMediaPlayer extends IjkMediaPlayer {
    private String videoId;
    private String userId;
    private String apiKey;
    private boolean autoPlay;
    private MediaMode playMode;
    private OnPlayModeListener playModeListener;
    private OnPreparedListener preparedListener;

    public DWIjkMediaPlayer() {
        super.setOnPreparedListener(mp -> {
            if (autoPlay) {
                start();
            }
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
        });
    }

    public void setVideoPlayInfo(String videoId, String userId, String apiKey, String verificationCode, Context context) {
        this.videoId = videoId;
        this.userId = userId;
        this.apiKey = apiKey;
    }

    public void setDefaultPlayMode(MediaMode mode, OnPlayModeListener listener) {
        playMode = mode;
        playModeListener = listener;
    }

    /** Audio-only play: the stand-in draws no picture either way. */
    public void setAudioPlay(boolean audioPlay) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** No hotspots come without the CC cloud, so the listener is never told any. */
    public void setOnHotspotListener(OnHotspotListener listener) {
    }

    /** No play info is fetched, so no SDK error arises; a missing id fails through OnErrorListener. */
    public void setOnDreamWinErrorListener(OnDreamWinErrorListener listener) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void prepareAsync() {
        setDataSource(TextUtils.isEmpty(videoId) ? null : videoId);
        if (playModeListener != null && playMode != null) {
            playModeListener.onPlayMode(playMode);
        }
        super.prepareAsync();
    }

    /** The definitions resolved for the video: none without the CC cloud. */
    public Map<String, Integer> getDefinitions() {
        return new LinkedHashMap<>();
    }
}
