/*
 * Audio position seek bar that maps real playback seconds onto a bar range. A margin of 10% of the
 * duration is reserved at each end and kept clear by the thumb. The thumb is a drawable rendered
 * from a hidden layout holding the time text, and a popup indicator shows the same text. Playback
 * pushes positions in through setDuration and setProgress. A user drag is clamped to the margins,
 * converted back to seconds when the finger lifts, and reported to OnAudioChangeListener. The
 * fromUser flag stops playback updates from moving the bar during a drag.
 */
package com.galnevex.studyplatform.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.aldatra.xinling.base.util.ImageHelper;

public class AudioSeekbarView extends LinearLayout {

    private String TAG = "AudioSeekbarView";
    IndicatorSeekBar seekBar;
    LinearLayout thumbLayout;
    TextView thumbText;
    OnAudioChangeListener listener;
    private View indicateView;
    /**
     * Percentage of the duration reserved at each end of the bar.
     */
    private final int ProgressMarginPercentage = 10;
    /**
     * Margin in bar units, recomputed from the duration. It is 5 until a duration is set.
     */
    private int ProgressMargin = 5;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch.
     */
    private boolean fromUser;
    private float duration = 0;
    /**
     * Last actual position in seconds. setProgress returns early when this value is unchanged.
     */
    private int progress = 5;

    public AudioSeekbarView(Context context) {
        super(context);
        initUI(context);
    }

    public AudioSeekbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_audio_seekbar, this);
        seekBar = (IndicatorSeekBar) findViewById(R.id.seekbar);
        thumbLayout = (LinearLayout) findViewById(R.id.layout_thumb);
        thumbText = (TextView) findViewById(R.id.info);
        // Popup content inflated with no parent and reused for every indicator update.
        indicateView = LayoutInflater.from(context).inflate(R.layout.view_audio_progress_popup, null);

        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                if (AudioSeekbarView.this.fromUser) {
                    Log.d(TAG, "onSeeking  progress=" + seekParams.progress);

                    // Keeps the thumb out of both margin zones. With duration 200 the margin is
                    // 20, so the bar is confined to 20..180.
                    if (seekParams.progress < ProgressMargin) {
                        seekBar.setProgress(ProgressMargin);
                    }
                    if (seekParams.progress > duration - ProgressMargin) {
                        seekBar.setProgress(duration - ProgressMargin);
                    }

                    int value = (int) fromShowToActual(seekParams.progress);
                    AudioSeekbarView.this.updateThumbView(value);
                    Log.d(TAG, seekParams.progress + "," + seekParams.thumbPosition);
                }

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                fromUser = true;
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                fromUser = false;
                // Reports the position in real seconds. With bar value 110, duration 200 and
                // margin 20: (110-20)/160*200 = 112.5, truncated to 112.
                progress = (int) fromShowToActual(seekBar.getProgress());

                if (listener != null) {
                    listener.onSeekChanged(progress);
                }

            }
        });

        // After a 10 ms delay, renders thumbLayout into the thumb drawable and then hides the
        // layout, so only the drawn copy is visible.
        seekBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "convertDrawable start");
                Drawable thumbDrawable = ImageHelper.viewConversionBitmap(thumbLayout);
                Log.d(TAG, "convertDrawable end");
                seekBar.setThumbDrawable(thumbDrawable);
                thumbLayout.setVisibility(GONE);
            }
        }, 10);
    }

    private void updateThumbView(int progress) {
        TextView progressText = (TextView) thumbLayout.findViewById(R.id.info);
        // Repoints thumbText at the popup's text view, so after the first call the field no longer
        // refers to the layout's info view.
        thumbText = (TextView) indicateView.findViewById(R.id.pop_text);

        String timeStr = buildProgressString(progress);
        Log.d(TAG, "updateThumbView  progress=" + progress + ", " + timeStr);
        progressText.setText(timeStr);

        thumbText.setText(timeStr);
        // If rendering or setting the indicator throws, the same steps are retried once after 10
        // ms. Errors in that retry are not caught here.
        try {
            Drawable thumbDrawable = ImageHelper.viewConversionBitmap(thumbLayout);
            seekBar.setThumbDrawable(thumbDrawable);
            seekBar.getIndicator().setContentView(indicateView);
        } catch (Exception e) {
            e.printStackTrace();
            seekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Drawable thumbDrawable = ImageHelper.viewConversionBitmap(thumbLayout);
                    seekBar.setThumbDrawable(thumbDrawable);
                    seekBar.getIndicator().setContentView(indicateView);
                }
            }, 10);
        }
    }

    /**
     * Maps seconds to a bar value as margin + fraction * (duration - 2*margin), capped at
     * duration. With duration 200 and margin 20: 0 gives 20, 100 gives 100, 200 gives 180. It
     * divides by duration, so callers guard against zero.
     */
    private float fromActualToShow(int timeStamp) {
        float percent = (float) timeStamp / duration;
        float value = ProgressMargin + percent * (duration - 2 * ProgressMargin);
        value = value > duration ? duration : value;
        return value;
    }

    /**
     * Inverse of fromActualToShow. Results below 0 are clamped to 0, but there is no upper clamp.
     */
    private float fromShowToActual(int progress) {
        float value = (progress - ProgressMargin) / (duration - 2 * ProgressMargin) * duration;
        value = value < 0 ? 0 : value;
        return value;
    }

    /**
     * Returns "progress/duration" with each part as zero-padded mm:ss. For example, progress 75
     * with duration 200 gives "01:15/03:20".
     */
    private String buildProgressString(int progress) {
        String info2="";
        int info2Int=((int)duration)/60;
        if(info2Int<10){
            info2+="0"+info2Int;
        }else {
            info2 += "" + info2Int;
        }
        info2Int=((int)duration)%60;
        if(info2Int<10){
            info2+=":"+"0"+info2Int;
        }else {
            info2 += ":" + info2Int;
        }
        String info1="";
        info2Int=progress/60;
        if(info2Int<10){
            info1+="0"+info2Int;
        }else {
            info1 += "" + info2Int;
        }
        info2Int=progress%60;
        if(info2Int<10){
            info1+=":"+"0"+info2Int;
        }else {
            info1 += ":" + info2Int;
        }

        return info1+"/"+info2;
    }

    public int getDuration() {
        return (int) duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
        // Integer arithmetic, so duration 199 gives a margin of 19. Setting the bar to the margin
        // puts the thumb where fromActualToShow(0) would.
        ProgressMargin = duration * ProgressMarginPercentage / 100;
        seekBar.setMax(duration);
        seekBar.setProgress(ProgressMargin);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The duration is replaced only when it differs. During a drag the new position is still
     * stored, but the bar and thumb are left alone.
     */
    public void setProgress(int duration, int progress) {
        if (this.duration != duration) {
            this.duration = duration;
            ProgressMargin = (int) (duration * ProgressMarginPercentage / 100f);
            seekBar.setMax(duration);
        }

        if (this.progress != progress) {
            this.progress = progress;
        } else {
            return;
        }

        if (!fromUser && this.duration != 0f) {
            int showProgress;
            // A position past the end is displayed as the full duration.
            if (progress < this.duration) {
                showProgress = progress;
            } else {
                showProgress = (int) this.duration;
            }
            Log.d(TAG, "setProgress  progress=" + showProgress + ",duration=" + this.duration + ", showProgress=" + fromActualToShow(showProgress));
            seekBar.setProgress(fromActualToShow(showProgress));
            updateThumbView(showProgress);
        }
    }

    public void setListener(OnAudioChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards only to the inner seek bar; the container's own enabled state is not changed.
     */
    @Override
    public void setEnabled(boolean enabled) {
        seekBar.setEnabled(enabled);
    }

    /**
     * Receives the dragged position in real seconds when the touch ends.
     */
    public interface OnAudioChangeListener {
        void onSeekChanged(int progress);
    }
}
