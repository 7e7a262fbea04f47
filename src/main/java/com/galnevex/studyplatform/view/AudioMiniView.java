/*
 * Bottom mini player bar that mirrors the shared MusicControllerMgr playback. Every constructor
 * runs initUI, which registers the view for event-bus callbacks, inflates the layout, wires the
 * click handlers and then calls refresh() to show or hide the bar depending on whether audio is
 * playing. After that, onEventMainThread keeps the time text and play icon current and hides the
 * bar on a release event. Tapping the bar reopens the audio screen and hides the bar. Tapping
 * close hides the bar and releases the controller.
 */
package com.galnevex.studyplatform.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.CourseAudioActivity;
import com.galnevex.studyplatform.service.MusicControllerMgr;
import com.galnevex.studyplatform.util.ImageUtil;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.EventBusUtil;

import org.xutils.x;

/**
 * 底部的迷你播放控制器
 *
 */

public class AudioMiniView extends LinearLayout {
    private static final String TAG = "Mini";

    private Context context;
    /**
     * Self-reference so the anonymous click listeners can start animations on this view.
     */
    AudioMiniView instance;
    private ImageView photoImage;
    private TextView titleText;
    private TextView timeText;
    private ImageView playImage;
    private ImageView closeImage;
    private MusicControllerMgr musicController;

    public AudioMiniView(Context context) {
        super(context);
        this.context = context;
        initUI();
    }

    public AudioMiniView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initUI();
    }

    public AudioMiniView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initUI();
    }

    /**
     * The event-bus registration made here is undone only in onDetachedFromWindow.
     */
    private void initUI() {
        instance = this;
        EventBusUtil.register(this);

        LayoutInflater.from(context).inflate(R.layout.view_audio_mini_control, this);
        photoImage = (ImageView) findViewById(R.id.photo);
        titleText = (TextView) findViewById(R.id.title);
        timeText = (TextView) findViewById(R.id.time);
        playImage = (ImageView) findViewById(R.id.play);
        closeImage = (ImageView) findViewById(R.id.close);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context is cast to Activity; a non-Activity context would throw
                // ClassCastException here.
                CourseAudioActivity.startReopen((Activity) getContext(), 0);
                Animation animationBottom = AnimationUtils.loadAnimation(context, R.anim.audio_top_to_bottom);
                instance.startAnimation(animationBottom);
                setVisibility(GONE);
            }
        });

        playImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // musicController is assigned by refresh(), which runs at the end of initUI before
                // any click can arrive. The icon is switched to show the opposite action: pausing
                // shows the play icon.
                if (musicController.isPlaying()) {
                    playImage.setImageResource(R.mipmap.ic_course_audio_play);
                    musicController.pause();
                } else {
                    playImage.setImageResource(R.mipmap.ic_course_audio_stop);
                    musicController.start();
                }
            }
        });
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animationBottom = AnimationUtils.loadAnimation(context, R.anim.audio_top_to_bottom);
                instance.startAnimation(animationBottom);
                setVisibility(GONE);
                // Hides the bar with an animation first, then releases the shared controller.
                musicController.release();
            }
        });
        refresh();
    }

    /**
     * Fetches the controller singleton again on each call. While it is playing, the bar shows the
     * course cover and the current audio name. Otherwise the bar is hidden and the controller is
     * released. The slide animation runs only when visibility actually changes, so repeated calls
     * do not replay it.
     */
    public void refresh() {
        musicController = MusicControllerMgr.getInstance(context);
        if (musicController != null && musicController.isPlaying()) {
            x.image().bind(photoImage, musicController.getCourse().getApppackDetailUrlExt(), ImageUtil.getDefaultImageOptions());
            titleText.setText(musicController.getCurrAudio().getName());
            if (this.getVisibility() != VISIBLE) {
                Animation animationTop = AnimationUtils.loadAnimation(context, R.anim.audio_bottom_to_top);
                instance.startAnimation(animationTop);
                this.setVisibility(VISIBLE);
            }
        } else {
            if (this.getVisibility() != GONE) {
                Animation animationBottom = AnimationUtils.loadAnimation(context, R.anim.audio_top_to_bottom);
                instance.startAnimation(animationBottom);
                setVisibility(GONE);
            }
            if (musicController != null) {
                musicController.release();
            }
        }
    }

    /**
     * Handles NotificationEvent posts delivered through the registration in initUI. The event type
     * string selects the branch.
     */
    public void onEventMainThread(NotificationEvent event) {
        if (event.getType().equals("type_audio_play_progress")) {
            // Progress and duration are both formatted as seconds. For example, progress 75 with
            // duration 200 gives "01:15 / 03:20".
            Integer progress = (Integer) event.getValue();
            if (musicController != null) {
                String time = getTimeStr(progress) + " / " + getTimeStr((int) musicController.getDuration());
                timeText.setText(time);
            }
        } else if (event.getType().equals("type_audio_play_state")) {
            int state = (Integer) event.getValue();
            // State 1 shows the stop icon and refreshes the title. States 2 and 17 show the play
            // icon. Any other value leaves the icon as it is.
            switch (state) {
                case 1:
                    playImage.setImageResource(R.mipmap.ic_course_audio_stop);
                    if (musicController != null && musicController.isPlaying() && titleText != null) {
                        titleText.setText(musicController.getCurrAudio().getName());
                    }
                    break;
                case 2:
                    playImage.setImageResource(R.mipmap.ic_course_audio_play);
                    break;
                case 17:
                    playImage.setImageResource(R.mipmap.ic_course_audio_play);
                    break;
            }
        } else if (event.getType().equals("type_audio_play_release")) {
            // Hides the bar without animation and does not touch the controller.
            setVisibility(GONE);
        }
    }

    /**
     * Formats seconds as zero-padded minutes:seconds, with minutes not capped at 59. For example,
     * 3725 gives "62:05".
     */
    private String getTimeStr(int timeSecond) {
        String result = "";
        int min = timeSecond / 60;
        if (min < 10) {
            result = "0" + min;
        } else {
            result = "" + min;
        }
        int second = timeSecond % 60;
        if (second < 10) {
            result += ":" + "0" + second;
        } else {
            result += ":" + second;
        }
        return result;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register call in initUI, so a detached view stops receiving events.
        EventBusUtil.unRegister(this);
    }
}
