/*
 * Runs a falling-box round on its own thread, drawing with a Canvas onto a TextureView's surface.
 * The TextureView callbacks publish the SurfaceTexture and its size under a shared lock; run()
 * waits on that lock, and renderFrame() wraps the texture in a Surface, lays out the pending boxes
 * in three columns above the view and hands over to drawLoop(). drawLoop() moves, animates and
 * draws the boxes about every 15 ms under a countdown. findBoxAt() matches touches and switches a
 * box's type; stop() ends the round, wakes the thread and reports to the listener.
 */
package com.bokecc.redpacket.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.bokecc.redpacket.ui.util.ScreenUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class RedPacketRender extends Thread implements TextureView.SurfaceTextureListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "zzw RedPacketRender";
    private final Object lock = new Object();        // guards surfaceTexture and finished
    /**
     * Target frame length in milliseconds, and the time base in which speed is measured.
     */
    private final int speedUnit = 15;
    private float scale = 1.5F;
    /**
     * Pixels a box falls per 15 ms frame; 15 / 1.5 gives 10 by default.
     */
    private float speed = speedUnit / scale;
    private int sizeFactor = 2;
    private final AtomicInteger pendingCount;
    private final RedPacketBitmaps bitmapCache;
    private final Resources resources;
    private final Paint boxPaint;
    /**
     * Milliseconds a box of type 5 or 7 stays in place after its frame animation, counted as 15 ms
     * per index step.
     */
    public int maxDelay = 500 + 200;
    private int screenHeight;
    private int screenWidth;
    private Paint textPaint;
    private int accentColor = Color.parseColor("#FFDC53");
    private int whiteColor = Color.parseColor("#FFFFFF");
    private int labelColor = Color.parseColor("#FFDC53");
    private int timeColor = Color.parseColor("#FFDC53");
    private int overlayColor = Color.parseColor("#7F000000");
    private float titleSize = 70;
    private float labelSize = 50;
    private float labelTextSize = 50;
    private float timeTextSize = 70;
    /**
     * Vertical base of the countdown: the label is drawn 200 pixels below it and the time 280
     * pixels below it.
     */
    private int timeOffset = 100;
    /**
     * Length of the round in seconds; the countdown shows this minus the whole seconds since
     * startTime.
     */
    private long totalTime = 100;
    private long startTime = 0;
    /**
     * This is the caller's own list, and both layoutBoxes() and stop() empty it, so the caller
     * cannot rely on it keeping its contents.
     */
    private List<BoxInfo> pendingBoxes;
    /**
     * Copy-on-write, so the draw loop can remove boxes while it iterates over a snapshot without a
     * ConcurrentModificationException.
     */
    private volatile List<BoxInfo> boxes = new CopyOnWriteArrayList<>();
    private Random random = new Random();
    private volatile boolean finished;
    private SurfaceTexture surfaceTexture;
    private int surfaceWidth;
    private int surfaceHeight;
    private BoxInfo focusedBox;
    private OnStateChangeListener stateListener;

    public RedPacketRender(Resources resources, List<BoxInfo> pendingBoxes, Context context, long totalTime) {
        super("TextureViewCanvas Renderer");
        pendingCount = new AtomicInteger(0);
        bitmapCache = new RedPacketBitmaps();
        // Every box is treated as this 84 dp square for layout, the visibility test and hit tests.
        bitmapCache.height = ScreenUtils.dp2px(context, 84.0F);
        bitmapCache.width = ScreenUtils.dp2px(context, 84.0F);
        this.resources = resources;
        screenHeight = resources.getDisplayMetrics().heightPixels;
        screenWidth = resources.getDisplayMetrics().widthPixels;
        boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        this.pendingBoxes = pendingBoxes;
        this.totalTime = totalTime;
    }

    private void renderFrame() {
        // Most methods here start with this guard: when the proxy reports isSupported, the method
        // returns at once, with the proxy's result where a value is due, and the body below is
        // skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 136, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Surface surfaceCopy;

        // Create the Surface under the lock so the SurfaceTexture can't be nulled out meanwhile.
        synchronized (lock) {
            SurfaceTexture surfaceTexture = this.surfaceTexture;
            if (surfaceTexture == null) {            // ST released out from under us?
                Log.d(TAG, "ST null on entry");
                return;
            }
            // This Surface belongs to this call and is released once drawLoop returns, including
            // when the loop ended because lockCanvas failed.
            surfaceCopy = new Surface(surfaceTexture);
        }

        startTime = System.nanoTime();
        layoutBoxes();
        drawLoop(surfaceCopy, 0);

        surfaceCopy.release();
        // Clearing the boxes and the cached bitmaps leaves nothing over for a later pass of run(),
        // since layoutBoxes() has already emptied pendingBoxes.
        boxes.clear();
        bitmapCache.clearCache();
    }

    private void layoutBoxes() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 135, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boxes.clear();
        // Example for a 1080-pixel-wide surface and 252-pixel boxes: space = (1080 - 756) / 6 =
        // 54, center = 414, right = 1080 - 252 - 54 = 774, and range below = 37 + 54 = 91, so
        // jitter falls in -91..91.
        int space = (surfaceWidth - 3 * bitmapCache.width) / 6;
        int center = (surfaceWidth - bitmapCache.width) / 2;
        int right = surfaceWidth - bitmapCache.width - space;
        int h = surfaceHeight;
        int jitter = 0;
        // maxY must be positive, because Random.nextInt throws IllegalArgumentException for a
        // bound of 0.
        int maxY = bitmapCache.height;
        int range = bitmapCache.width * 15 / 100 + space;// 浮动范围
        range = Math.max(0, range);
        // Box i goes into column i % 3 (center, right, left) and is lifted h*i/10 above the top,
        // so each box starts a tenth of the surface height higher than the one before, and the
        // left column is lowered by a further h/9. With h = 1920 and 252-pixel boxes, box 4 starts
        // at -768 plus jitter plus 0..251.
        for (int i = 0; i < pendingBoxes.size(); i++) {
            BoxInfo info = pendingBoxes.get(i);
            if (i >= 3) {//前三个不加抖动。
                jitter = random.nextInt(range * 2 + 1) - range;//抖动的范围在左右各15%之间
            }
            switch (i % 3) {
                case 0:
                    // moveX and moveY add to the current position, so these values are absolute
                    // only for a box that starts at 0,0.
                    info.moveX(center + jitter);
                    break;
                case 1:
                    info.moveX(right + jitter);
                    break;
                case 2:
                    info.moveX(space + jitter);
                    break;
            }
            switch (i % 3) {
                case 2:
                    info.moveY(0 - h * i / 10 + h / 9 + jitter + random.nextInt(maxY));
                    break;
                default:
                    info.moveY(0 - h * i / 10 + jitter + random.nextInt(maxY));
            }
            boxes.add(info);
        }
        pendingBoxes.clear();
    }

    public void setStateListener(OnStateChangeListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Notifies us that the SurfaceTexture is available.  Stores the reference, signals the
     * Renderer thread, and returns.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (PatchProxy.proxy(new Object[]{surface, width, height}, this, changeQuickRedirect, false, 141, new Class[]{SurfaceTexture.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.d(TAG, "onSurfaceTextureAvailable(" + width + "x" + height + ")");
        // These are written before the texture is published under the lock below, so the render
        // thread, which reads them after taking the lock, sees this size.
        surfaceWidth = width;
        surfaceHeight = height;

        // Signal the Renderer thread in case it's waiting for the SurfaceTexture.
        synchronized (lock) {
            surfaceTexture = surface;
            lock.notify();
        }
    }

    /**
     * Notifies us that the SurfaceTexture's buffers have changed size.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (PatchProxy.proxy(new Object[]{surface, width, height}, this, changeQuickRedirect, false, 142, new Class[]{SurfaceTexture.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.d(TAG, "onSurfaceTextureSizeChanged(" + width + "x" + height + ")");
        // Only the stored size changes; boxes that are already laid out keep their positions.
        surfaceWidth = width;
        surfaceHeight = height;
    }


    /**
     * 每次有新帧时调用；绘制由渲染线程完成，这里不做处理。
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * SurfaceTexture即将被销毁时通知这一点
     * Notifies us that the SurfaceTexture is about to be destroyed.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{surface}, this, changeQuickRedirect, false, 143, new Class[]{SurfaceTexture.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        Log.d(TAG, "onSurfaceTextureDestroyed");

        // Taking the lock keeps this from clearing the field while renderFrame() is wrapping it in
        // a Surface.
        synchronized (lock) {
            // Null out the SurfaceTexture so the Renderer waits for a new one.
            surfaceTexture = null;
        }

        // The SurfaceTexture is about to be destroyed, so we mustn't touch it after this returns.
        return true;
    }


    /**
     * 线程运行方法
     */
    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 134, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (stateListener != null) stateListener.onRun();
        finished = false;
        while (!finished) {
            // Wait until a SurfaceTexture is available or rendering has been stopped.
            synchronized (lock) {
                // The condition is re-checked after every wake-up, since notify comes both from a
                // new surface and from stop().
                while (!finished && surfaceTexture == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ie) {                // not expected
                        throw new RuntimeException(ie);
                    }
                }
                if (finished) {
                    break;
                }
            }

            // renderFrame() blocks for a whole round; if it returns while finished is still false,
            // the loop goes back to waiting for a surface.
            renderFrame();
        }
    }

    /**
     * Increments the redraw request counter.
     */
    public void requestRedraw() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 133, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        pendingCount.incrementAndGet();
    }

    /**
     * 绘制循环，自旋
     */
    private void drawLoop(Surface surface, long prevNanos) {
        if (PatchProxy.proxy(new Object[]{surface, new Long(prevNanos)}, this, changeQuickRedirect, false, 137, new Class[]{Surface.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        while (!finished) {

            long startWhen = System.nanoTime();

            Canvas canvas = null;
            try {
                canvas = surface.lockCanvas(null);
            } catch (Exception iae) {
                iae.printStackTrace();
            }
            if (canvas == null) {
                // assume the surface texture was destroyed out from under us
                Log.d(TAG, "lockCanvas() failed");
                break;
            }
            long thisNanos;
            try {
                int curWidth = canvas.getWidth();
                int curHeight = canvas.getHeight();
                if (curWidth != surfaceWidth || curHeight != surfaceHeight) {
                    Log.d(TAG, "WEIRD: width/height mismatch");
                }
                // 清空画布，再铺一层半透明遮罩。
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);

                textPaint.setColor(overlayColor);
                Rect rect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
                canvas.drawRect(rect, textPaint);

                float pixelsWhenMoved;
                thisNanos = System.nanoTime();

                // Speed is scaled by the real time since the last frame, so a late frame moves
                // boxes further: at the default 10, a 15 ms gap gives 10 pixels and a 30 ms gap
                // gives 20. The first frame, with prevNanos 0, uses speed unchanged.
                if (prevNanos == 0) {
                    pixelsWhenMoved = speed;
                } else {
                    pixelsWhenMoved = Math.round(((float) (thisNanos - prevNanos)) / 1000000 * speed / speedUnit);
                }

                synchronized (this) {


                    Bitmap timeBg = bitmapCache.getTimeBackground(resources);
                    if (timeBg != null)
                        canvas.drawBitmap(timeBg, screenWidth / 2.0F - timeBg.getWidth() / 2.0F, 30, textPaint);


                    // Integer division truncates the elapsed time: with totalTime 30 and 12.7 s
                    // elapsed, the countdown shows 18.
                    long seconds = totalTime - (startWhen - startTime) / 1000000000;
                    textPaint.setTextSize(timeTextSize);
                    textPaint.setColor(timeColor);
                    canvas.drawText("" + formatTime(seconds), screenWidth / 2.0F, timeOffset + 280.0F, textPaint);
                    textPaint.setTextSize(labelTextSize);
                    textPaint.setColor(labelColor);
                    String text = "剩余时间";
                    canvas.drawText(text, screenWidth / 2.0F, timeOffset + 200.0F, textPaint);

                    boolean isInPro = false;
                    // Each box falls by pixelsWhenMoved; isInPro records whether any box lies in
                    // the visible band, from minus one box height up to the surface height.
                    for (BoxInfo box : boxes) {
                        float y = 0;
                        float x = 0;
                        y = box.moveY(pixelsWhenMoved);
                        x = box.moveX(0);
                        if (y > -bitmapCache.height && y < surfaceHeight) {
                            isInPro = true;
                            int index = box.nextIndex();
                            // 停在原位播放帧动画，超过停留时间后移出屏幕
                            switch (box.getType()) {
                                // Type 5 cancels this frame's fall and stays put. Once (index -
                                // emptyFrames.length) * 15 exceeds maxDelay (700 by default), it
                                // is moved down by screenHeight to send it off screen; with 10
                                // empty frames that first happens at index 57.
                                case 5:
                                    y = box.moveY(-pixelsWhenMoved);
                                    focusedBox = box;
                                    if ((index - bitmapCache.emptyFrames.length) * speedUnit > maxDelay) {
                                        box.moveY(screenHeight);
                                    }
                                    focusedBox = null;
                                    break;
                                // Type 7 also stays put but advances its index a second time, so
                                // its delay passes in about half as many frames; it is drawn at
                                // three times sizeFactor, shifted left by 15% of the box width.
                                case 7:
                                    y = box.moveY(-pixelsWhenMoved);
                                    box.nextIndex();
                                    focusedBox = box;
                                    if ((index - bitmapCache.openFrames.length) * speedUnit > maxDelay) {
                                        box.moveY(screenHeight);
                                        focusedBox = null;
                                    }
                                    break;
                            }


                            // y is the position after any hold, so a box that was pushed away on
                            // this frame is still drawn once where it stood.
                            if (y >= -bitmapCache.height && y <= screenHeight) {
                                if (box.getType() == 7) {
                                    Bitmap bitmap = bitmapCache.getFrameBitmap(box, resources, sizeFactor * 3);
                                    if (bitmap != null) {
                                        canvas.drawBitmap(bitmap, x - bitmapCache.width * 15 / 100, y, boxPaint);
                                    }
                                } else {
                                    Bitmap bitmap = bitmapCache.getFrameBitmap(box, resources, sizeFactor);
                                    if (bitmap != null)
                                        canvas.drawBitmap(bitmap, x, y, boxPaint);
                                }
                            }
                        }
                        // Boxes below the bottom are dropped; boxes still above the top stay in
                        // the list but do not count as visible.
                        if (y > surfaceHeight) {
                            boxes.remove(box);
                        }
                    }
                    // The round ends on the first frame with no box in the visible band, which
                    // covers an empty list and a frame where every remaining box is still above
                    // the top; stop(true) sets finished, so the loop exits after posting this
                    // frame.
                    if (!isInPro) {
                        boxes.clear();
                        stop(true);
                    }
                }
            } finally {
                // Publish the frame.  If the SurfaceTexture has been destroyed, this will throw
                // an exception.
                try {
                    surface.unlockCanvasAndPost(canvas);
                } catch (IllegalArgumentException iae) {
                    Log.d(TAG, "unlockCanvasAndPost failed: " + iae.getMessage());
                    break;
                }
            }
            // Sleeps out the rest of the 15 ms budget: a frame that took 4 ms sleeps 11 ms, and
            // one that took 15 ms or more does not sleep.
            long cost = (System.nanoTime() - startWhen) / 1000000;
            long expect = speedUnit - cost;
            if (expect > 0) {
                SystemClock.sleep(expect);
            }
            prevNanos = thisNanos;
        }
    }

    private String formatTime(long seconds) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(seconds)}, this, changeQuickRedirect, false, 138, new Class[]{Long.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The seconds are formatted as an instant after the epoch, so 75 gives 01:15; mm is the
        // minute of the hour, so 3700 gives 01:40.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        // A duration, not a wall-clock time: format without the device's time zone offset.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(seconds * 1000);
    }

    /**
     * 查找包含给定点且类型为1的宝箱，并把它切换到给定状态。
     */
    public BoxInfo findBoxAt(int touchXpos, int touchYpos, int state) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(touchXpos), new Integer(touchYpos), new Integer(state)}, this, changeQuickRedirect, false, 139, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, BoxInfo.class);
        if (proxyResult.isSupported) {
            return (BoxInfo) proxyResult.result;
        }
        // Returns null when the round has finished or nothing matched. Only boxes of type 1 can be
        // hit: the first whose box-sized rectangle strictly contains the point gets the new type,
        // which resets its frame index if it differs, and is returned. Coordinates must be in the
        // surface's pixel space, where box positions live.
        if (finished) return null;
        int count = boxes.size();
        if (count > 0) {
            for (BoxInfo box : boxes) {
                switch (box.getType()) {
                    case 1:
                        if (box.containsPoint(touchXpos, touchYpos, bitmapCache.width, bitmapCache.height)) {
                            box.setType(state);
                            return box;
                        }
                }
            }
        }
        return null;
    }

    /**
     * 停止渲染，清空待绘制的宝箱并通知监听器。
     */
    public void stop(boolean isFinished) {
        if (PatchProxy.proxy(new Object[]{new Byte(isFinished ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 140, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Setting finished under the lock and notifying wakes run() if it is waiting for a
        // surface; the draw loop sees the volatile flag at its next check.
        synchronized (lock) {
            finished = true;
            lock.notify();  // signal the Renderer thread
        }
        pendingBoxes.clear();
        bitmapCache.clearCache();
        // onEnd runs on whichever thread calls stop; when called from the draw loop, that is the
        // render thread, with true.
        if (stateListener != null) stateListener.onEnd(isFinished);
    }

    /**
     * Levels 1 to 4 set the fall to 7.5, 10, 15 and 30 pixels per 15 ms frame, and any other level
     * leaves the speed as it was; the draw loop reads speed on every frame.
     */
    public void setSpeedLevel(int speedLevel) {
        if (speedLevel == 1) {
            scale = 2.0F;
            speed = speedUnit / 2.0F;
        } else if (speedLevel == 2) {
            scale = 1.5F;
            speed = speedUnit / 1.5F;
        } else if (speedLevel == 3) {
            scale = 1.0F;
            speed = speedUnit / 1.0F;
        } else if (speedLevel == 4) {
            scale = 0.5F;
            speed = speedUnit / 0.5F;
        }
    }

    public interface OnStateChangeListener {
        void onRun();

        void onEnd(boolean isOK);
    }
}
