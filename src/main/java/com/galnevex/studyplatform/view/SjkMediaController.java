/*
 * Builds a bottom control bar in code: a status text followed by play/pause, next, audio/video and
 * menu buttons. Play/pause calls the MediaPlayerControl given to setMediaPlayer, and next calls
 * the IMediaControl host. The audio switch and the menu only post NotificationEvents on the event
 * bus for others to act on. update redraws the status and play label from the player, the
 * network-error flag and the file name; it runs after changes here and also when SjkVideoView
 * calls it.
 */
package com.galnevex.studyplatform.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.EventBusUtil;

import java.util.Locale;
import java.util.Map;

/**
 * The control line over the CC video (SjkVideoView): file name and time, play/pause, next, the
 * audio/video switch and the menu. Speeds are chosen by position in the app's speed menu.
 */
public class SjkMediaController extends FrameLayout {

    /** What the controller drives: the video view, or the audio player. */
    public interface MediaPlayerControl {
        void start();

        void pause();

        boolean isPlaying();

        void seekTo(long position);

        void play(boolean playWhenReady);

        long getDuration();

        long getCurrentPosition();

        int getBufferPercentage();

        void setDefinition(int definition);

        void setSpeed(float speed);

        Map<String, Integer> getDefinitions();
    }

    /** The host's answers to the controller's buttons. */
    public interface IMediaControl {
        void replay();

        void playNext();

        void playPrev();

        void back();
    }

    /**
     * Speed menu positions index this array: position 0 is 0.5x, 1 is normal, 3 is 1.5x and 5 is
     * 3x.
     */
    private static final float[] SPEEDS = {0.5f, 1.0f, 1.25f, 1.5f, 2f, 3.0f};

    private MediaPlayerControl player;
    private IMediaControl mediaControl;
    /**
     * Only the audio button toggles this; isAudioMode reports it to the host.
     */
    private boolean audioMode;
    private boolean networkError;
    private float currSpeed = 1f;
    private String fileName = "";
    private final TextView status;
    private final Button playButton;
    private final Button audioButton;

    public SjkMediaController(Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x99000000);
        status = new TextView(context);
        status.setTextColor(Color.WHITE);
        // Zero width with weight 1 gives the status text all the space the buttons leave.
        bar.addView(status, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        playButton = new Button(context);
        playButton.setOnClickListener(v -> {
            if (player == null) {
                return;
            }
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
            // Refreshes the label at once instead of waiting for the next update from the video
            // view.
            update();
        });
        bar.addView(playButton);
        Button nextButton = new Button(context);
        nextButton.setText("下一节");
        nextButton.setOnClickListener(v -> {
            if (mediaControl != null) {
                mediaControl.playNext();
            }
        });
        bar.addView(nextButton);
        audioButton = new Button(context);
        audioButton.setText("音频");
        audioButton.setVisibility(GONE);
        audioButton.setOnClickListener(v -> {
            // The label names the mode a tap would switch to, so it reads "视频" while in audio
            // mode.
            audioMode = !audioMode;
            audioButton.setText(audioMode ? "视频" : "音频");
            EventBusUtil.post(new NotificationEvent("type_switch_audio_video_mode", null));
        });
        bar.addView(audioButton);
        Button menuButton = new Button(context);
        menuButton.setText("更多");
        menuButton.setOnClickListener(v -> EventBusUtil.post(new NotificationEvent("type_video_menu", null)));
        bar.addView(menuButton);
        // The loop starts at 1 because child 0 is the status TextView, not a Button. Dropping each
        // button's minimum width helps all four fit on one line.
        for (int i = 1; i < bar.getChildCount(); i++) {
            ((Button) bar.getChildAt(i)).setMinWidth(0);
            bar.getChildAt(i).setMinimumWidth(0);
        }
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Fills the labels and status before any player is set.
        update();
    }

    void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        update();
    }

    /** Shows the name, the state and the time (milliseconds from the player). */
    void update() {
        boolean playing = player != null && player.isPlaying();
        playButton.setText(playing ? "暂停" : "播放");
        // A network error replaces the time display until it is cleared.
        if (networkError) {
            status.setText(fileName + "  网络异常");
        } else if (player != null) {
            // For example, fileName "Lesson" at 65000 ms of 3725000 ms reads "Lesson  01:05 /
            // 62:05".
            status.setText(String.format(Locale.US, "%s  %s / %s", fileName, time(player.getCurrentPosition()), time(player.getDuration())));
        } else {
            status.setText(fileName);
        }
    }

    private static String time(long ms) {
        // Whole seconds, truncated. Minutes are not capped at 59, so hour-long media shows minutes
        // above 60.
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public void setMediaControl(IMediaControl mediaControl) {
        this.mediaControl = mediaControl;
    }

    public void enableAudioPlayMode(boolean enable) {
        audioButton.setVisibility(enable ? VISIBLE : GONE);
    }

    public boolean isAudioMode() {
        return audioMode;
    }

    public void setEnableShare(boolean enableShare) {
    }

    public void setNetworkErrorState(boolean error) {
        networkError = error;
        update();
    }

    public void setFileName(String fileName) {
        this.fileName = fileName == null ? "" : fileName;
        update();
    }

    public float getCurrSpeed() {
        return currSpeed;
    }

    public void setSpeedPosition(int position) {
        // Out-of-range positions are ignored, and the previous speed stays.
        if (position < 0 || position >= SPEEDS.length) {
            return;
        }
        currSpeed = SPEEDS[position];
        // A speed chosen while no player is set is only stored; setMediaPlayer does not push it
        // later.
        if (player != null) {
            player.setSpeed(currSpeed);
        }
    }

    /** The player's first definition (10 standard, 20 high), or 0 when it reports none. */
    public int getDefaultDefinition() {
        // Returns 0 when there is no player or the player lists no definitions.
        Map<String, Integer> definitions = player != null ? player.getDefinitions() : null;
        if (definitions == null || definitions.isEmpty()) {
            return 0;
        }
        // "First" means whatever comes first in the order the player's map iterates.
        return definitions.values().iterator().next();
    }
}
