/*
 * Shows a timed red-packet rain over an activity's decor view. startRedPacket decides from the
 * elapsed start time whether to begin the rain at once or first show a countdown of one to three
 * seconds. The countdown lives in a RedPacketAnimView whose text RedPacketAnimRunnable lowers once
 * a second until it calls redPacketRun. redPacketRun adds a transparent TextureView drawn by
 * RedPacketRender. A delayed RedPacketDelayDestroyRunnable calls endGiftRain, and the onEnd
 * callback removes the views and clears mIsRuning so the next run can start. Every timer is posted
 * to one main-looper Handler, and taps on the rain view report an open through the
 * RedPacketStateListener.
 */
package com.bokecc.livemodule.view.redpacket;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.bokecc.livemodule.R;
import com.bokecc.redpacket.ui.view.RedPacketAnimView;
import com.bokecc.redpacket.ui.view.RedPacketStateListener;
import com.bokecc.sdk.mobile.live.pojo.RedPacketInfo;

import java.util.ArrayList;
import java.util.List;

public class RedPacketViewHelper {

    private Activity context;
    private ViewGroup viewGroup;
    private RedPacketRender mRedPacketRender;
    private TextureView mRedPacketView;
    private RedPacketAnimView mRedPacketAnimView;

    public boolean isRuning() {
        return mIsRuning;
    }

    /**
     * Set by startRedPacket and cleared in the end callback. While it is true, startRedPacket
     * refuses a new run.
     */
    private boolean mIsRuning;

    private RedPacketDelayDestroyRunnable redPacketDelayDestroyunnable;
    private RedPacketAnimRunnable redPacketAnimRunnable;

    private RedPacketStateListener mRedPacketStateListener;
    private String redPacketId;
    private String liveId;
    private int time; // 以秒为单位

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Raw screen coordinates are passed, not view-local ones, and only a non-null hit
                // opens a packet.
                BoxInfo info = mRedPacketRender.getClickPosition((int) event.getRawX(), (int) event.getRawY(), 7);
                if (info != null) {
                    openGift(info);
                }
            }
            // Returning true consumes every touch, including moves and ups, so views underneath
            // the rain receive none of them.
            return true;
        }
    };

    /**
     * Bound to the main looper, so the countdown and destroy runnables touch views on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public void setGiftRainListener(RedPacketStateListener listener) {
        mRedPacketStateListener = listener;
    }

    /**
     * Returns false and changes nothing when a run is active, the info is null or the duration is
     * zero. For example, with a duration of 10 and an elapsed value of 2500, the countdown starts
     * at 1 and the destroy timer is posted for 11000 ms. With an elapsed value of 4000, there is
     * no countdown, 100 boxes are made and the destroy fires after 10000 ms.
     */
    public boolean startRedPacket(RedPacketInfo redPacketInfo, Activity context) {
        if (mIsRuning) return false;
        if (redPacketInfo == null) return false;
        if (redPacketInfo.getDuration() == 0) return false;
        this.context = context;
        mIsRuning = true;
        redPacketId = redPacketInfo.getId();
        liveId = redPacketInfo.getLiveId();
        time = redPacketInfo.getDuration();
        // Pending runnables from an earlier run are cancelled before new ones are posted, so an
        // old timer can't end this run.
        removeRedPacketDelayDestroy();
        removeRedPacketAnim();
        redPacketDelayDestroyunnable = new RedPacketDelayDestroyRunnable();
        List<BoxInfo> list = null;
        // This local shadows the duration field, which the branches below read as this.time.
        int time = redPacketInfo.getCurrentTime() - redPacketInfo.getStartTime();
        // Each view is added at the end of the decor root's child list, so it draws above the
        // activity content.
        viewGroup = (ViewGroup) context.getWindow().getDecorView().getRootView();
        if (time > 3000) {
            list = getRedPacketDate(this.time);
            redPacketRun(list);
            handler.postDelayed(redPacketDelayDestroyunnable, this.time * 1000);
            return true;
        } else if (time > 2000) {
            createStartAnimationView(context);
            mRedPacketAnimView.getTime().setText(String.valueOf(1));
            handler.postDelayed(redPacketDelayDestroyunnable, (this.time + 1) * 1000);
            showAnim();
            return true;
        } else if (time > 1000) {
            createStartAnimationView(context);
            mRedPacketAnimView.getTime().setText(String.valueOf(2));
            handler.postDelayed(redPacketDelayDestroyunnable, (this.time + 2) * 1000);
            showAnim();
            return true;
        } else {
            createStartAnimationView(context);
            mRedPacketAnimView.getTime().setText(String.valueOf(3));
            handler.postDelayed(redPacketDelayDestroyunnable, (this.time + 3) * 1000);
            showAnim();
            return true;
        }
    }

    /**
     * fromDelay is true when the timeout calls this. The timers are cancelled before the render is
     * halted, so neither fires afterwards. During the countdown the render is still null, so the
     * end callback is run directly.
     */
    public void endGiftRain(boolean fromDelay) {
        removeRedPacketAnim();
        removeRedPacketDelayDestroy();
        if (mRedPacketRender != null) {
            mRedPacketRender.halt(fromDelay);
        } else {
            onStateChangeListener.onEnd(fromDelay);
        }
    }

    /**
     * For example, a duration of 10 yields 100 BoxInfo objects. A negative duration yields an
     * empty list.
     */
    private List<BoxInfo> getRedPacketDate(int time) {
        List<BoxInfo> list = new ArrayList<>();
        // 每秒10个红包
        for (int i = 0; i < time * 10; i++) {
            list.add(new BoxInfo());
        }
        return list;
    }

    private void createStartAnimationView(Activity context) {
        mRedPacketAnimView = new RedPacketAnimView(context);
        viewGroup.addView(mRedPacketAnimView, viewGroup.getChildCount());
    }

    private void showAnim() {
        // The cast below holds only while this drawable resource is a frame animation.
        mRedPacketAnimView.getImageView().setBackgroundResource(R.drawable.red_packet_start_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) mRedPacketAnimView.getImageView().getBackground();
        animationDrawable.start();
        // Any earlier tick is cancelled first, so only one countdown chain posts at a time.
        if (redPacketAnimRunnable != null) {
            handler.removeCallbacks(redPacketAnimRunnable);
            redPacketAnimRunnable = null;
        }
        redPacketAnimRunnable = new RedPacketAnimRunnable();
        handler.postDelayed(redPacketAnimRunnable, 1000);
    }

    private void redPacketRun(List<BoxInfo> list) {
        // The countdown view is removed before the rain view is added. The field keeps its value,
        // and onEnd clears it later.
        if (mRedPacketAnimView != null) viewGroup.removeView(mRedPacketAnimView);
        mRedPacketView = new TextureView(context);
        mRedPacketView.setOnTouchListener(onTouchListener);
        mRedPacketView.setOpaque(false);
        viewGroup.addView(mRedPacketView, viewGroup.getChildCount());
        mRedPacketRender = new RedPacketRender(context.getResources(), list, context);
        // Both listeners are set before start, so the render's state changes reach this helper.
        // The TextureView forwards its surface callbacks to the render.
        mRedPacketRender.setOnStateChangeListener(onStateChangeListener);
        mRedPacketView.setSurfaceTextureListener(mRedPacketRender);
        mRedPacketRender.start();
    }

    /**
     * The null guard makes taps after onEnd has released the view and render do nothing. The hit
     * box itself is not passed on.
     */
    private synchronized void openGift(BoxInfo giftInfo) {
        if (mRedPacketView == null || mRedPacketRender == null) return;
        if (mRedPacketStateListener != null) {
            mRedPacketStateListener.openRedPacket(redPacketId, liveId);
        }
    }

    private void removeRedPacketDelayDestroy() {
        if (redPacketDelayDestroyunnable != null) {
            handler.removeCallbacks(redPacketDelayDestroyunnable);
            redPacketDelayDestroyunnable = null;
        }
    }

    private void removeRedPacketAnim() {
        if (redPacketAnimRunnable != null) {
            handler.removeCallbacks(redPacketAnimRunnable);
            redPacketAnimRunnable = null;
        }
    }

    private RedPacketRender.OnStateChangeListener onStateChangeListener = new RedPacketRender.OnStateChangeListener() {
        @Override
        public void onRun() {
            // runOnUiThread moves the visibility change to the UI thread, whatever thread calls
            // onRun.
            if (mRedPacketView != null && context != null && !context.isFinishing()) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRedPacketView.setVisibility(View.VISIBLE);
                        if (mRedPacketStateListener != null) mRedPacketStateListener.onStart();
                    }
                });
            }
        }

        @Override
        public synchronized void onEnd(final boolean isCallBack) {
            // If the activity is finishing, nothing below runs, so the views stay attached and
            // mIsRuning stays true.
            if (context == null || context.isFinishing()) return;
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When reached directly from endGiftRain, isCallBack carries fromDelay, so the
                    // listener's onEnd fires only for timeout ends.
                    if (isCallBack && mRedPacketStateListener != null) mRedPacketStateListener.onEnd(redPacketId);
                    if (viewGroup != null && mRedPacketAnimView != null) {
                        viewGroup.removeView(mRedPacketAnimView);
                        mRedPacketAnimView = null;
                    }
                    // The rain view and render are released only when the rain view was created.
                    if (mRedPacketView != null) {
                        mRedPacketView.setVisibility(View.GONE);
                        mRedPacketView.setSurfaceTextureListener(null);
                        if (viewGroup != null) viewGroup.removeView(mRedPacketView);
                        mRedPacketView = null;
                        mRedPacketRender = null;
                        Log.i("xyz", "gift rain remove textureView");
                    }
                    // Cleared last, inside the posted runnable, so startRedPacket rejects a new
                    // run until the cleanup has executed.
                    mIsRuning = false;
                    redPacketId = null;
                    liveId = null;
                }
            });
        }
    };

    /**
     * Uses the countdown view's text as its state. For example, "3" becomes 2 and reposts, then 2
     * becomes 1 and reposts, and at "1" the value 0 starts the rain. A null view ends the chain,
     * and Integer.valueOf throws if the text isn't a number.
     */
    public class RedPacketAnimRunnable implements Runnable {

        @Override
        public void run() {
            if (mRedPacketAnimView != null) {
                String time = mRedPacketAnimView.getTime().getText().toString();
                int timeInt = Integer.valueOf(time) - 1;
                if (timeInt >= 1) {
                    mRedPacketAnimView.getTime().setText(String.valueOf(timeInt));
                    redPacketAnimRunnable = new RedPacketAnimRunnable();
                    handler.postDelayed(redPacketAnimRunnable, 1000);
                } else {
                    List<BoxInfo> list = getRedPacketDate(RedPacketViewHelper.this.time);
                    // The rain starts only if no end has cleared the run during the countdown.
                    if (isRuning()) {
                        redPacketRun(list);
                    }
                }
            }
        }
    }

    /**
     * Posted once per run for the duration plus any countdown seconds. It ends the run with
     * fromDelay set to true.
     */
    public class RedPacketDelayDestroyRunnable implements Runnable {

        @Override
        public void run() {
            endGiftRain(true);
        }
    }

}
