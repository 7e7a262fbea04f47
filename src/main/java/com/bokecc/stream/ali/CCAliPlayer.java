/*
 * Plays a stream URL through an AliPlayer behind the CCBasePlayer interface, and loads the RtsSDK
 * native library when the class is initialised. The constructor creates the player and then
 * applies setOptions and initListener; reset runs those two again. Control calls go to aliPlayer
 * first and then to the base method, which updates playState. After release, aliPlayer is null,
 * and most methods return early or report 0, false or -1.
 */
package com.bokecc.stream.ali;

import android.content.Context;
import android.view.Surface;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

public class CCAliPlayer extends CCBasePlayer {

    static {

        // Runs once, during class initialisation, before any instance is created.
        System.loadLibrary("RtsSDK");
    }

    private AliPlayer aliPlayer;

    /**
     * The base constructor builds the texture view while aliPlayer is still unset; setSurface
     * ignores any surface that arrives while aliPlayer is null.
     */
    public CCAliPlayer(Context context, CCPlayerListener listener) {
        super(context, listener);
        aliPlayer = AliPlayerFactory.createAliPlayer(context);
        //设置参数
        setOptions();
        initListener();
    }

    @Override
    protected void setOptions() {
        // The config is read, edited and written back, so any field not set here keeps its current
        // value.
        PlayerConfig config = aliPlayer.getConfig();
        config.mMaxDelayTime = 1000; //设置视频播放延时时间,单位ms
        config.mHighBufferDuration = 10;//设置高缓冲时长，单位ms。指缓冲区时长大于该值,不做buffering处理，继续播放
        config.mStartBufferDuration = 10;//设置起播缓冲区时长，单位ms。该缓冲区长度关系起播时长.
        config.mNetworkTimeout = 5000;//设置播放器网络连接的超时时间，单位ms
        config.mNetworkRetryCount = 2; //设置网络重试次数
        aliPlayer.setConfig(config);
    }

    @Override
    protected void initListener() {
        // Each call attaches a new set of adapters, each holding this player, including when
        // called again from reset.
        aliPlayer.setOnCompletionListener(new CompletionListenerAdapter(this));
        aliPlayer.setOnErrorListener(new ErrorListenerAdapter(this));
        aliPlayer.setOnPreparedListener(new PreparedListenerAdapter(this));
        aliPlayer.setOnVideoSizeChangedListener(new VideoSizeListenerAdapter(this));

        aliPlayer.setOnRenderingStartListener(new RenderingStartListenerAdapter(this));
        aliPlayer.setOnInfoListener(new InfoListenerAdapter(this));
        aliPlayer.setOnLoadingStatusListener(new LoadingStatusListenerAdapter(this));
        aliPlayer.setOnSeekCompleteListener(new SeekCompleteListenerAdapter(this));
        aliPlayer.setOnSubtitleDisplayListener(new SubtitleListenerAdapter(this));
        aliPlayer.setOnTrackChangedListener(new TrackChangedListenerAdapter(this));

        aliPlayer.setOnStateChangedListener(new StateChangedListenerAdapter(this));
        aliPlayer.setOnSnapShotListener(new SnapShotListenerAdapter(this));
    }

    /**
     * Always reports 0 here, as do getDropFrameRate and both cached-duration getters.
     */
    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public long getDuration() {
        if (aliPlayer == null) {
            return 0;
        }
        return aliPlayer.getDuration();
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
        if (aliPlayer == null) {
            return 0;
        }
        return aliPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        if (aliPlayer == null) {
            return 0;
        }
        return aliPlayer.getVideoWidth();
    }

    @Override
    public float getBufferSpeed() {
        if (aliPlayer == null) {
            return 0;
        }
        // Returns the playback speed setting, the same value that getRate returns.
        return aliPlayer.getSpeed();
    }

    @Override
    public boolean isPlaying() {
        if (aliPlayer == null) {
            return false;
        }
        // Reads the tracked playState rather than the native player. It is true from start() until
        // pause, seekTo, stop, prepare or changeStatus sets another state.
        return CCPlayerStatus.PLAYING == playState;
    }

    @Override
    public void pause() {
        if (aliPlayer == null) {
            return;
        }
        aliPlayer.pause();
        // The base call comes after the native call and records PAUSEED. start, stop, seekTo and
        // prepare follow the same order.
        super.pause();
    }

    @Override
    public void prepare() {
        if (aliPlayer == null) {
            return;
        }
        aliPlayer.prepare();
        // The base prepare also hands the player any surface the texture listener already holds.
        super.prepare();
    }

    @Override
    public float getRate(float rate) {
        if (aliPlayer == null) {
            return -1;
        }
        return aliPlayer.getSpeed();
    }

    @Override
    public void release() {
        if (aliPlayer == null) {
            return;
        }
        aliPlayer.release();
        // Clearing the field turns later calls into no-ops; playState is not changed.
        aliPlayer = null;

    }

    @Override
    public void reset() {
        if (aliPlayer == null) {
            return;
        }
        // The config and listeners are applied again in the same order as in the constructor;
        // playState keeps its previous value.
        aliPlayer.reset();
        //设置参数
        setOptions();
        initListener();
    }

    @Override
    public void seekTo(long i) {
        if (aliPlayer == null) {
            return;
        }
        aliPlayer.seekTo(i);
        super.seekTo(i);
    }


    @Override
    public void setDelayTime(int seconds) {
        // ali 不支持
    }

    @Override
    public void setLoadStartTime(long time) {
        // ali 不支持
    }

    /**
     * Uses aliPlayer with no null check, so it must be called before release. setVideoType has the
     * same requirement.
     */
    @Override
    public void setEnableMediaCodec(boolean b) {
        aliPlayer.enableHardwareDecoder(b);
    }

    @Override
    public void setPlayerURL(String url) {
        if (aliPlayer == null) {
            return;
        }
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        aliPlayer.setDataSource(urlSource);
    }

    @Override
    public void setRate(float rate) {
        if (aliPlayer == null) {
            return;
        }
        aliPlayer.setSpeed(rate);
    }

    @Override
    protected void setSurface(Surface surface) {
        if (aliPlayer == null) {
            return;
        }
        aliPlayer.setSurface(surface);
    }

    @Override
    public void setVideoType(VideoType fix) {
        // FIX stretches the picture to fill the view, CENTER fits it while keeping the aspect
        // ratio, and FIX_CROP fills the view while keeping the aspect ratio, cropping the
        // overflow.
        switch (fix) {
            case FIX:
                aliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_TO_FILL);
                break;
            case CENTER:
                aliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                break;
            case FIX_CROP:
                aliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                break;
        }
    }

    @Override
    public void setVolume(float volume) {
        if (aliPlayer == null) {
            return;
        }
        aliPlayer.setVolume(volume);
    }

    @Override
    public void start() {
        if (aliPlayer == null) {
            return;
        }
        aliPlayer.start();
        super.start();
    }

    @Override
    public void stop() {
        if (aliPlayer == null) {
            return;
        }
        aliPlayer.stop();
        super.stop();
    }


    /**
     * Has no effect for this player.
     */
    @Override
    public void enableLog(boolean enableLog) {

    }

}
