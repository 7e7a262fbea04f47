/*
 * Playback is simulated by a clock: position holds the time at the last start, seek or speed
 * change, startedAt holds the uptime at that moment, and getCurrentPosition adds the elapsed time
 * multiplied by speed. scheduleEnd posts the end runnable after the remaining length divided by
 * speed, so start, seekTo and setSpeed each reschedule it and pause removes it.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.HashMap;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (ijkplayer-java and its native libraries are not
 * served). It decodes nothing: prepareAsync reads the source's length and picture size from the
 * platform's metadata reader (0 when it has none, as for a live stream), then start runs a clock
 * at the set speed, and the listeners get prepared, completion (at the end of a known length,
 * again from the start when looping) and seek-complete as from the real player. Times are in
 * milliseconds.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private boolean prepared;
    private boolean playing;
    private boolean looping;
    private float speed = 1f;
    private long duration;
    private long sourceLength;
    private long position;
    private long startedAt;
    private int videoWidth;
    private int videoHeight;
    private final Runnable end = this::onEnd;

    public IjkMediaPlayer() {
    }

    public static void native_setLogLevel(int level) {
    }

    /**
     * Options are dropped in this stub, while the real player passes each one to its native core.
     */
    public void setOption(int category, String name, long value) {
    }

    public void setOption(int category, String name, String value) {
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
    }

    public void setDataSource(String path) {
        dataSource = path;
    }

    /** The source's length (ms) as a player over this one learnt it elsewhere: used when the metadata reader has none. */
    protected void setSourceLength(long msec) {
        sourceLength = msec;
    }

    /**
     * No surface or display is used and nothing is drawn, unlike the real player, which renders
     * video into it.
     */
    public void setSurface(Surface surface) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setVolume(float left, float right) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void prepareAsync() {
        final String source = dataSource;
        if (source == null) {
            handler.post(() -> {
                if (onErrorListener != null) {
                    onErrorListener.onError(this, 1, 0);
                }
            });
            return;
        }
        new Thread(() -> {
            long length = 0;
            int width = 0;
            int height = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                if (source.startsWith("http")) {
                    retriever.setDataSource(source, new HashMap<>());
                } else {
                    retriever.setDataSource(source);
                }
                length = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (RuntimeException ignored) {
                // no metadata: a stream of unknown length
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // nothing to release
                }
            }
            final long d = length > 0 ? length : sourceLength;
            final int w = width;
            final int h = height;
            handler.post(() -> {
                if (source == null || !source.equals(dataSource)) {
                    return;
                }
                duration = d;
                videoWidth = w;
                videoHeight = h;
                position = 0;
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(this);
                }
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(this, 100);
                }
                if ((w > 0 || h > 0) && onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(this, w, h, 1, 1);
                }
            });
        }, "IjkMediaPlayer-prepare").start();
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (duration > 0 && position >= duration) {
            position = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        scheduleEnd();
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
        }
        handler.removeCallbacks(end);
    }

    public void stop() {
        pause();
        prepared = false;
    }

    public void reset() {
        stop();
        dataSource = null;
        position = 0;
        duration = 0;
    }

    public void release() {
        reset();
        handler.removeCallbacksAndMessages(null);
    }

    public void seekTo(long msec) {
        position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        startedAt = SystemClock.uptimeMillis();
        scheduleEnd();
        if (onSeekCompleteListener != null) {
            handler.post(() -> onSeekCompleteListener.onSeekComplete(this));
        }
    }

    public void setSpeed(float speed) {
        position = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.speed = speed;
        scheduleEnd();
    }

    public float getSpeed(float defaultSpeed) {
        return speed;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        long now = position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        return duration > 0 ? Math.min(now, duration) : now;
    }

    private void scheduleEnd() {
        handler.removeCallbacks(end);
        if (playing && duration > 0) {
            handler.postDelayed(end, Math.max(0, (long) ((duration - position) / speed)));
        }
    }

    private void onEnd() {
        position = duration;
        playing = false;
        if (looping) {
            position = 0;
            start();
            return;
        }
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * Both frame rates are a fixed 25 while playing and 0 otherwise, not measured as in the real
     * player.
     */
    public float getVideoOutputFramesPerSecond() {
        return playing ? 25f : 0f;
    }

    public float getVideoDecodeFramesPerSecond() {
        return playing ? 25f : 0f;
    }

    /**
     * The cache, network and bit-rate figures here are always 0, not read from a stream.
     */
    public long getVideoCachedBytes() {
        return 0;
    }

    public long getAudioCachedBytes() {
        return 0;
    }

    public long getAudioCachedDuration() {
        return 0;
    }

    public long getTcpSpeed() {
        return 0;
    }

    public long getBitRate() {
        return 0;
    }

    public float getDropFrameRate() {
        return 0f;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    /**
     * The info listener is stored but never called, so buffering start and end codes, which the
     * real player reports, never arrive.
     */
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
