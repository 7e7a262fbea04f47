/*
 * Plays one lesson video at a time and keeps a state (INIT, PLAYING, PAUSE or END) that drives the
 * bottom control line. The constructor binds the play/pause button to pause or resume, each
 * reported to the state listener. It binds the download button to the window player's toggled flag
 * and the more button to the app callback. Player events set the state, redraw the line and reach
 * the raw listener, except negative (error) codes, which stop at onError with a fixed message.
 * playWithModel stops playback and resets to INIT before starting, and it drops a resolved fileId
 * address if another model object was set meanwhile. The line shows only the name at INIT,
 * otherwise the name with mm:ss played and total, minutes unwrapped, so 3725 seconds reads 62:05;
 * switchPlayMode also sets the shared StringUtil.isFULL flag, and several setters here have empty
 * bodies.
 */
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.tencent.liteav.demo.superplayer.model.ISuperPlayerListener;
import com.tencent.liteav.demo.superplayer.model.SuperPlayer;
import com.tencent.liteav.demo.superplayer.model.TCMediaPlayerStateInterface;
import com.tencent.liteav.demo.superplayer.myclass.AVSwitchLinsener;
import com.tencent.liteav.demo.superplayer.myclass.TXDoubleClickLinsener;
import com.tencent.liteav.demo.superplayer.ui.player.FullScreenPlayer;
import com.tencent.liteav.demo.superplayer.ui.player.WindowPlayer;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayInfo;
import com.tencent.rtmp.TXVodPlayer;

import java.util.Locale;

import util.StringUtil;

/**
 * Stand-in for the customised SuperPlayer module's SuperPlayerView (Tencent player UI, not
 * served). playWithModel plays the lesson's local file (model.url) or, for a fileId, the address
 * that the app's backend gives for it (TXVodPlayInfo); the TXVodPlayer stand-in runs the clock,
 * and its events reach the app's ISuperPlayerListener and OnSuperPlayerViewCallback. A control
 * line (WindowPlayer) shows the state and time and has play/pause, download and more buttons.
 */
public class SuperPlayerView extends FrameLayout {

    /** The app's callbacks for the player's buttons and states. */
    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();

        void onPlaying();

        void onPlayEnd();

        void onError(int code, String message);

        void close();

        void rePlay();

        void ivMore();

        void retreat(int timeNumber);

        void enter(int timeNumber);

        void winFull(boolean isFullScreen);

        void closeTime(int closeTime);

        void downVideo(boolean show);

        void ivShare();

        void startPauseAV();

        void avSwitch(boolean isSwitchSuccess);
    }

    public boolean isHome;

    private TXVodPlayer mVodPlayer;
    private final SuperPlayer mSuperPlayer;
    private final WindowPlayer mWindowPlayer;
    private final FullScreenPlayer mFullScreenPlayer = new FullScreenPlayer();
    private ISuperPlayerListener superPlayerListener;
    private OnSuperPlayerViewCallback playerViewCallback;
    private TCMediaPlayerStateInterface stateListener;
    private SuperPlayerDef.PlayerState playerState = SuperPlayerDef.PlayerState.INIT;
    private SuperPlayerDef.PlayerMode playerMode = SuperPlayerDef.PlayerMode.WINDOW;
    private ChapterTreeItem model;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        mVodPlayer = new TXVodPlayer(context);
        mVodPlayer.setVodListener(vodListener);
        mSuperPlayer = new SuperPlayer(mVodPlayer);
        mWindowPlayer = new WindowPlayer(context);
        mWindowPlayer.setActions(v -> {
            if (mVodPlayer == null) {
                return;
            }
            if (mVodPlayer.isPlaying()) {
                onPause();
                if (stateListener != null) {
                    stateListener.onPauseState();
                }
            } else {
                mVodPlayer.resume();
                if (stateListener != null) {
                    stateListener.onResumeState();
                }
            }
        }, v -> {
            if (playerViewCallback != null) {
                playerViewCallback.downVideo(mWindowPlayer.toggleDownIsShow());
            }
        }, v -> {
            if (playerViewCallback != null) {
                playerViewCallback.ivMore();
            }
        });
        addView(mWindowPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        showState();
    }

    private final ITXVodPlayListener vodListener = new ITXVodPlayListener() {
        @Override
        public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
            if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                playerState = SuperPlayerDef.PlayerState.PLAYING;
                if (playerViewCallback != null) {
                    playerViewCallback.onPlaying();
                }
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                playerState = SuperPlayerDef.PlayerState.END;
                if (playerViewCallback != null) {
                    playerViewCallback.onPlayEnd();
                }
            } else if (event < 0) {
                playerState = SuperPlayerDef.PlayerState.END;
                showState();
                if (playerViewCallback != null) {
                    playerViewCallback.onError(event, "视频文件不存在");
                }
                return;
            }
            showState();
            if (superPlayerListener != null) {
                superPlayerListener.onVodPlayEvent(player, event, param);
            }
        }

        @Override
        public void onNetStatus(TXVodPlayer player, Bundle status) {
            if (superPlayerListener != null) {
                superPlayerListener.onVodNetStatus(player, status);
            }
        }
    };

    public void playWithModel(final ChapterTreeItem model) {
        this.model = model;
        if (mVodPlayer == null) {
            return;
        }
        mVodPlayer.stopPlay(true);
        playerState = SuperPlayerDef.PlayerState.INIT;
        showState();
        if (!TextUtils.isEmpty(model.url)) {
            mVodPlayer.startVodPlay(model.url, model.getDuration());
        } else if (model.videoId != null && !TextUtils.isEmpty(model.videoId.fileId)) {
            TXVodPlayInfo.resolve(getContext(), model.videoId.fileId, new TXVodPlayInfo.Callback() {
                @Override
                public void onUrl(String url) {
                    if (SuperPlayerView.this.model == model && mVodPlayer != null) {
                        mVodPlayer.startVodPlay(url, model.getDuration());
                    }
                }

                @Override
                public void onError(String message) {
                    if (SuperPlayerView.this.model == model && playerViewCallback != null) {
                        playerViewCallback.onError(TXLiveConstants.PLAY_ERR_GET_PLAYINFO_FAIL, message);
                    }
                }
            });
        } else if (playerViewCallback != null) {
            playerViewCallback.onError(TXLiveConstants.PLAY_ERR_GET_PLAYINFO_FAIL, "无效的视频链接");
        }
    }

    private void showState() {
        String name = model != null ? model.getName() : "";
        if (mVodPlayer == null || playerState == SuperPlayerDef.PlayerState.INIT) {
            mWindowPlayer.showState(false, name);
            return;
        }
        mWindowPlayer.showState(mVodPlayer.isPlaying(), String.format(Locale.US, "%s  %s / %s", name,
                time(mVodPlayer.getCurrentPlaybackTime()), time(mVodPlayer.getDuration())));
    }

    private static String time(float seconds) {
        int s = (int) seconds;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public void vttProcess(ChapterTreeItem model) {
    }

    public void onPause() {
        if (mVodPlayer != null) {
            mVodPlayer.pause();
            if (playerState == SuperPlayerDef.PlayerState.PLAYING) {
                playerState = SuperPlayerDef.PlayerState.PAUSE;
            }
        }
        showState();
    }

    public void resetPlayer() {
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true);
        }
        playerState = SuperPlayerDef.PlayerState.INIT;
        showState();
    }

    public void release() {
        resetPlayer();
    }

    public TXVodPlayer getVodPlayer() {
        return mVodPlayer;
    }

    public void setmVodPlayer(TXVodPlayer player) {
        mVodPlayer = player;
    }

    public SuperPlayer getmSuperPlayer() {
        return mSuperPlayer;
    }

    public WindowPlayer getmWindowPlayer() {
        return mWindowPlayer;
    }

    public FullScreenPlayer getFullScreenPlayer() {
        return mFullScreenPlayer;
    }

    public void setSpeedFull(String speed) {
    }

    public SuperPlayerDef.PlayerState getPlayerState() {
        return playerState;
    }

    public SuperPlayerDef.PlayerMode getPlayerMode() {
        return playerMode;
    }

    public void switchPlayMode(SuperPlayerDef.PlayerMode mode) {
        playerMode = mode;
        StringUtil.isFULL = mode == SuperPlayerDef.PlayerMode.FULLSCREEN;
    }

    public boolean isPlayer() {
        return mVodPlayer != null && mVodPlayer.isPlaying();
    }

    public boolean isAudioMode() {
        return false;
    }

    public boolean isShowingVipView() {
        return false;
    }

    public boolean isWindowPlayer() {
        return playerMode == SuperPlayerDef.PlayerMode.WINDOW;
    }

    public void updateTitleShow(boolean show) {
    }

    public void setUseFlowNoPlayer(boolean noPlayer) {
    }

    public void setNeedToPause(boolean needToPause) {
    }

    public void setFullScreenPlayerUI() {
        switchPlayMode(SuperPlayerDef.PlayerMode.FULLSCREEN);
    }

    public void setWindowPlayerUI() {
        switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
    }

    public void clossFoat() {
        if (playerMode == SuperPlayerDef.PlayerMode.FLOAT) {
            switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
        }
    }

    public void setCloseTime(int closeTime) {
    }

    public void setIsInPictureInPictureMode(boolean inPictureInPictureMode) {
    }

    public void setPictureNoPlayer(boolean noPlayer) {
    }

    public void setOnTCMediaPlayerStateLinsener(TCMediaPlayerStateInterface listener) {
        stateListener = listener;
    }

    public void setOnDoubleClickLinsener(TXDoubleClickLinsener listener) {
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        playerViewCallback = callback;
    }

    public void setSuperPlayerListener(ISuperPlayerListener listener) {
        superPlayerListener = listener;
    }

    public void setAVSwitchLinsener(AVSwitchLinsener listener) {
    }
}
