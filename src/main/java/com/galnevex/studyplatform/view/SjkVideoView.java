/*
 * Owns one DWIjkMediaPlayer at a time. play(String) creates it, and the next play or detaching
 * from the window releases it. The surface is handed to the player once valid and taken back when
 * destroyed. From the first play(String) until the view detaches, a main-thread runnable refreshes
 * the controller once a second. start and pause record the wish in playWhenPrepared, so a call
 * made before preparation takes effect in the prepared callback. Until then, queries return 0 or
 * false.
 */
package com.galnevex.studyplatform.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.bokecc.sdk.mobile.play.DWIjkMediaPlayer;
import com.galnevex.studyplatform.fragment.DoubleClickLinsener;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The CC (bokecc) VOD video view: plays a lesson by its CC video id with DWIjkMediaPlayer on a
 * SurfaceView, starts as soon as the player is prepared unless paused first, passes the player's
 * events on to the listeners set here, and drives its SjkMediaController. Positions are in
 * milliseconds. A double tap toggles play/pause.
 */
public class SjkVideoView extends FrameLayout implements SjkMediaController.MediaPlayerControl, SurfaceHolder.Callback {
    private final SurfaceView surfaceView;
    /**
     * Main-looper handler that runs the refresh loop; the loop is removed when the view detaches.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DWIjkMediaPlayer player;
    private SjkMediaController controller;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private DoubleClickLinsener doubleClickLinsener;
    /**
     * False from each play(String) until the player's prepared callback. Every call into the
     * player checks it.
     */
    private boolean prepared;
    /**
     * Decides whether the prepared callback starts playback. play and start set it; pause clears
     * it.
     */
    private boolean playWhenPrepared;
    /**
     * Kept apart from the player, so a speed chosen before preparation is applied in the prepared
     * callback.
     */
    private float speed = 1f;
    private final GestureDetector gestureDetector;

    /**
     * Reposts itself every 1000 ms, so each post starts a loop that lasts until its callbacks are
     * removed.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (controller != null) {
                controller.update();
            }
            handler.postDelayed(this, 1000);
        }
    };

    public SjkVideoView(Context context) {
        this(context, null);
    }

    public SjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector keep receiving the gesture, which
                // it needs to recognise a double tap.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isPlaying()) {
                    pause();
                } else {
                    start();
                }
                if (doubleClickLinsener != null) {
                    doubleClickLinsener.onDoubleTipsClick();
                }
                return true;
            }
        });
    }

    public void setMediaController(SjkMediaController controller) {
        this.controller = controller;
        // Adds the controller as a full-size overlay only if it has no parent yet, so a controller
        // already placed elsewhere stays where it is.
        if (controller.getParent() == null) {
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // From here on, the controller drives this view through MediaPlayerControl.
        controller.setMediaPlayer(this);
    }

    /** Plays the CC video with this id from the start; the host seeks once it is prepared. */
    public void play(String ccUuid) {
        // Any previous player is stopped and released first, so only one player exists at a time.
        releasePlayer();
        prepared = false;
        playWhenPrepared = true;
        player = new DWIjkMediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            // Applies the stored speed, which may have been set while nothing was prepared.
            player.setSpeed(speed);
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            // A pause that came before preparation leaves the player prepared but not playing.
            if (playWhenPrepared) {
                start();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (controller != null) {
                controller.update();
            }
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        });
        // Returns false when no listener is set; otherwise it returns the listener's answer.
        player.setOnErrorListener((mp, what, extra) -> onErrorListener != null && onErrorListener.onError(mp, what, extra));
        player.setOnInfoListener((mp, what, extra) -> onInfoListener != null && onInfoListener.onInfo(mp, what, extra));
        player.setOnVideoSizeChangedListener((mp, width, height, sarNum, sarDen) -> {
            if (onVideoSizeChangedListener != null) {
                onVideoSizeChangedListener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
            }
        });
        player.setVideoPlayInfo(ccUuid, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", null, getContext());
        // If the surface is not valid yet, surfaceCreated hands it to the player later.
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            player.setDisplay(surfaceView.getHolder());
        }
        player.prepareAsync();
        // Removing first keeps repeated play calls from starting several refresh loops.
        handler.removeCallbacks(refresh);
        handler.post(refresh);
    }

    private void releasePlayer() {
        if (player != null) {
            // The player is stopped, reset, then released. The field is nulled, so later calls see
            // no player.
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
    }

    @Override
    public void start() {
        playWhenPrepared = true;
        // Before preparation only the flag changes; the prepared callback then starts the player.
        if (player != null && prepared) {
            player.start();
        }
        if (controller != null) {
            controller.update();
        }
    }

    @Override
    public void pause() {
        playWhenPrepared = false;
        if (player != null && prepared) {
            player.pause();
        }
        if (controller != null) {
            controller.update();
        }
    }

    @Override
    public boolean isPlaying() {
        // False until prepared, even when a player exists.
        return player != null && prepared && player.isPlaying();
    }

    @Override
    public void seekTo(long position) {
        if (player != null && prepared) {
            // Seeks asked for before preparation are dropped, not queued.
            player.seekTo(position);
        }
    }

    @Override
    public void play(boolean playWhenReady) {
        if (playWhenReady) {
            start();
        } else {
            pause();
        }
    }

    @Override
    public long getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        // Not measured: reports 100 once prepared and 0 before.
        return prepared ? 100 : 0;
    }

    @Override
    public void setDefinition(int definition) {
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        if (player != null && prepared) {
            player.setSpeed(speed);
        }
    }

    @Override
    public Map<String, Integer> getDefinitions() {
        // Unlike the other queries, this asks the player even before preparation. It returns null
        // when there is no player.
        return player != null ? player.getDefinitions() : null;
    }

    /** The play speed, which scales the learned time. */
    public float getSpeend() {
        return speed;
    }

    /** While data use is not allowed the picture is covered. */
    public void setUseFlowNoPlayer(boolean noPlayer) {
        // INVISIBLE hides the picture but keeps the view's space; playback state is not touched
        // here.
        surfaceView.setVisibility(noPlayer ? INVISIBLE : VISIBLE);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnDoubleClickLinsener(DoubleClickLinsener listener) {
        doubleClickLinsener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first. Because onDown returns true, the down is always
        // consumed here, which keeps the rest of the gesture coming to this view.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the refresh loop and frees the player, so neither outlives the view. A later
        // play(String) builds a new player.
        handler.removeCallbacks(refresh);
        releasePlayer();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            // Covers the case where play was called before the surface existed: the new surface is
            // handed to the existing player.
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            // Detaches the display, so the player no longer draws to the destroyed surface.
            player.setDisplay(null);
        }
    }
}
