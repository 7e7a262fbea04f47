/*
 * A render thread that animates items falling down a TextureView. run waits on mLock until
 * onSurfaceTextureAvailable supplies a texture. doAnimation then has handleData lay out boxInfos
 * in three columns starting above the top, and drawRedPacket loops: clear the canvas, move every
 * item by a time-scaled step, draw its current frame from RedPacketRes, post, and sleep to keep
 * about 15 ms per frame. Taps arrive through getClickPosition, which changes an item's type and so
 * its animation. halt stops the loops, clears the data and bitmaps, and reports onEnd to the
 * listener.
 */
package com.bokecc.livemodule.view.redpacket;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.bokecc.livemodule.utils.DensityUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class RedPacketRender extends Thread implements TextureView.SurfaceTextureListener {
    private static final String TAG = "zzw RedPacketRender";

    /**
     * run waits on this lock, and onSurfaceTextureAvailable and halt notify it.
     */
    private final Object mLock = new Object();        // guards mSurfaceTexture, mDone
    private SurfaceTexture mSurfaceTexture;

    /**
     * A CopyOnWriteArrayList, so getClickPosition can iterate while the render thread removes
     * finished items without a ConcurrentModificationException.
     */
    private volatile List<BoxInfo> mRedPackets = new CopyOnWriteArrayList<>();
    private Random mRandom = new Random();
    /**
     * Size of the texture, written by the texture callbacks and read on the render thread.
     */
    private int mWidth;                 // from SurfaceTexture
    private int mHeight;
    private volatile boolean mDone;

    private List<BoxInfo> boxInfos;
    private Paint mPaint;
    private BoxInfo mLastDrawRedPacket;

    private final Resources resources;
    private final RedPacketRes redPacketRes;

    /**
     * Display size, used as the drawing bound and to push finished items off the bottom, and kept
     * separate from the texture size.
     */
    private int screenWidth;
    private int screenHeight;

    private static final int SLEEP_TIME = 15;
    private float slidingRate = 1.5f;       // 滑落速率
    /**
     * Pixels moved per 15 ms frame: 15 / 1.5 = 10 px by default. setSlidingRate recomputes it.
     */
    private float BLOCK_SPEED = SLEEP_TIME / slidingRate;

    /**
     * Counter steps each image is held for. Gifts use three times this.
     */
    private int rate = 2;// 控制动画的运行速度
    /**
     * Milliseconds a tapped item keeps playing past its image list before it is pushed off.
     */
    public int showTime = 700;


    /**
     * Items are 84 dp square. The caller's boxInfos list is shared: handleData consumes it and
     * both handleData and halt clear it.
     */
    public RedPacketRender(Resources resources, List<BoxInfo> boxInfos, Context context) {
        super("TextureViewCanvas Renderer");
        redPacketRes = new RedPacketRes();
        redPacketRes.defaultHeight = DensityUtil.dp2px(context, 84);
        redPacketRes.defaultWidth = DensityUtil.dp2px(context, 84);
        this.resources = resources;

        screenHeight = resources.getDisplayMetrics().heightPixels;
        screenWidth = resources.getDisplayMetrics().widthPixels;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.boxInfos = boxInfos;
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        mOnStateChangeListener = onStateChangeListener;
    }

    private OnStateChangeListener mOnStateChangeListener;

    public interface OnStateChangeListener {
        void onRun();

        void onEnd(boolean normal);
    }

    @Override
    public void run() {
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onRun();
        }
        // The outer loop waits for a texture again after each doAnimation returns, so a texture
        // that becomes available again starts a new pass with whatever boxInfos then holds.
        mDone = false;
        while (true) {
            if (mDone) {
                break;
            }
            synchronized (mLock) {
                // Rechecks after every wake-up, because both halt (setting mDone) and a new
                // texture notify the lock.
                while (!mDone && mSurfaceTexture == null) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException ie) {
                        throw new RuntimeException(ie); // not expected
                    }
                }
                if (mDone) {
                    return;
                }
            }
            doAnimation();
        }
    }

    /**
     * 将data处理成自己需要的的数据
     */
    private void handleData() {
        mRedPackets.clear();
        int packetWidth = redPacketRes.defaultWidth;
        // For example, mWidth 1080 and packetWidth 252 give fitWidth (1080-756)/6 = 54 as the left
        // column's x, normalMaxX (1080-252)/2 = 414 as the centre column, and normalMinX
        // 1080-252-54 = 774 as the right column.
        int fitWidth = (mWidth - 3 * packetWidth) / 6;
        int normalMaxX = (mWidth - packetWidth) / 2;
        int normalMinX = mWidth - packetWidth - fitWidth;
        int screenHeight = mHeight;

        // halfPacket is 15% of the width (37 in the example), so maxErrX = 54 + 37 = 91 and errX
        // falls in [-91, 91].
        int halfPacket = packetWidth * 15 / 100;
        int maxErrX = Math.max(0, ((mWidth - packetWidth * 3) / 6 + halfPacket));
        int errX = 0;

        for (int i = 0; i < boxInfos.size(); i++) {
            BoxInfo boxInfo = boxInfos.get(i);
            // The first three items get no jitter, so the first row starts exactly on the columns.
            // Later items reuse errX for both x and y.
            if (i >= 3) {
                errX = mRandom.nextInt(2 * maxErrX + 1) - maxErrX;
            }
            switch (i % 3) {
                case 1:
                    boxInfo.nextX(normalMinX + errX); // 右边滚下来
                    // Item i starts i tenths of the height above the top, plus a random 0 to
                    // defaultHeight-1, and items in column 2 start a ninth lower. Because
                    // nextX/nextY add, this is relative to the position the BoxInfo already held.
                    boxInfo.nextY(-i * screenHeight / 10 + errX + mRandom.nextInt(redPacketRes.defaultHeight));
                    break;
                case 2:
                    boxInfo.nextX(fitWidth + errX);  // 左边滚下来
                    boxInfo.nextY(-i * screenHeight / 10 + screenHeight / 9 + errX + mRandom.nextInt(redPacketRes.defaultHeight));
                    break;
                case 0:
                default:
                    boxInfo.nextX(normalMaxX + errX);
                    boxInfo.nextY(-i * screenHeight / 10 + errX + mRandom.nextInt(redPacketRes.defaultHeight));
                    break;
            }
            mRedPackets.add(boxInfo);
        }
        // Emptied after copying, so a later pass does not replay the same items.
        boxInfos.clear();

    }

    private void doAnimation() {
        Surface surface;
        synchronized (mLock) {
            // The Surface is built under the lock so onSurfaceTextureDestroyed cannot null the
            // texture between the check and its use.
            surface = (mSurfaceTexture != null) ? new Surface(mSurfaceTexture) : null;
            if (surface == null) {
                Log.d(TAG, "ST null on entry");
                return;
            }
        }

        // 数据处理
        handleData();
        // Blocks until no item is visible, halt is called, or the surface fails. After that the
        // Surface is released and the bitmap cache emptied.
        drawRedPacket(surface, 0);
        surface.release();
        mRedPackets.clear();
        redPacketRes.clear();

    }

    /**
     * previousWhen 0 marks the first frame, which moves items by exactly BLOCK_SPEED.
     */
    private void drawRedPacket(Surface surface, long previousWhen) {
        while (true) {
            if (mDone) {
                break;
            }

            long startWhen = System.nanoTime();

            // Fetch a Canvas from the surface and draw the red packets.
            Canvas canvas = null;
            try {
                canvas = surface.lockCanvas(null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (canvas == null) {
                Log.d(TAG, "lockCanvas() failed");
                break;
            }
            long drawWhen;
            try {
                if (canvas.getWidth() != mWidth || canvas.getHeight() != mHeight) {
                    Log.d(TAG, "WEIRD: width/height mismatch");
                }
                // Clears to transparent so only the items are visible on the TextureView.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);

                // Set when any item is on the canvas this frame. If none is, the run ends through
                // halt(true).
                boolean finish = false;
                drawWhen = System.nanoTime();
                float update;
                // The step scales with real elapsed time so speed holds when frames run late. For
                // example, 30 ms since the last frame at BLOCK_SPEED 10 gives round(30*10/15) = 20
                // px.
                if (previousWhen == 0)
                    update = BLOCK_SPEED;
                else
                    update = Math.round((drawWhen - previousWhen) / 1000000f * BLOCK_SPEED / SLEEP_TIME);
                float tmpX, tmpY;
                synchronized (this) {
                    Iterator<BoxInfo> iterator = mRedPackets.iterator();

                    while (iterator.hasNext()) {
                        // Frame counter of the current item. It stays 0 while the item is off the
                        // canvas.
                        int i = 0;

                        BoxInfo info = iterator.next();
                        tmpY = info.nextY(update);
                        tmpX = info.nextX(0);

                        // Items above the top or below the bottom still move but are not animated
                        // or drawn.
                        if (tmpY <= -redPacketRes.defaultHeight || tmpY >= mHeight) {
                            // 不在可显示范围内
                        } else {
                            i = info.addIndex();
                            finish = true;
                            // A tapped item undoes this frame's step so it stays where it was hit.
                            if (info.type == RedPacketRes.TYPE_BOOM) {
                                tmpY = info.nextY(-update);
                                mLastDrawRedPacket = info;
                                // 15 stands for milliseconds per frame. Once the elapsed frames
                                // past the list exceed showTime, the item drops by a screen height
                                // and leaves.
                                if ((i - redPacketRes.NO_LIST.length) * 15 > showTime) {
                                    info.nextY(screenHeight);
                                }
                                mLastDrawRedPacket = null;

                            } else if (info.type == RedPacketRes.TYPE_GIFT) {
                                // 礼物被点中后停在原处播放GIFT_LIST的动画
                                tmpY = info.nextY(-update);
                                // Gifts advance the counter twice per frame. With rate*3 = 6 that
                                // holds each image for 3 frames. With showTime 700 the gift ends
                                // once (i-12)*15 > 700, i.e. i ≥ 59, about 30 frames.
                                info.addIndex();
                                if ((i - redPacketRes.GIFT_LIST.length) * 15 > showTime) {
                                    info.nextY(screenHeight);
                                    mLastDrawRedPacket = null;
                                } else {
                                    mLastDrawRedPacket = info;
                                }
                            }

                            // The bound uses the display height, not the texture height.
                            if (tmpY >= (0 - redPacketRes.defaultHeight) && tmpY <= screenHeight) {
                                if (info.getType() == RedPacketRes.TYPE_GIFT) {
                                    Bitmap bitmap = redPacketRes.getCurrentBitmao(info, resources, rate * 3);
                                    if (bitmap != null) {
                                        // Gift bitmaps are 130% wide, so shifting left by 15% of
                                        // the width keeps them centred on the item's x.
                                        canvas.drawBitmap(bitmap, tmpX - redPacketRes.defaultWidth * 15 / 100, tmpY, mPaint);
                                    }
                                } else {
                                    Bitmap bitmap = redPacketRes.getCurrentBitmao(info, resources, rate);
                                    if (bitmap != null)
                                        canvas.drawBitmap(bitmap, tmpX, tmpY, mPaint);
                                }
                            } else
                                finish = true;
                        }
                        // Once an item passes the texture's bottom it is dropped. The iterator
                        // works on a snapshot, so this removal does not disturb it.
                        if (tmpY > mHeight) {
                            mRedPackets.remove(info);
                        }
                    }
                }

                if (!finish) {
                    mRedPackets.clear();
                    // halt sets mDone, so the loop breaks after this frame is posted.
                    halt(true);
                }
            } finally {
                try {
                    // Posts in finally so the canvas is released even when drawing throws.
                    surface.unlockCanvasAndPost(canvas);
                } catch (IllegalArgumentException iae) {
                    Log.d(TAG, "unlockCanvasAndPost failed: " + iae.getMessage());
                    break;
                }
            }

            // 需要休眠15ms
            startWhen = System.nanoTime() - startWhen;
            // Sleeps only for what remains of 15 ms. A slow frame skips the sleep and the next
            // step makes up the distance.
            long sleepTime = SLEEP_TIME - (startWhen / 1000000); // ns -> ms
            if (sleepTime > 0) {
                SystemClock.sleep(sleepTime);
            }

            previousWhen = drawWhen;
        }
    }

    /**
     * Runs on the caller's thread. Only falling TYPE_PACKET items can be hit, the first hit in
     * list order wins, and its type becomes the given type, which restarts its counter. Returns
     * null after halt or on a miss.
     */
    public BoxInfo getClickPosition(int x, int y, int type) {
        if (mDone)
            return null;
        if (mRedPackets.size() > 0) {
            for (BoxInfo info : mRedPackets) {
                if (info.getType() == RedPacketRes.TYPE_PACKET) {
                    if (info.isInArea(x, y, redPacketRes.defaultWidth, redPacketRes.defaultHeight)) {
                        info.setType(type);
                        return info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Callable from the render thread or any other. The notify wakes run if it is waiting for a
     * texture. onEnd runs on the calling thread, with normal true when the items ran out.
     */
    public void halt(boolean normal) {
        synchronized (mLock) {
            mDone = true;
            mLock.notify();
        }

        // release resource
        boxInfos.clear();
        redPacketRes.clear();
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onEnd(normal);
        }
    }

    /**
     * Maps 0, 1 and 2 to steps of 5, 7.5 and 15 px per frame. Any other value leaves the speed
     * unchanged.
     */
    public void setSlidingRate(int rate) {
        if (rate == 0) {
            slidingRate = 3.0f;
            BLOCK_SPEED = SLEEP_TIME / slidingRate;
        } else if (rate == 1) {
            slidingRate = 2.0f;
            BLOCK_SPEED = SLEEP_TIME / slidingRate;
        } else if (rate == 2) {
            slidingRate = 1.0f;
            BLOCK_SPEED = SLEEP_TIME / slidingRate;
        }
    }


    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        Log.d(TAG, "onSurfaceTextureAvailable(" + width + "x" + height + ")");
        // Sizes are written before the texture is published under the lock, so the woken render
        // thread sees them.
        mWidth = width;
        mHeight = height;

        synchronized (mLock) {
            mSurfaceTexture = st;
            mLock.notify();
        }
    }

    /**
     * Called when the SurfaceTexture's buffer size changes, or when the view as
     * a whole changes size.  Note this is called during layout, so you can't use
     * GLES to draw.
     */
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged(" + width + "x" + height + ")");
        mWidth = width;
        mHeight = height;
    }

    /**
     * Called when the SurfaceTexture is about to be destroyed.
     */
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        Log.d(TAG, "onSurfaceTextureDestroyed");
        synchronized (mLock) {
            mSurfaceTexture = null;
        }
        // Returning true leaves releasing the SurfaceTexture to the TextureView.
        return true;
    }

    /**
     * Called when the SurfaceTexture is updated.
     */
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }
}
