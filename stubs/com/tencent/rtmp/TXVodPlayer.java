package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Stand-in for LiteAV's TXVodPlayer (the VOD player of the Player SDK 10.x, not served). It has no
 * decoder: it opens the source (a local file must exist), then runs a one-second clock over the
 * lesson's length at the set rate and reports prepared, begin, progress and end to its
 * ITXVodPlayListener, as the real player does. Times are in seconds.
 */
public class TXVodPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private boolean autoPlay = true;
    private boolean startOnPrepared;
    private boolean prepared;
    private boolean playing;
    private float duration;
    private float position;
    private float rate = 1f;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            position += rate;
            if (duration > 0 && position >= duration) {
                position = duration;
                playing = false;
                event(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS);
                event(TXLiveConstants.PLAY_EVT_PLAY_END);
                return;
            }
            event(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS);
            handler.postDelayed(this, 1000);
        }
    };

    public TXVodPlayer(Context context) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    /**
     * Opens a source. The length comes from the lesson record, as the stand-in reads no media.
     * Returns 0, or -1 for a local file that is not there (reported as PLAY_ERR_FILE_NOT_FOUND).
     */
    public int startVodPlay(String url, float durationSeconds) {
        // The real TXVodPlayer.startVodPlay takes only the URL and reads the length from the
        // media; this stub needs the length passed in.
        stopPlay(true);
        duration = durationSeconds;
        startOnPrepared = autoPlay;
        String path = url.startsWith("file://") ? url.substring(7) : url;
        if (path.startsWith("/") && !new File(path).isFile()) {
            handler.post(() -> event(TXLiveConstants.PLAY_ERR_FILE_NOT_FOUND));
            return -1;
        }
        handler.post(() -> {
            prepared = true;
            playing = startOnPrepared;
            event(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED);
            if (playing) {
                begin();
                event(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME);
            }
        });
        return 0;
    }

    public void resume() {
        if (!prepared) {
            startOnPrepared = true;
            return;
        }
        if (playing) {
            return;
        }
        if (duration > 0 && position >= duration) {
            position = 0;
        }
        playing = true;
        begin();
    }

    private void begin() {
        event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    public void pause() {
        startOnPrepared = false;
        playing = false;
        handler.removeCallbacks(tick);
    }

    public int stopPlay(boolean clearLastFrame) {
        pause();
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        position = 0;
        return 0;
    }

    public void seek(int seconds) {
        position = Math.max(0, duration > 0 ? Math.min(seconds, duration) : seconds);
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public boolean isPlaying() {
        return playing;
    }

    public float getDuration() {
        return duration;
    }

    public float getCurrentPlaybackTime() {
        return position;
    }

    public int getBitrateIndex() {
        // Always 0 in this stub, whereas the real player answers the index of the bitrate it is
        // playing.
        return 0;
    }

    private void event(int event) {
        if (listener == null) {
            return;
        }
        Bundle param = new Bundle();
        param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, (int) position);
        param.putInt(TXLiveConstants.EVT_PLAY_DURATION, (int) duration);
        param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS, (int) (position * 1000));
        param.putInt(TXLiveConstants.EVT_PLAY_DURATION_MS, (int) (duration * 1000));
        listener.onPlayEvent(this, event, param);
    }
}
