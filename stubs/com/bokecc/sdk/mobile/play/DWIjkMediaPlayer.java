package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.text.TextUtils;

import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Stand-in for the CC (bokecc) VOD SDK's DWIjkMediaPlayer, which asks the CC cloud for a video's
 * streams and length by its id and plays them with ijkplayer. There is no CC cloud here: as the
 * LiteAV stand-ins do for a Tencent fileId, prepareAsync asks the app's own backend
 * ({@code app/common/auth_video} with the video id as {@code fileId}) for the video's address
 * ({@code data.url}) and length in seconds ({@code data.duration}), then hands both to the
 * IjkMediaPlayer stand-in, whose clock plays it. Without a video id, or when the backend has no
 * address for it, the player reports an error through OnErrorListener. No definitions and no
 * hotspots are resolved; the default play mode is reported when the play starts to prepare.
 */
public class DWIjkMediaPlayer extends IjkMediaPlayer {
    private String videoId;
    private String userId;
    private String apiKey;
    private Context context;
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
        this.context = context;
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
        if (playModeListener != null && playMode != null) {
            playModeListener.onPlayMode(playMode);
        }
        final String id = videoId;
        if (TextUtils.isEmpty(id) || context == null) {
            setDataSource(null);
            super.prepareAsync();
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("fileId", id);
        ServerNetUtil.request(context, "app/common/auth_video", param, new NetResponseListener(context, false) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Map<String, String> info = JsonUtil.parseJsonObject(content);
                String url = info.get("url");
                String length = info.get("duration");
                prepare(id, TextUtils.isEmpty(url) ? null : url, !TextUtils.isEmpty(length) && TextUtils.isDigitsOnly(length) ? Long.parseLong(length) * 1000 : 0);
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                prepare(id, null, 0);
            }

            @Override
            public void onDialogError(String message) {
                super.onDialogError(message);
                prepare(id, null, 0);
            }

            @Override
            public void onOtherError(String message) {
                super.onOtherError(message);
                prepare(id, null, 0);
            }
        });
    }

    private void prepare(String id, String url, long length) {
        if (!id.equals(videoId)) {
            return;
        }
        setDataSource(url);
        setSourceLength(length);
        super.prepareAsync();
    }

    @Override
    public void release() {
        videoId = null;
        super.release();
    }

    /** The definitions resolved for the video: none without the CC cloud. */
    public Map<String, Integer> getDefinitions() {
        return new LinkedHashMap<>();
    }
}
