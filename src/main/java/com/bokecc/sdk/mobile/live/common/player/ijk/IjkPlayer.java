/*
 * Wraps an IjkMediaPlayer behind the PlayerCore interface, with different option sets for live and
 * on-demand playback. init creates the player, applies options and installs the internal
 * callbacks; reset repeats that setup on the same player, and release hands the player to a
 * background thread that detaches callbacks and frees it. Nearly every method first offers the
 * call to PatchProxy and returns early, or returns the proxy's result, when the proxy reports the
 * call as supported. Player callbacks go through adapter fields that notify the shared listener
 * and the optional per-event listeners, and timing fields let those adapters report load and seek
 * costs.
 */
package com.bokecc.sdk.mobile.live.common.player.ijk;

import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.player.PlayerCore;
import com.bokecc.doc.docsdk.report.DocEnvironment;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Most control methods do nothing while player is null, which is the case until init runs; the
 * getters return 0, 0.0f or false in that state.
 */
public class IjkPlayer extends PlayerCore {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until init and reused across reset; every null check in this class covers calls made
     * before init.
     */
    private IjkMediaPlayer player;

    /**
     * Starts true, so setListeners applies the more verbose log level unless setLogEnabled(false)
     * was called first; kept so reset can reapply it.
     */
    private boolean logEnabled = true;

    /**
     * Last value accepted by setEnableMediaCodec; reset reapplies it after applyOptions, so it
     * overrides the hardware decoding setting chosen there.
     */
    private boolean mediaCodecEnabled;

    /**
     * Remembered so reset can reapply looping to the player after player.reset.
     */
    private boolean looping;

    /**
     * Last percent delivered by the buffering callback; 0 until the first update.
     */
    private int bufferedPercent;

    /**
     * Created in init on the calling thread; release checks the current thread against it.
     */
    private DocEnvironment.ThreadChecker threadChecker;

    // 在单独线程中释放播放器
    private ReleaseThread releaseThread;

    // 直播模式 or 点播 播放器的处理方式不一样
    private boolean liveMode;

    // 直播缓存时长，单位秒
    private int cacheDuration;

    // 开始加载的时间，用于计算加载耗时
    private long loadStartTime = -1L;

    // 开始seek的时间，用于计算seek耗时
    private long seekStartTime = -1L;

    /**
     * Frees one player away from the caller's thread. The six listeners are detached before
     * release so those callbacks no longer reach the owning IjkPlayer while the player shuts down;
     * any exception is only printed, so a failed release is not reported to callers.
     */
    static class ReleaseThread extends Thread {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Fixed at construction, so a later init that creates a new player cannot change which
         * player this thread frees.
         */
        private final IjkMediaPlayer player;

        ReleaseThread(IjkMediaPlayer player) {
            this.player = player;
        }

        @Override
        public void run() {
            // Same pattern as the outer class: when the proxy reports the call as supported, the
            // whole body is skipped.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 606, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            try {
                player.setOnErrorListener(null);
                player.setOnCompletionListener(null);
                player.setOnInfoListener(null);
                player.setOnBufferingUpdateListener(null);
                player.setOnPreparedListener(null);
                player.setOnVideoSizeChangedListener(null);
                player.release();
                ELog.i("IjiPlayer", "player ReleaseThread end");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must come before the other control methods, since they return early while player is null.
     * liveMode is stored before applyOptions because applyOptions branches on it, and any
     * setCacheSize value must already be set for the live options to use it.
     */
    public void init(boolean liveMode) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(liveMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 565, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.liveMode = liveMode;
        // Built here so the thread that calls init becomes the thread release is checked against.
        this.threadChecker = new DocEnvironment.ThreadChecker();
        this.player = new IjkMediaPlayer();
        applyOptions();
        setListeners();
    }

    /**
     * Sets all four hardware decoding options to 1 or 0 together. Called before init it returns
     * without saving the flag, so a later reset would still use false.
     */
    @Override
    public void setEnableMediaCodec(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 583, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.player == null) {
            return;
        }
        this.mediaCodecEnabled = enabled;
        // The option call takes a long, so the boolean becomes 1 or 0.
        long isUseMediaCodec = (long) (enabled ? 1 : 0);
        this.player.setOption(4, "mediacodec", isUseMediaCodec);
        this.player.setOption(4, "mediacodec-auto-rotate", isUseMediaCodec);
        this.player.setOption(4, "mediacodec-handle-resolution-change", isUseMediaCodec);
        this.player.setOption(4, "mediacodec-hevc", isUseMediaCodec);
    }

    /**
     * Reads the cached percent without touching the player, so it needs no proxy or null check and
     * returns 0 before any buffering update.
     */
    @Override
    public int getBufferedPercentage() {
        return this.bufferedPercent;
    }

    @Override
    public long getCurrentPosition() {
        // When the proxy handles the call its boxed Long is unboxed and returned; otherwise 0
        // before init, else the player's position.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 577, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long)proxy.result).longValue();
        }
        if (this.player == null) {
            return 0;
        }
        return this.player.getCurrentPosition();
    }

    public float getDropFrameRate() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 590, new Class[0], Float.TYPE);
        if (proxy.isSupported) {
            return ((Float)proxy.result).floatValue();
        }
        if (this.player == null) {
            return 0.0f;
        }
        return this.player.getDropFrameRate();
    }

    @Override
    public long getDuration() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 578, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long)proxy.result).longValue();
        }
        if (this.player == null) {
            return 0;
        }
        return this.player.getDuration();
    }

    @Override
    public long getTcpSpeed() {
        // Also backs getBufferSpeed and getDownloadSpeed below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 587, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long)proxy.result).longValue();
        }
        if (this.player == null) {
            return 0;
        }
        return this.player.getTcpSpeed();
    }

    public long getVideoCachedBytes() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 595, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long)proxy.result).longValue();
        }
        if (this.player == null) {
            return 0;
        }
        return this.player.getVideoCachedBytes();
    }

    @Override
    public long getVideoCachedDuration() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 592, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long)proxy.result).longValue();
        }
        if (this.player == null) {
            return 0;
        }
        return this.player.getAudioCachedDuration();
    }

    public float getVideoDecodeFramesPerSecond() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 594, new Class[0], Float.TYPE);
        if (proxy.isSupported) {
            return ((Float)proxy.result).floatValue();
        }
        if (this.player == null) {
            return 0.0f;
        }
        return this.player.getVideoDecodeFramesPerSecond();
    }

    @Override
    public int getVideoHeight() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 589, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer)proxy.result).intValue();
        }
        if (this.player == null) {
            return 0;
        }
        return this.player.getVideoHeight();
    }

    @Override
    public float getVideoOutputFramesPerSecond() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 593, new Class[0], Float.TYPE);
        if (proxy.isSupported) {
            return ((Float)proxy.result).floatValue();
        }
        if (this.player == null) {
            return 0.0f;
        }
        return this.player.getVideoOutputFramesPerSecond();
    }

    @Override
    public int getVideoWidth() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 588, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer)proxy.result).intValue();
        }
        if (this.player == null) {
            return 0;
        }
        return this.player.getVideoWidth();
    }

    @Override
    public boolean isPlaying() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 574, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean)proxy.result).booleanValue();
        }
        if (this.player == null) {
            return false;
        }
        return this.player.isPlaying();
    }

    @Override
    public void pause() {
        // A supported proxy result and a missing player both end the call before the player is
        // touched.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 569, new Class[0], Void.TYPE).isSupported || this.player == null) {
            return;
        }
        // An IllegalStateException from the player is turned into onError(-1) on the shared
        // listener instead of propagating; start2, stop, prepareAsync and seekTo map it the same
        // way.
        try {
            this.player.pause();
        } catch (IllegalStateException e) {
            this.listener.onError(-1);
        }
    }

    /**
     * Preparation finishes later through preparedListener2, which notifies listener.onPrepared and
     * then preparedListener.
     */
    @Override
    public void prepareAsync() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 572, new Class[0], Void.TYPE).isSupported || this.player == null) {
            return;
        }
        try {
            this.player.prepareAsync();
        } catch (IllegalStateException e) {
            this.listener.onError(-1);
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 576, new Class[0], Void.TYPE).isSupported || this.player == null) {
            return;
        }
        // A supported proxy result or a missing player ends the call before this log line, so
        // nothing is released before init.
        ELog.i("IjkPlayer", "release start");

        // 校验当前线程跟创建player的线程是否一致
        this.threadChecker.checkThread();

        // 防止release多次
        ReleaseThread runningThread = this.releaseThread;
        // A release thread that is still running means a release is in progress, so a second call
        // returns instead of starting another thread on the same player.
        if (runningThread != null && runningThread.isAlive()) {
            ELog.i("IjkPlayer", "release ReleaseThread is Alive");
            return;
        }

        // 异步执行，普通Thread.start而已
        ReleaseThread newThread = new ReleaseThread(this.player);
        // Stored before start so the next release call can see the thread as alive.
        this.releaseThread = newThread;
        newThread.start();
    }

    /**
     * Restores the full configuration after player.reset: options, the saved decoding flag,
     * looping and callbacks, in that order. setEnableMediaCodec runs after applyOptions so the
     * stored flag wins; with mediaCodecEnabled false, applyOptions first sets mediacodec to 1 and
     * the next call sets it back to 0. Any failure is logged and swallowed, and the steps after
     * the failing one are skipped.
     */
    @Override
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 573, new Class[0], Void.TYPE).isSupported || this.player == null) {
            return;
        }
        try {
            this.player.reset();
            applyOptions();
            setEnableMediaCodec(this.mediaCodecEnabled);
            this.player.setLooping(this.looping);
            setListeners();
        } catch (Exception e) {
            ELog.e("IjkPlayer", "reset failed");
        }
    }

    /**
     * Reads liveMode and cacheDuration, so both must be set before it runs from init or reset. An
     * exception is printed and skips every option after the one that threw.
     */
    public void applyOptions() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 584, new Class[0], Void.TYPE).isSupported || this.player == null) {
            return;
        }
        try {
            // 使用硬解码参数
            if (isMediaCodecSupported()) {
                // 0:软解码
                // 1:硬解码
                this.player.setOption(4, "mediacodec", 1);
                // Here auto-rotate and resolution-change handling are turned on only for live
                // streams; setEnableMediaCodec sets them whatever the mode.
                if (this.liveMode) {
                    this.player.setOption(4, "mediacodec-auto-rotate", 1);
                    this.player.setOption(4, "mediacodec-handle-resolution-change", 1);
                }
            }
            this.player.setOption(4, "soundtouch", 1);
            this.player.setOption(1, "dns_cache_clear", 1);
            if (this.liveMode) {
                // 直播模式 参数
                int cacheDuration = this.cacheDuration;
                // A cache size of 0, the default, selects the fixed set below instead of a cache
                // bound; any other value takes the else branch.
                if (cacheDuration == 0) {
                    this.player.setOption(4, "overlay-format", 842225234);
                    this.player.setOption(4, "max-buffer-size", 1);
                    this.player.setOption(4, "sync-av-start", 0);
                    this.player.setOption(4, "start-on-prepared", 1);
                    this.player.setOption(1, "fflags", "nobuffer");
                    this.player.setOption(4, "infbuf", 1);
                    this.player.setOption(4, "framedrop", 8);
                    this.player.setOption(1, "flush_packets", 1);
                    this.player.setOption(4, "packet-buffering", 0);
                    this.player.setOption(1, "analyzeduration", 800000);
                } else {
                    // The seconds from setCacheSize are multiplied by 1000 with a floor of 3000:
                    // cacheDuration 2 gives 2000, raised to 3000, while 5 gives 5000; a negative
                    // value also ends at 3000.
                    this.player.setOption(4, "max_cached_duration", Math.max(cacheDuration * 1000, 3000));
                    this.player.setOption(1, "analyzeduration", 2000000L);
                }
            } else {
                // 点播 参数
                // 允许精准seek
                this.player.setOption(4, "enable-accurate-seek", 1);
                this.player.setOption(4, "reconnect", 3);
                this.player.setOption(4, "max_cached_duration", 1);
                this.player.setOption(1, "fflags", "fastseek");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts hardware decoding as available when android.media.MediaCodecList can be loaded by
     * name; a lookup failure is caught and yields false. No codec is queried.
     */
    private boolean isMediaCodecSupported() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 568, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean)proxy.result).booleanValue();
        }
        boolean isUseMediaCodec = false;
        try {
            Class<?> aClass = Class.forName("android.media.MediaCodecList");
            StringBuilder sb = new StringBuilder();
            sb.append("aClass.getName() = ");
            sb.append(aClass.getName());
            Log.i("ijkplayer", sb.toString());
            isUseMediaCodec = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUseMediaCodec;
    }

    @Override
    public void start2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 570, new Class[0], Void.TYPE).isSupported || this.player == null) {
            return;
        }
        try {
            this.player.start();
        } catch (IllegalStateException e) {
            this.listener.onError(-1);
        }
    }

    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 571, new Class[0], Void.TYPE).isSupported || this.player == null) {
            return;
        }
        try {
            this.player.stop();
        } catch (IllegalStateException e) {
            this.listener.onError(-1);
        }
    }

    /**
     * Any exception, not just IllegalStateException, is mapped to onError(-1), so checked
     * exceptions from the player are reported through the listener rather than thrown.
     */
    @Override
    public void setDataSource(String value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 567, new Class[]{String.class}, Void.TYPE).isSupported || this.player == null) {
            return;
        }
        try {
            this.player.setDataSource(value);
        } catch (Exception e) {
            this.listener.onError(-1);
        }
    }

    /**
     * The flag is saved only once a player exists, and reset reapplies it.
     */
    @Override
    public void setLooping(boolean looping) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 582, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || this.player == null) {
            return;
        }
        this.looping = looping;
        this.player.setLooping(looping);
    }

    /**
     * Errors from the player, including a call before init, are printed and ignored.
     */
    @Override
    public void setPlaybackSpeed(float speed) {
        if (PatchProxy.proxy(new Object[]{Float.valueOf(speed)}, this, changeQuickRedirect, false, 586, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            this.player.setSpeed(speed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores the value; it reaches the player at the next applyOptions, that is in init or
     * reset, and only in live mode.
     */
    @Override
    public void setCacheSize(int size) {
        this.cacheDuration = size;
    }

    @Override
    public void seekTo(long position) {
        if (PatchProxy.proxy(new Object[]{Long.valueOf(position)}, this, changeQuickRedirect, false, 575, new Class[]{Long.TYPE}, Void.TYPE).isSupported || this.player == null) {
            return;
        }
        try {
            // Taken before player.seekTo so the cost reported by seekCompleteListener2 covers the
            // whole seek.
            this.seekStartTime = System.currentTimeMillis();
            this.player.seekTo(position);
        } catch (IllegalStateException e) {
            this.listener.onError(-1);
        }
    }

    @Override
    public long getBitRate() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 597, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long)proxy.result).longValue();
        }
        IjkMediaPlayer ijkMediaPlayer = this.player;
        if (ijkMediaPlayer == null) {
            return 0;
        }
        return ijkMediaPlayer.getBitRate();
    }

    @Override
    public long getAudioCachedDuration() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 591, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long)proxy.result).longValue();
        }
        IjkMediaPlayer ijkMediaPlayer = this.player;
        if (ijkMediaPlayer == null) {
            return 0;
        }
        return ijkMediaPlayer.getAudioCachedDuration();
    }

    /**
     * infoListener2 subtracts this value from the current time when matching info codes arrive;
     * the default of -1 means no load cost is reported.
     */
    @Override
    public void setLoadStartTime(long startTime) {
        this.loadStartTime = startTime;
    }

    @Override
    public void setSurface(Surface surface) {
        if (PatchProxy.proxy(new Object[]{surface}, this, changeQuickRedirect, false, 579, new Class[]{Surface.class}, Void.TYPE).isSupported || this.player == null) {
            return;
        }
        this.player.setSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        if (PatchProxy.proxy(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 580, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported || this.player == null) {
            return;
        }
        this.player.setDisplay(surfaceHolder);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (PatchProxy.proxy(new Object[]{Float.valueOf(leftVolume), Float.valueOf(rightVolume)}, this, changeQuickRedirect, false, 581, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE).isSupported || this.player == null) {
            return;
        }
        this.player.setVolume(leftVolume, rightVolume);
    }

    /**
     * native_setLogLevel is a static call, so the level is set for the library rather than for
     * this player alone. Before init the method returns without saving the flag, so setListeners
     * keeps using the default.
     */
    @Override
    public void setLogEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 585, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || this.player == null) {
            return;
        }
        this.logEnabled = enabled;

        // log级别
        IjkMediaPlayer.native_setLogLevel(enabled ? 4 : 6);
    }

    public long getAudioCachedBytes() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 596, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        IjkMediaPlayer ijkMediaPlayer = this.player;
        if (ijkMediaPlayer == null) {
            return 0;
        }
        return ijkMediaPlayer.getAudioCachedBytes();
    }

    /**
     * Returns 0.0f before init; otherwise whatever the player's getSpeed returns for rate.
     */
    @Override
    public float adjustRate(float rate) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Float.valueOf(rate)}, this, changeQuickRedirect, false, 598, new Class[]{Float.TYPE}, Float.TYPE);
        if (proxy.isSupported) {
            return ((Float) proxy.result).floatValue();
        }
        IjkMediaPlayer ijkMediaPlayer = this.player;
        if (ijkMediaPlayer == null) {
            return 0.0f;
        }
        return ijkMediaPlayer.getSpeed(rate);
    }

    /**
     * Points each player callback at the adapter fields below, which forward to this object's
     * listeners. It also reapplies the log level and audio stream type, which is why reset calls
     * it again.
     */
    private void setListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 566, new Class[0], Void.TYPE).isSupported || this.player == null) {
            return;
        }
        try {
            IjkMediaPlayer.native_setLogLevel(this.logEnabled ? 4 : 6);

            // 3: AudioManager.STREAM_MUSIC
            this.player.setAudioStreamType(3);
            this.player.setOnErrorListener(this.errorListener);
            this.player.setOnCompletionListener(this.completionListener2);
            this.player.setOnInfoListener(this.infoListener2);
            this.player.setOnBufferingUpdateListener(this.bufferingUpdateListener);
            this.player.setOnPreparedListener(this.preparedListener2);
            this.player.setOnVideoSizeChangedListener(this.videoSizeChangedListener);

            // Native层的回调
            this.player.setOnNativeInvokeListener(new IjkMediaPlayer.OnNativeInvokeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onNativeInvoke(int what, Bundle args) {
                    return true;
                }
            });
            this.player.setOnSeekCompleteListener(this.seekCompleteListener2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getCurrentTime() {
        return getCurrentPosition();
    }

    @Override
    public long getBufferedPosition() {
        // Scales the duration by the last buffered percent: a duration of 200000 at 45 percent
        // gives 9000000 / 100 = 90000. Multiplying first in long arithmetic keeps the percent from
        // being lost to integer division; before any buffering update the result is 0.
        return getDuration() * getBufferedPercentage() / 100;
    }

    @Override
    public float getBufferSpeed() {
        // Both speed getters return the TCP speed widened to float.
        return getTcpSpeed();
    }

    @Override
    public float getDownloadSpeed() {
        return getTcpSpeed();
    }

    @Override
    public void clearBuffer() {
    }

    @Override
    public void setMute(boolean mute) {
        // Unmuting sets volume 1 on both channels, not the volume in effect before muting; it goes
        // through setVolume, so it does nothing before init.
        setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
    }

    /**
     * Forwards only the what code to the shared listener and returns true, marking the error as
     * handled for the player.
     */
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mp, Integer.valueOf(what), Integer.valueOf(extra)}, this, changeQuickRedirect, false, 599, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            if (IjkPlayer.this.listener != null) {
                IjkPlayer.this.listener.onError(what);
            }
            return true;
        }
    };

    /**
     * Notifies the shared listener first, then the per-event completionListener with the raw
     * player.
     */
    private IMediaPlayer.OnCompletionListener completionListener2 = new IMediaPlayer.OnCompletionListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCompletion(IMediaPlayer mp) {
            if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 600, new Class[]{IMediaPlayer.class}, Void.TYPE).isSupported) {
                return;
            }
            if (IjkPlayer.this.listener != null) {
                IjkPlayer.this.listener.onCompletion();
            }
            if (IjkPlayer.this.completionListener != null) {
                IjkPlayer.this.completionListener.onCompletion(mp);
            }
        }
    };

    private IMediaPlayer.OnInfoListener infoListener2 = new IMediaPlayer.OnInfoListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mp, Integer.valueOf(what), Integer.valueOf(extra)}, this, changeQuickRedirect, false, 601, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            // Two info codes drive the load-cost reports, each the elapsed milliseconds since
            // loadStartTime: a start of 1000 and a current time of 1450 report 450. They are
            // skipped while loadStartTime is -1 or no listener is set.
            if (what == 10002 && IjkPlayer.this.loadStartTime != -1 && IjkPlayer.this.listener != null) {
                IjkPlayer.this.listener.onLoadAudioCost(System.currentTimeMillis() - IjkPlayer.this.loadStartTime);
            }
            if (what == 3 && IjkPlayer.this.loadStartTime != -1 && IjkPlayer.this.listener != null) {
                IjkPlayer.this.listener.onLoadVideoCost(System.currentTimeMillis() - IjkPlayer.this.loadStartTime);
            }
            // Every info code, including the two above, is then passed to listener and
            // infoListener.
            if (IjkPlayer.this.listener != null) {
                IjkPlayer.this.listener.onInfo(what, extra);
            }
            if (IjkPlayer.this.infoListener != null) {
                IjkPlayer.this.infoListener.onInfo(mp, what, extra);
            }
            return true;
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            if (PatchProxy.proxy(new Object[]{mp, Integer.valueOf(percent)}, this, changeQuickRedirect, false, 602, new Class[]{IMediaPlayer.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (IjkPlayer.this.listener != null) {
                IjkPlayer.this.listener.onBufferUpdate(percent);
            }
            if (IjkPlayer.this.bufferingListener != null) {
                IjkPlayer.this.bufferingListener.onBufferingUpdate(mp, percent);
            }
            // Stored after both listeners run, so getBufferedPercentage called from inside them
            // still returns the previous value.
            IjkPlayer.this.bufferedPercent = percent;
        }
    };

    private IMediaPlayer.OnPreparedListener preparedListener2 = new IMediaPlayer.OnPreparedListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPrepared(IMediaPlayer mp) {
            if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 603, new Class[]{IMediaPlayer.class}, Void.TYPE).isSupported) {
                return;
            }
            // The shared listener gets a call with no arguments; preparedListener then gets the
            // raw player.
            if (IjkPlayer.this.listener != null) {
                IjkPlayer.this.listener.onPrepared();
            }
            if (IjkPlayer.this.preparedListener != null) {
                IjkPlayer.this.preparedListener.onPrepared(mp);
            }
        }
    };

    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener2 = new IMediaPlayer.OnSeekCompleteListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 604, new Class[]{IMediaPlayer.class}, Void.TYPE).isSupported) {
                return;
            }
            // The cost is reported only after seekTo has recorded a start time; onSeekComplete
            // then receives the raw player either way.
            if (IjkPlayer.this.listener != null && IjkPlayer.this.seekStartTime != -1) {
                long seekCost = System.currentTimeMillis() - IjkPlayer.this.seekStartTime;
                if (IjkPlayer.this.listener != null) {
                    IjkPlayer.this.listener.onSeekCost(seekCost);
                }
            }
            if (IjkPlayer.this.listener != null) {
                IjkPlayer.this.listener.onSeekComplete(mp);
            }
        }
    };

    private IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            if (PatchProxy.proxy(new Object[]{mp, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(sar_num), Integer.valueOf(sar_den)}, this, changeQuickRedirect, false, 605, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The size sent to listener comes from the player's own getters rather than the
            // callback arguments, and when either is 0 the event is dropped for both listeners;
            // videoSizeListener still receives the original values, including sar_num and sar_den.
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();
            if (!(videoWidth == 0 || videoHeight == 0)) {
                if (IjkPlayer.this.listener != null) {
                    IjkPlayer.this.listener.onVideoSizeChanged(videoWidth, videoHeight);
                }
                if (IjkPlayer.this.videoSizeListener != null) {
                    IjkPlayer.this.videoSizeListener.onVideoSizeChanged(mp, width, height, sar_num, sar_den);
                }
            }
        }
    };
}
