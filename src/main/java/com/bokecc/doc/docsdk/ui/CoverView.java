/*
 * A View that draws a cover image scaled into a rectangle computed from its own size and the
 * image's size. setImageURL either downloads the image on TaskExecutor's thread and posts the
 * decoded bitmap back to the main thread through mHandler, or, with no URL, posts a white
 * placeholder of the given size. Both paths end in setBitmap, which stores the bitmap and its size
 * and reruns setCoverImageSize. onSizeChanged also reruns it, and it hands off to calcBitmapScale,
 * which fills dst for onDraw. Sizes are kept in dp and turned into pixels only when dst is built.
 */
package com.bokecc.doc.docsdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bokecc.doc.docsdk.core.priority.TaskExecutor;
import com.bokecc.doc.docsdk.report.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CoverView extends View {

    private static final String TAG = "CoverView";
    /**
     * Scale types as calcBitmapScale applies them: CENTER_INSIDE keeps the aspect ratio and
     * centres the image, FIT_XY stretches it over the whole view, and CROP_CENTER hides the view.
     */
    public final static int CENTER_INSIDE = 1;
    public final static int FIT_XY = 2;
    public final static int CROP_CENTER = 3;
    private Bitmap mBitmap;
    /**
     * Target rectangle in pixels; it stays null until calcBitmapScale sets it, and onDraw draws
     * nothing while it is null.
     */
    private RectF dst;
    /**
     * View size in dp, rounded up.
     */
    private float width;
    private float height;
    /**
     * Image size after scaling, in dp.
     */
    private float bitmapWidth;
    private float bitmapHeight;
    /**
     * Source image size used until a bitmap or an explicit size arrives; only its aspect ratio
     * shapes the result.
     */
    private float srcBitmapWidth = 1000;
    private float srcBitmapHeight = 600;
    private int scaleType = CENTER_INSIDE;
    private boolean isDocFitWidth;
    private final float density;
    /**
     * Bound to the main looper, so work posted from the download thread changes the view on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public CoverView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Drops the bitmap reference and removes every runnable already queued on mHandler, so a
     * queued setBitmap or background change does not run.
     */
    public void release() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.isRecycled();
            mBitmap = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 计算缩放后图像的大小
     */
    private void setCoverImageSize(float width, float height, float bitmapWidth, float bitmapHeight) {
        // A zero source size would divide by zero below, so the previous layout is kept.
        if (0 == bitmapWidth || 0 == bitmapHeight) {
            return;
        }

        float wRatio = (width * 1.00f) / (bitmapWidth * 1.00f);
        // Width-fit fills the view width and lets the height follow the same ratio, even past the
        // view height.
        if (isDocFitWidth) {
            this.bitmapWidth = width;
            this.bitmapHeight = (int) (bitmapHeight * wRatio);
        } else {
            // Taking the smaller ratio keeps the whole image inside the view; a 400x300 dp view
            // and a 1000x600 image give 0.4 and 0.5, so 400x240 dp.
            float hRatio = (height * 1.00f) / (bitmapHeight * 1.00f);
            // 获得宽、高中较小的缩放值
            float ratio = Math.min(wRatio, hRatio);
            this.bitmapWidth = (int) (bitmapWidth * ratio);
            this.bitmapHeight = (int) (bitmapHeight * ratio);
        }
        calcBitmapScale();
    }

    /**
     * 计算图片的缩放值
     */
    private void calcBitmapScale() {
        // FIT_XY ignores the computed size and uses the pixel size of the view, shifted one pixel
        // to the right.
        if (scaleType == FIT_XY) {
            int whiteHeight = this.getHeight();
            dst = new RectF(1, 0, this.getWidth() + 1, whiteHeight);
        } else if (scaleType == CROP_CENTER) {
            // CROP_CENTER draws nothing; the view is removed from layout.
            setVisibility(GONE);
        } else {
            // Before the first layout the view size is zero, so no rectangle can be placed.
            if (width == 0 || height == 0) {
                return;
            }
            float l = (width - bitmapWidth) / 2;
            // Centring in dp: a 400x240 image in a 400x300 view gives l = 0, t = 30, r = 400, b =
            // 270; at density 2 dst becomes (0, 59, 800, 541), one pixel taller at the top and
            // bottom.
            int t = (int) Math.ceil((height - bitmapHeight) / 2);
            float r = width - l;
            float b = bitmapHeight + t;

            float scaleT = t * density - 1;
            float scaleB = b * density + 1;
            float l1 = l * density;
            float r1 = r * density;
            // Width-fit pins the image to the top instead of centring it vertically.
            if (isDocFitWidth) {
                scaleT = 0;
                scaleB = bitmapHeight * density;
                dst = new RectF(l1, scaleT, r1, scaleB);
            } else {
                dst = new RectF(l1, scaleT, r1, scaleB);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null && dst != null) {
            // A null source rectangle draws the whole bitmap scaled into dst.
            canvas.drawBitmap(mBitmap, null, dst, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Pixels are converted to dp and rounded up, so setCoverImageSize works in the same units
        // as the image size.
        width = (int) Math.ceil(getWidth() / density);
        height = (int) Math.ceil(getHeight() / density);
        // Uses the stored source size, which is 1000x600 until a bitmap, setBitmapWidth or
        // setBitmapHeight changes it.
        setCoverImageSize(width, height, srcBitmapWidth, srcBitmapHeight);
    }

    /**
     * Runs on the executor thread; changes to the view are posted to mHandler rather than made
     * here.
     */
    private void handleGetImage(String path) {
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10 * 1000);
            conn.setInstanceFollowRedirects(true);
            int responseCode = conn.getResponseCode();
            // Automatic redirects are enabled, but a 302 that still reaches here is followed by
            // calling this method again with the Location header.
            if (responseCode == 302) {
                String location = conn.getHeaderField("Location");
                handleGetImage(location);
            } else if (responseCode == 200) {
                InputStream inputStream = conn.getInputStream();
                // 根据输入流inputStream获取到bitmap实例
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                // decodeStream may return null for data it cannot decode; setBitmap then returns
                // without changes.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setBitmap(bitmap);
                    }
                });
            } else {
                // Any status other than 200 or 302 is logged and leaves the view without a new
                // bitmap.
                Logger2.logError(TAG, "handleGetImage failed:" + path);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setBackgroundColor(0xFFFFFF);
                    }
                });
            }
        } catch (IOException e) {
            Logger2.logError(TAG, "handleGetImage failed,IOException");
            // Handed to the main thread, like the posted call above.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setBackgroundColor(0xFFFFFF);
                }
            });
        }
    }

    /**
     * Must run on the main thread, since it invalidates the view; it is reached only through
     * mHandler.
     */
    private void setBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // The old bitmap is recycled before it is replaced, so it must not be drawn or shared
        // elsewhere afterwards.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = bitmap;
        width = (float) Math.ceil(getWidth() / density);
        height = (float) Math.ceil(getHeight() / density);
        // The new bitmap's own size replaces any size set before, so later size changes keep its
        // aspect ratio.
        srcBitmapWidth = bitmap.getWidth();
        srcBitmapHeight = bitmap.getHeight();
        setCoverImageSize(width, height, srcBitmapWidth, srcBitmapHeight);
        invalidate();
    }

    /**
     * 设置封面图片的链接
     *
     * @param path         图片路径
     * @param imageWidth   图片宽
     * @param imageHeight  图片高
     */
    public void setImageURL(final String path, int imageWidth, int imageHeight) {
        // path must not be null. An empty string or # means no image: with non-zero dimensions a
        // white placeholder of that size is posted so the layout keeps that aspect ratio,
        // otherwise nothing changes.
        if (!path.equals("") && !path.equals("#")) {
            TaskExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Logger2.logInfo(TAG, "setImageURL:" + path);
                    handleGetImage(path);
                }
            });
        } else if (0 != imageWidth && 0 != imageHeight) {
            srcBitmapWidth = imageWidth;
            srcBitmapHeight = imageHeight;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getContext() == null) {
                        return;
                    }
                    // RGB_565 stores two bytes per pixel; the bitmap is only a white surface that
                    // gives the layout its size.
                    Bitmap bitmap = Bitmap.createBitmap((int) srcBitmapWidth, (int) srcBitmapHeight, Bitmap.Config.RGB_565);
                    bitmap.eraseColor(Color.WHITE);
                    setBitmap(bitmap);
                }
            });
        }
    }

    /**
     * 设置封面图片的缩放类型：{@link #CENTER_INSIDE}、{@link #FIT_XY} 或 {@link #CROP_CENTER}
     */
    public void setScaleType(int scale) {
        // 如果开启宽适配 则scaleType为默认scaletype
        if (isDocFitWidth) {
            // Once width-fit is on, later calls are dropped, so setScaleType must come before
            // setDocFitWidth(true) to take effect.
            return;
        }
        this.scaleType = scale;
    }

    /**
     * 设置图片的高度
     */
    public void setBitmapHeight(int height) {
        // Only stored; it is used at the next onSizeChanged and overwritten when setBitmap
        // receives a bitmap.
        srcBitmapHeight = height;
    }

    /**
     * 设置图片的宽度
     */
    public void setBitmapWidth(int width) {
        // Takes effect the same way as setBitmapHeight.
        srcBitmapWidth = width;
    }

    /**
     * 文档根据宽度显示
     */
    public void setDocFitWidth(boolean docFitWidth) {
        // Read at the next size computation; while true it also blocks later setScaleType calls.
        isDocFitWidth = docFitWidth;
    }
}
