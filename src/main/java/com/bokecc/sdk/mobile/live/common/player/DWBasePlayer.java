/*
 * Wraps a player core, created as an IjkPlayer, behind one class. Playback commands, listener
 * wiring and statistics getters are forwarded to the core unchanged, while quality, source index,
 * play mode, play state and the current Surface are kept here as plain fields. The State comments
 * describe the life cycle: IDLE, then PREPARING after prepareAsync, then PREPARED on the prepared
 * callback, then PLAYING, PAUSED, PLAYBACK_COMPLETED or BUFFERING, with ERROR on failure. Each
 * forwarding method first asks PatchProxy, and a supported result takes the place of the call.
 */
package com.bokecc.sdk.mobile.live.common.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.player.ijk.IjkPlayer;

/**
 * 多端播放器，基类
 */

public class DWBasePlayer {
    /**
     * Created once in the constructor and used by every forwarding method; release releases it but
     * does not replace it.
     */
    protected PlayerCore player;
    /**
     * Only stored and returned here, never passed to the core; together with playMode and
     * currentPlaySourceIndex it matches the parameters of PlayerCallback.onChangePlaySource.
     */
    protected int quality = 0;
    protected int currentPlaySourceIndex = 0;
    /**
     * Starts as IDLE; this class sets it only at construction.
     */
    protected State playState = State.IDLE;
    protected PlayMode playMode = PlayMode.VIDEO;
    /**
     * Last Surface given to setSurface, kept for getSurface; release drops the reference.
     */
    protected Surface surface;

    /**
     * Both hex literals overflow into negative int values.
     */
    public static int MEDIA_ERROR_NET_ERROR = 0xffffd8f0;
    public static int MEDIA_ERROR_TIMEOUT = 0xffffff92;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each instance gets its own core, so settings apply to one player at a time.
     */
    public DWBasePlayer() {
        player = new IjkPlayer();
    }

    /**
     * For the patch check the boolean is boxed as a Byte, 1 or 0, as in the other boolean methods.
     */
    public void enableLog(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 500, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        player.setLogEnabled(enabled);
    }

    /**
     * 播放器的包状态
     */
    public enum State {
        /**
         * 播放器错误状态
         */
        ERROR(-1),
        /**
         * 播放器空闲状态
         */
        IDLE(0),
        /**
         * 调用prepareAsync后，等待回调前的状态
         */
        PREPARING(1),
        /**
         * 在onPrepared回调后的状态
         */
        PREPARED(2),
        /**
         * 播放中
         */
        PLAYING(3),
        /**
         * 在暂停后的状态
         */
        PAUSED(4),
        /**
         * 在播放到文件末尾后的状态
         */
        PLAYBACK_COMPLETED(5),
        /**
         * 缓冲中
         */
        BUFFERING(6);

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Numeric code of the state: -1 for ERROR and 0 to 6 for the others.
         */
        int state;

        State(int state) {
            this.state = state;
        }
    }

    /**
     * 播放模式
     */
    public enum PlayMode {
        /**
         * 音视频模式
         */
        VIDEO,
        /**
         * 纯音频模式
         */
        SOUND;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * The cache, bit-rate, speed, frame-rate and size getters return what the core reports, with
     * no caching or unit conversion here.
     */
    public long getAudioCachedDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 510, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return player.getAudioCachedDuration();
    }

    public long getBitRate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 507, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return player.getBitRate();
    }

    public int getBufferedPercentage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 503, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return player.getBufferedPercentage();
    }

    public int getCurrentPlaySourceIndex() {
        return currentPlaySourceIndex;
    }

    public long getCurrentPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 502, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return player.getCurrentPosition();
    }

    public long getDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 504, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return player.getDuration();
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public int getQuality() {
        return quality;
    }

    public Surface getSurface() {
        return surface;
    }

    public long getTcpSpeed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 506, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return player.getTcpSpeed();
    }

    public long getVideoCachedDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 511, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return player.getVideoCachedDuration();
    }

    public int getVideoHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 509, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return player.getVideoHeight();
    }

    public float getVideoOutputFramesPerSecond() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 512, new Class[0], Float.TYPE);
        if (result.isSupported) {
            return (Float) result.result;
        }
        return player.getVideoOutputFramesPerSecond();
    }

    public int getVideoWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 508, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return player.getVideoWidth();
    }

    /**
     * Asks the core directly, so the answer can differ from playState, which this class does not
     * update.
     */
    public boolean isPlaying() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 505, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return player.isPlaying();
    }

    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 492, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        player.pause();
    }

    public void prepareAsync() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 490, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        player.prepareAsync();
    }

    /**
     * Drops the cached Surface first, so getSurface returns null afterwards, and then releases the
     * core.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 495, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (surface != null) {
            surface = null;
        }
        player.release();
    }

    /**
     * Only the core is reset; the cached Surface, quality, index and mode fields here keep their
     * values.
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 494, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        player.reset();
    }

    public void seekTo(long timeMillis) {
        if (PatchProxy.proxy(new Object[]{new Long(timeMillis)}, this, changeQuickRedirect, false, 496, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        player.seekTo(timeMillis);
    }

    /**
     * Only recorded here; the index is not sent to the core and does not pick a data source in
     * this class.
     */
    public void setCurrentPlaySourceIndex(int currentPlaySourceIndex) {
        this.currentPlaySourceIndex = currentPlaySourceIndex;
    }

    /**
     * Hands the path straight to the core, with no checks here.
     */
    public void setDataSource(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 487, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        player.setDataSource(path);
    }

    /**
     * Passes the holder to the core without touching the cached surface field, so getSurface does
     * not reflect it.
     */
    public void setDisplay(SurfaceHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 489, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        player.setDisplay(holder);
    }

    public void setEnableMediaCodec(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 499, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        player.setEnableMediaCodec(enabled);
    }

    public void setLoadStartTime(long startTime) {
        if (PatchProxy.proxy(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, 501, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        player.setLoadStartTime(startTime);
    }

    public  void setLooping(boolean isLooping) {
        if (PatchProxy.proxy(new Object[]{new Byte(isLooping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 497, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        player.setLooping(isLooping);
    }

    /**
     * Only records the mode; the core is not told about sound-only playback here.
     */
    public void setPlayMode(PlayMode playMode) {
        this.playMode = playMode;
    }

    /**
     * The core keeps a single PlayerListener field, so a later call replaces the earlier listener.
     */
    public void setPlayerEventListener(PlayerCore.PlayerListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 486, new Class[]{PlayerCore.PlayerListener.class}, Void.TYPE).isSupported) {
            return;
        }
        player.setPlayerListener(listener);
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * Stores the Surface before forwarding it, so getSurface and release see the same object the
     * core was given.
     */
    public void setSurface(Surface surface) {
        if (PatchProxy.proxy(new Object[]{surface}, this, changeQuickRedirect, false, 488, new Class[]{Surface.class}, Void.TYPE).isSupported) {
            return;
        }
        this.surface = surface;
        player.setSurface(surface);
    }

    public void setVolume(float volumeLeft, float volumeRight) {
        if (PatchProxy.proxy(new Object[]{new Float(volumeLeft), new Float(volumeRight)}, this, changeQuickRedirect, false, 498, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        player.setVolume(volumeLeft, volumeRight);
    }

    /**
     * Maps start to the core's start2, because the core has no method named start.
     */
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 491, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        player.start2();
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 493, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        player.stop();
    }
}
