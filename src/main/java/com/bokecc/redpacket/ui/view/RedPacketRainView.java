/*
 * Runs a timed red-packet rain over an Activity. startRain checks the bean and computes how long
 * remains until the rain should end. If more than five seconds remain, it lays a 3-2-1 countdown
 * view over the window's root view and schedules a dismiss task for the end time. When the
 * countdown reaches zero, a transparent TextureView is added and a RedPacketRender draws the
 * falling boxes, reporting back through renderStateListener. Touches on the texture are hit-tested
 * by the renderer and passed to the listener as open requests, and onEnd removes both views and
 * clears running so a new rain can start.
 */
package com.bokecc.redpacket.ui.view;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.bokecc.redpacket.R;
import com.bokecc.redpacket.pojo.RedPacketBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RedPacketRainView {

    /**
     * Bound to the main looper, so CountdownTask and DismissTask run on the UI thread and can
     * touch the views directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup containerView;//礼物雨父布局容器
    private RedPacketAnimView countdownView;//动画View
    private TextureView textureView;//礼物雨本体SurfaceTextureView

    private RedPacketStateListener listener;  //状态监听接口
    private boolean running;//正在下雨状态
    private CountdownTask countdownTask;
    private DismissTask dismissTask;
    private RedPacketRender renderer;//绘制礼物的类
    /**
     * Callbacks from the renderer; both switch to the UI thread through runOnUiThread before
     * touching views or the outside listener.
     */
    private RedPacketRender.OnStateChangeListener renderStateListener = new RedPacketRender.OnStateChangeListener() {

        @Override
        public void onRun() {
            // 开始渲染
            if (textureView != null) {
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The texture is shown only once the renderer reports that it is
                            // running.
                            textureView.setVisibility(View.VISIBLE);
                            if (listener != null) {
                                listener.onStart();
                            }
                        }
                    });
                }
            }
        }

        @Override
        public synchronized void onEnd(final boolean success) {
            // 渲染结束
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a successful end is reported to the outside listener; the view
                        // cleanup below runs either way.
                        if (success && listener != null) {
                            listener.onEnd(redActivityId);
                        }
                        if (containerView != null) {
                            if (countdownView != null) {
                                containerView.removeView(countdownView);
                                countdownView = null;
                            }

                        }

                        if (textureView != null) {
                            textureView.setVisibility(View.GONE);
                            textureView.setSurfaceTextureListener(null);
                            if (containerView != null) {
                                containerView.removeView(textureView);
                            }
                            textureView = null;
                            // With the renderer cleared, a later stopRain calls onEnd directly and
                            // resume does nothing.
                            renderer = null;
                            Log.i("xyz", "gift rain remove textureView");
                        }
                        // If the activity is finishing when onEnd fires, running stays true and
                        // later startRain calls return false.
                        running = false;
                        redActivityId = null;
                        redPacketToken = null;
                    }
                });
            }
        }
    };

    private Activity activity;  //绑定的Activity

    public boolean isRunning() {
        return running;
    }

    public void setListener(RedPacketStateListener listener) {
        this.listener = listener;
    }

    /**
     * Rain length in seconds, as given by the bean; it is multiplied by 1000 when the end time is
     * computed.
     */
    private long duration;//礼物雨持续时间长度
    /**
     * Milliseconds from the server's current time until the rain should end; it sets both the
     * dismiss delay and the render length.
     */
    private long startDelayMillis;
    private String redActivityId;//红包活动id
    private String redPacketToken;//红包token
    private int speed;

    /**
     * Returns false only when a rain is already running, the bean is null or its duration is zero;
     * otherwise it returns true, even when too little time remains and nothing is shown.
     */
    public boolean startRain(RedPacketBean redPacketBean, Activity activity) {
        if (running) {//已经在下雨了，就不要下了
            return false;
        }
        if (redPacketBean == null) {
            return false;
        }
        if (redPacketBean.getRedDuration() == 0) {//持续时长为零，怎么下？？？
            return false;
        }
        this.activity = activity;
        running = true;
        redActivityId = redPacketBean.getRedActivityId();
        duration = redPacketBean.getRedDuration();

        // Clears tasks left over from an earlier rain before new ones are posted.
        cancelDismiss();//取消dismissTask
        cancelCountdown();//取消countdown回调

        dismissTask = new DismissTask();

        //布局的根容器
        containerView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        // Server time is the fallback send time; if the send-time string fails to parse, the delay
        // works out to exactly duration * 1000.
        long sendTime = redPacketBean.getServerTime();
        try {
            sendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(redPacketBean.getRedSendTime()).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: a send time 2000 ms after server time and a 10 s duration give 2000 + 10000 =
        // 12000 ms.
        startDelayMillis = sendTime + duration * 1000 - redPacketBean.getServerTime();//计算出距离礼物雨结束的剩余时间
        speed = redPacketBean.getRedSpeed();

        // At 5000 ms or less nothing is shown and running is reset right away.
        if (startDelayMillis > 5000) {//剩余时间超过5秒才显示开始倒计时
            showCountdown(activity);
            // The label text holds the countdown state; CountdownTask reads it and decrements it.
            countdownView.getTime().setText(String.valueOf(3));
            // 下雨倒计时为0秒时取消画面
            handler.postDelayed(dismissTask, startDelayMillis);
            // The dismiss delay spans the three countdown seconds plus the render, so DismissTask
            // ends the whole rain.
            startCountdown();//开始开始倒计时
        } else {
            running = false;
            redActivityId = null;
        }
        return true;
    }

    /**
     * isCancel is passed to the renderer, which decides whether the end callback reports success.
     * During the countdown there is no renderer yet, so the end callback is run directly.
     */
    public void stopRain(boolean isCancel) {//是否回调结束方法由参数决定
        // Both pending tasks are cancelled first so neither fires after the rain has stopped.
        cancelCountdown();
        cancelDismiss();
        if (renderer != null) {
            renderer.stop(isCancel);
        } else {
            // With no renderer yet, isCancel true calls the listener's onEnd, and false only
            // cleans up.
            renderStateListener.onEnd(isCancel);
        }
    }

    public void resume() {
        if (renderer != null && isRunning()) {
            renderer.requestRedraw();
        }
    }

    /**
     * 构造红包对象队列
     */
    private List<BoxInfo> buildRedPackets(long duration) {
        List<BoxInfo> redPackets = new ArrayList<>();
        // Ten boxes per second: a 9 s render gets 90 boxes, and zero or negative seconds give an
        // empty list.
        for (int i = 0; i < duration * 10; i++) {//现在是10倍
            redPackets.add(new BoxInfo());
        }
        return redPackets;
    }

    private void showCountdown(Activity activity) {
        countdownView = new RedPacketAnimView(activity);
        // Adding at the child count puts the view last, so it is drawn above the existing content.
        containerView.addView(countdownView, containerView.getChildCount());
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        countdownView.getImageView().setBackgroundResource(R.drawable.red_packet_start_anim);
        ((AnimationDrawable) (countdownView.getImageView().getBackground())).start();
        if (countdownTask != null) {
            handler.removeCallbacks(countdownTask);
            countdownTask = null;
        }
        countdownTask = new CountdownTask();
        // The first tick comes after one second, and each tick reposts itself until the label
        // would reach zero.
        handler.postDelayed(countdownTask, 1000);
    }

    /**
     * 开启礼物雨本体
     */
    private void startRender(final List<BoxInfo> boxes, final long duration, int speed) {
        if (countdownView != null) {//如果有倒计时，就干掉这个view
            // The countdown view is only detached here; the field keeps its reference until onEnd
            // clears it.
            containerView.removeView(countdownView);
        }
        textureView = new TextureView(activity);
        textureView.setOnTouchListener(touchListener);
        textureView.setOpaque(false);
        containerView.addView(textureView, containerView.getChildCount());//添加到父布局
        renderer = new RedPacketRender(activity.getResources(), boxes, activity, duration);//创建礼物雨渲染管理类
        // The listener and speed are set before start so the renderer has them when it begins.
        renderer.setStateListener(renderStateListener);//设置状态监听方法
        renderer.setSpeedLevel(speed);
        // The renderer receives this view's SurfaceTexture lifecycle callbacks.
        textureView.setSurfaceTextureListener(renderer);//设置SurfaceTexture状态改变监听
        renderer.start();//开启礼物雨绘制
    }

    /**
     * 点击事件监听
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {//点击findBoxAt寻找 可以点击到的 礼物Box
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The hit test uses raw screen coordinates, not coordinates local to the view.
                BoxInfo box = renderer.findBoxAt((int) (event.getRawX()), (int) (event.getRawY()), 7);
                if (null != box) {
                    onRedPacketClick(box);//点击ok 就取处理礼物点击
                }
            }
            // Every event is consumed, so touches never reach views below the rain.
            return true;
        }
    };

    private void cancelDismiss() {//关闭dismissTask
        if (dismissTask != null) {
            handler.removeCallbacks(dismissTask);
            dismissTask = null;
        }
    }

    private void cancelCountdown() {//关闭countdown
        if (countdownTask != null) {
            handler.removeCallbacks(countdownTask);
            countdownTask = null;
        }
    }

    /**
     * Returns without notifying once onEnd has removed the texture and renderer.
     */
    private synchronized void onRedPacketClick(final BoxInfo clickedRedPacket) {//同步处理，避免抢占
        if (textureView == null || renderer == null) {
            return;
        }
        if (listener != null) {
            listener.openRedPacket(redActivityId, redPacketToken);//礼物打开处理接口
        }
    }

    public class DismissTask implements Runnable {
        @Override
        public void run() {
            stopRain(true);//时间结束，礼物雨停止下
        }
    }

    public class CountdownTask implements Runnable {

        @Override
        public void run() {
            // Does nothing once onEnd has removed the countdown view.
            if (countdownView != null) {
                // Example: a label of 3 gives 2 and reposts, 2 gives 1 and reposts, and 1 gives 0,
                // so rendering starts about three seconds after the countdown begins.
                Integer time = Integer.valueOf(countdownView.getTime().getText().toString()) - 1;
                if (time >= 1) {
                    countdownView.getTime().setText(String.valueOf(time));
                    countdownTask = new CountdownTask();
                    handler.postDelayed(countdownTask, 1000);
                } else {
                    // The render length leaves out the three countdown seconds: 12000 ms gives 12
                    // - 3 = 9 seconds, and integer division drops any partial second.
                    final List<BoxInfo> boxes = buildRedPackets(startDelayMillis / 1000 - 3);
                    if (isRunning()) {
                        startRender(boxes, startDelayMillis / 1000 - 3, speed);
                    }
                }
            }
        }
    }

}
