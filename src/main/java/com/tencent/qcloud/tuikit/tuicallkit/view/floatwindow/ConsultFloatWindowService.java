/*
 * Hosts a ConsultFloatCallView as an overlay window that can be dragged and that snaps to the
 * nearer side edge when released. startFloatService stores the view and context in static fields
 * before starting the service, because onCreate reads them to add the view. stopService and
 * onDestroy use the same statics to stop the service and remove the view. Touches move the window
 * by the finger's step-by-step delta, and a release after a drag animates x to an edge while
 * clamping y to the visible height.
 */
package com.tencent.qcloud.tuikit.tuicallkit.view.floatwindow;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tencent.qcloud.tuikit.tuicallkit.R;
import com.aldatra.xinling.base.debug.Debug;

public class ConsultFloatWindowService extends Service {
    private static final String TAG = "ConsultFloatWindowService";
    private static ConsultFloatCallView mCallView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowLayoutParams;
    private static Context mContext;
    private static Intent mStartIntent;
    private int mWidth;
    private int mStartX;
    private int mStartY;
    private int mStopX;
    private int mStopY;
    private int mTouchStartX;
    private int mTouchCurrentX;
    private int mTouchStartY;
    private int mTouchCurrentY;
    private boolean mIsMove;
    private int mScreenWidth;
    public boolean isRunng=false;
    public ConsultFloatWindowService() {
    }

    /**
     * The view must be stored here before startService, since onCreate adds whatever mCallView
     * holds. If the service is already running, onCreate does not run again, so a new view is
     * stored but not added.
     */
    public static void startFloatService(Context context, ConsultFloatCallView callView) {
        mContext = context;
        mCallView = callView;
        mStartIntent = new Intent(context, ConsultFloatWindowService.class);
        context.startService(mStartIntent);
    }

    /**
     * Does nothing until startFloatService has built the intent.
     */
    public static void stopService(Context context) {
        Debug.d(TAG,"stopService");
        if (mStartIntent != null) {
            context.stopService(mStartIntent);
        }

    }

    public void onCreate() {
        super.onCreate();
        Debug.d(TAG,"onCreate");
        initWindow();
    }

    public IBinder onBind(Intent intent) {
        return new FloatBinder();
    }

    public class FloatBinder extends Binder {
        public FloatBinder() {
        }

        public ConsultFloatWindowService getService() {
            return ConsultFloatWindowService.this;
        }
    }

    /**
     * The view is removed only when it is attached, so a service started without a view does not
     * make removeView throw.
     */
    public void onDestroy() {
        super.onDestroy();
        if (mCallView != null && mCallView.isAttachedToWindow()) {
            this.mWindowManager.removeView(mCallView);
        }

        Debug.d(TAG,"onDestroy");
    }

    /**
     * The screen width is read once here and is used for every snap decision and for the
     * right-edge target. The view starts with the left background because getViewParams places it
     * at x = 0.
     */
    private void initWindow() {
        this.mWindowManager = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        this.mWindowLayoutParams = this.getViewParams();
        this.mScreenWidth = this.mWindowManager.getDefaultDisplay().getWidth();
        if (mCallView != null) {
            mCallView.setBackgroundResource(R.drawable.tuicalling_bg_floatwindow_left);
            this.mWindowManager.addView(mCallView, this.mWindowLayoutParams);
            mCallView.setOnTouchListener(new FloatingListener());
        }

    }

    @SuppressLint("WrongConstant")
    private WindowManager.LayoutParams getViewParams() {
        this.mWindowLayoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= 26) {
            // 适配Android8.0及以上
            this.mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            this.mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // NOT_TOUCH_MODAL passes touches outside the window to what lies behind it. NOT_FOCUSABLE
        // leaves key input with the app underneath. LAYOUT_NO_LIMITS lets the window go past the
        // screen edges while it is dragged.
        this.mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        this.mWindowLayoutParams.gravity = Gravity.START | Gravity.TOP;
        this.mWindowLayoutParams.x = 0;
        this.mWindowLayoutParams.y = this.mWindowManager.getDefaultDisplay().getHeight() / 2;
        this.mWindowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.mWindowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.mWindowLayoutParams.format = PixelFormat.TRANSPARENT;
        return this.mWindowLayoutParams;
    }

    /**
     * Runs before the view's own touch handling. The value it returns decides whether the view
     * also gets the event and so can report a click.
     */
    private class FloatingListener implements View.OnTouchListener {
        private FloatingListener() {
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ConsultFloatWindowService.this.mIsMove = false;
                    ConsultFloatWindowService.this.mTouchStartX = (int) event.getRawX();
                    ConsultFloatWindowService.this.mTouchStartY = (int) event.getRawY();
                    ConsultFloatWindowService.this.mStartX = (int) event.getRawX();
                    ConsultFloatWindowService.this.mStartY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    ConsultFloatWindowService.this.mTouchCurrentX = (int) event.getRawX();
                    ConsultFloatWindowService.this.mTouchCurrentY = (int) event.getRawY();
                    if (ConsultFloatWindowService.this.mWindowLayoutParams != null && ConsultFloatWindowService.mCallView != null) {
                        // Only the delta since the previous event is added, because the reference
                        // is reset below. For example, a press at x 100 and a move to 130 add 30,
                        // and a next move to 135 adds 5.
                        ConsultFloatWindowService.this.mWindowLayoutParams.x = ConsultFloatWindowService.this.mWindowLayoutParams.x + (ConsultFloatWindowService.this.mTouchCurrentX - ConsultFloatWindowService.this.mTouchStartX);
                        ConsultFloatWindowService.this.mWindowLayoutParams.y = ConsultFloatWindowService.this.mWindowLayoutParams.y + (ConsultFloatWindowService.this.mTouchCurrentY - ConsultFloatWindowService.this.mTouchStartY);
                        ConsultFloatWindowService.this.mWindowManager.updateViewLayout(ConsultFloatWindowService.mCallView, ConsultFloatWindowService.this.mWindowLayoutParams);
                    }

                    ConsultFloatWindowService.this.mTouchStartX = ConsultFloatWindowService.this.mTouchCurrentX;
                    ConsultFloatWindowService.this.mTouchStartY = ConsultFloatWindowService.this.mTouchCurrentY;
                    break;
                case MotionEvent.ACTION_UP:
                    ConsultFloatWindowService.this.mStopX = (int) event.getRawX();
                    ConsultFloatWindowService.this.mStopY = (int) event.getRawY();
                    // A net travel of 5 or more pixels on either axis since ACTION_DOWN counts as
                    // a drag. Smaller jitter stays a tap, and mIsMove stays false.
                    if (Math.abs(ConsultFloatWindowService.this.mStartX - ConsultFloatWindowService.this.mStopX) >= 5 || Math.abs(ConsultFloatWindowService.this.mStartY - ConsultFloatWindowService.this.mStopY) >= 5) {
                        ConsultFloatWindowService.this.mIsMove = true;
                        if (ConsultFloatWindowService.mCallView != null) {
                            ConsultFloatWindowService.this.mWidth = ConsultFloatWindowService.mCallView.getWidth();
                            // The side is chosen by comparing the last move position with half the
                            // screen width. On a screen 1080 wide with a view 200 wide, x 700
                            // snaps right to 880 and x 400 snaps left to 0.
                            if (ConsultFloatWindowService.this.mTouchCurrentX > ConsultFloatWindowService.this.mScreenWidth / 2) {
                                ConsultFloatWindowService.this.startScroll(ConsultFloatWindowService.this.mStopX, ConsultFloatWindowService.this.mScreenWidth - ConsultFloatWindowService.this.mWidth, false);
                            } else {
                                ConsultFloatWindowService.this.startScroll(ConsultFloatWindowService.this.mStopX, 0, true);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            // Returns true only on the ACTION_UP that ends a drag, which consumes it so the view
            // does not treat the drag as a click. A tap returns false throughout and reaches the
            // click listener.
            return ConsultFloatWindowService.this.mIsMove;
        }
    }

    /**
     * The animation runs for 300 ms, but the update step uses only the animated fraction. Each
     * branch works out x from start and the fraction, so end does not change where the window
     * lands.
     */
    private void startScroll(int start, int end, boolean isLeft) {
        ValueAnimator animator = ValueAnimator.ofFloat((float) start, (float) end).setDuration(300L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (ConsultFloatWindowService.this.mWindowLayoutParams != null && ConsultFloatWindowService.mCallView != null) {
                    ConsultFloatWindowService.this.mWidth = ConsultFloatWindowService.mCallView.getWidth();
                    if (isLeft) {
                        ConsultFloatWindowService.this.mWindowLayoutParams.x = (int) ((float) start * (1.0F - animation.getAnimatedFraction()));
                        mCallView.setBackgroundResource(R.drawable.tuicalling_bg_floatwindow_left);
                    } else {
                        // Moves from start toward screenWidth - width. With start 700, screen 1080
                        // and width 200, fraction 0.5 gives 700 + 180 × 0.5 = 790, and fraction 1
                        // gives 880. The width is read again on every frame.
                        float offset = (float) (ConsultFloatWindowService.this.mScreenWidth - start - ConsultFloatWindowService.this.mWidth) * animation.getAnimatedFraction();
                        ConsultFloatWindowService.this.mWindowLayoutParams.x = (int) ((float) start + offset);
                        mCallView.setBackgroundResource(R.drawable.tuicalling_bg_floatwindow_right);
                    }
                    // y is clamped on every frame, so a drag that left the window above or below
                    // the screen is pulled back during the snap.
                    ConsultFloatWindowService.this.calculateHeight();
                    ConsultFloatWindowService.this.mWindowManager.updateViewLayout(ConsultFloatWindowService.mCallView, ConsultFloatWindowService.this.mWindowLayoutParams);
                }
            }
        });
        animator.start();
    }

    // 将浮窗纵向位置限制在屏幕可见范围内
    private void calculateHeight() {
        if (this.mWindowLayoutParams == null) {
            return;
        }
        int viewHeight = mCallView.getHeight();
        int screenHeight = this.mWindowManager.getDefaultDisplay().getHeight();
        int statusBarId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = mContext.getResources().getDimensionPixelSize(statusBarId);
        if (this.mWindowLayoutParams.y < 0) {
            this.mWindowLayoutParams.y = 0;
        } else {
            int currentY = this.mWindowLayoutParams.y;
            int maxY = screenHeight - viewHeight - statusBarHeight;
            if (currentY > maxY) {
                this.mWindowLayoutParams.y = maxY;
            }
        }

    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY the system does not recreate the service after its process is
        // killed, so the overlay comes back only through a new startFloatService.
        return START_NOT_STICKY;
    }
}
