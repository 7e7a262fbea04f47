/*
 * Base class for the player wrappers. It owns a CCTextureView, turns that view's SurfaceTexture
 * lifecycle into setSurface calls on the subclass, and tracks playState. The plain control methods
 * only set playState, and subclasses call them after their native call; changeStatus also notifies
 * the listener. mSurface is kept so that prepare can hand an existing surface to a player that has
 * just started preparing.
 */
package com.bokecc.stream.ali;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

public abstract class CCBasePlayer {

    /**
     * Starts as IDLE. start, pause, seekTo, stop and prepare overwrite it without notifying the
     * listener.
     */
    protected CCPlayerStatus playState = CCPlayerStatus.IDLE;
    protected PlayMode playMode = PlayMode.VIDEO;
    /**
     * 设置画面填充模式
     */
    public static enum VideoType {
        FIX, //拉伸铺满屏幕
        CENTER,//画面居中展示
        FIX_CROP //画面缩放后裁切屏幕，没有黑边，有可能画面显示不完整
    }

    /**
     * 播放方式 RTS audio only 模式，只有语音
     */
    public static enum PlayMode {
        VIDEO,// 直播
        SOUND // 语音直播
    }

    /**
     * 播放器的错误信息
     */
    public static enum CCPlayerError {
        URLINVALID,// 播放地址无效的错误
        TIMEOUT, // 播放超时的错误
        PLAY// 播放异常的错误
    }

    /**
     * 定义的播放器的状态
     */
    public static enum CCPlayerStatus {
        ERROR(-1),// 播放错误
        IDLE(0),// 播放空闲状态 用户调用原始播放器new时处于IDLE状态
        PREPARING(1),// 正在准备播放的状态
        PREPARED(2),// 播放器准备完毕的状态
        PLAYING(3),// 播放状态
        RenderingStart(7), //渲染第一帧数据回调
        PAUSEED(4),// 播放暂停状态
        SEEKING(9), //跳到新位置
        SEEKED(10), //跳到新位置完成
        BUFFERRING(6), //缓存到什么时候(缓存超过一定时长后会继续播放)
        BUFFERRED(11), //缓存完成
        COMPLETED(5),// 播放完成状态
        STOP(12),// 和aliplayer的stop  等同 播放器stop
        ;
        /**
         * The declaration order differs from these codes (RenderingStart, 7, comes before PAUSEED,
         * 4), so ordinal() and state do not match.
         */
        int state = 0;

        CCPlayerStatus(int state) {
            this.state = state;
        }
    }

    Surface mSurface;
    SurfaceTexture mSurfaceTexture;

    protected CCTextureView mTextureView;

    protected CCPlayerListener hdsPlayerStatusListener;

    /**
     * The texture view and its listener are set up before the listener field is assigned, and
     * before any subclass field initializers run.
     */
    protected CCBasePlayer(Context context, CCPlayerListener listener) {
        createTextureView(context);
        hdsPlayerStatusListener = listener;
    }

    /**
     * The only method here that calls onPlayerStatusChange; a null listener just skips the
     * callback.
     */
    protected void changeStatus(CCPlayerStatus status) {
        this.playState = status;
        //向外部对象回调
        if (hdsPlayerStatusListener != null) {
            hdsPlayerStatusListener.onPlayerStatusChange(status);
        }
    }

    protected void createTextureView(Context context) {
        mTextureView = new CCTextureView(context);
        mTextureView.setSurfaceTextureListener(surfaceTextureListener);
    }

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract float getDropFrameRate();

    public abstract long getAudioCachedDuration();

    public abstract long getVideoCachedDuration();

    public abstract int getVideoHeight();

    public abstract int getVideoWidth();

    public abstract float getBufferSpeed();

    public CCPlayerStatus getPlayState() {
        return playState;
    }

    public abstract boolean isPlaying();

    public void pause() {
        playState = CCPlayerStatus.PAUSEED;
    }

    /**
     * If a surface already exists, it is passed to the subclass again after the subclass has
     * started preparing.
     */
    public void prepare() {
        playState = CCPlayerStatus.PREPARING;
        if (mSurface != null) {
            setSurface(mSurface);
        }
    }

    public abstract float getRate(float rate);

    public abstract void release();

    public abstract void reset();

    public void seekTo(long i) {
        playState = CCPlayerStatus.SEEKING;
    }

    public void setPlayMode(PlayMode mode) {
        this.playMode = mode;
    }

    public abstract void setDelayTime(int seconds); //设置延时秒数

    public abstract void setLoadStartTime(long time);//松手时缓冲时间长度，单位毫秒

    public abstract void setEnableMediaCodec(boolean bEnable);//设置硬解码

    public abstract void setPlayerURL(String url) throws IOException;

    public abstract void setRate(float rate);

    protected abstract void setSurface(Surface surface);

    public TextureView getTextureView() {
        return mTextureView;
    }

    public abstract void setVideoType(VideoType fix);

    public abstract void setVolume(float volume);

    public void start() {
        playState = CCPlayerStatus.PLAYING;
    }

    public void stop() {
        playState = CCPlayerStatus.STOP;
    }

    protected abstract void initListener();

    protected abstract void setOptions();

    public abstract void enableLog(boolean enableLog);

    /**
     * Returns true when android.media.MediaCodecList can be loaded. A failed lookup is printed and
     * gives false.
     */
    protected boolean isHardcode() {
        boolean flag = false;

        try {
            Class.forName("android.media.MediaCodecList");
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    private final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // Only one Surface is kept at a time, so one left from an earlier texture is released
            // before the new one is wrapped.
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            mSurface = new Surface(surface);
            mSurfaceTexture = surface;
            setSurface(mSurface);

        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        // Returning true lets the TextureView release the SurfaceTexture; the wrapping Surface is
        // taken from the player and released here.
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The player is detached with setSurface(null) before the Surface is released, so it
            // is not left holding a released surface.
            if (mSurface != null) {
                setSurface(null);
                mSurface.release();
                mSurface = null;
            }
            mSurfaceTexture = null;
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };
}
