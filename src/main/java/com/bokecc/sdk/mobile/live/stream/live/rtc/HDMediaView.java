/*
 * Wraps the live video in a frame that centers added children at full size and can overlay a logo
 * in one corner. addLogo builds a tagged ImageView with corner gravity and margins, adds it, and
 * starts a download of the image on a pool thread. The loader's callback stores the bitmap and
 * posts a displayer to the main thread, which shows it and, once onMeasure has recorded the frame
 * size, sizes the logo to a fifth of the frame width with the image's own aspect ratio. onMeasure
 * records that frame size and re-applies the same sizing to every tagged logo on each pass.
 */
package com.bokecc.sdk.mobile.live.stream.live.rtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.engine.DataEngine;
import com.bokecc.sdk.mobile.live.common.util.IOThreadPoolManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>直播播放控件的video母容器，支持logo展示，以及通过 measureSize 的方式计算控件尺寸</p>
 */
public class HDMediaView extends FrameLayout{

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by onMeasure only while a logo exists and zero before that; the displayer skips sizing
     * while either is zero.
     */
    private int parentWidth;//整个控件的宽度
    private int parentHeight;//整个控件的高度
    /**
     * Zero until addLogo parses a value; onMeasure does logo work only when it is positive.
     */
    private int point;//logo点位，1-右上角 2-右下角 3-左上角 4-左下角
    private ImageView imageView;//logo imageview
    /**
     * Written by the loader callback on the pool thread and read on the main thread by onMeasure.
     */
    private Bitmap bitmap;//logo图
    /**
     * Read only when addLogo builds the logo's margins, so a change applies to logos added
     * afterwards; logos already placed keep their margins.
     */
    private int marge;//内边距
    /**
     * Bound to the main looper so the displayer touches the ImageView on the UI thread whatever
     * thread the download finishes on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());//handler
    /**
     * Created on the first addLogo and kept, so later calls run the loader bound to the first id
     * again.
     */
    private BitmapLoader imgRunnable;// img runnable

    public HDMediaView(Context context) {
        super(context);
        init();
    }

    public HDMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HDMediaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化
     */
    private void init(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1748, new Class[0], Void.TYPE).isSupported)
            return;
        // Gives this view full-size params; a parent that adds it with params of its own replaces
        // these.
        ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layout);
    }

    /**
     * 动态设置marge
     * @param marge 内边距
     */
    public void setMarge(int marge){
        if (PatchProxy.proxy(new Object[]{new Integer(marge)}, this, changeQuickRedirect, false, 1749, new Class[]{int.class}, Void.TYPE).isSupported)
            return;
        this.marge = marge;
        this.invalidate();
    }

    @Override
    public void addView(View child) {
        if (PatchProxy.proxy(new Object[]{child}, this, changeQuickRedirect, false, 1750, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        // Gives the video child centered full-frame params; addLogo uses the two-argument
        // overload, so the logo keeps its corner params.
        LayoutParams videoLayout = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        videoLayout.gravity = Gravity.CENTER;
        super.addView(child, videoLayout);
    }

    /**
     * 根据测量规格计算可用尺寸
     * @param measureSpec 测量规格
     * @param size 需要的默认Size
     * @return 可用Size
     */
    private int measureSize(int measureSpec, int size) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(measureSpec), new Integer(size)}, this, changeQuickRedirect, false, 1754, new Class[]{int.class, int.class}, int.class);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result);
        }
        // Under UNSPECIFIED the default is returned, under EXACTLY the spec size, under AT_MOST
        // the larger of both; for example AT_MOST 600 with a default of 720 gives 720.
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.max(specSize, size);
        }
        return result;
    }

    /**
     * 设置logo，宽度=父视图宽度*0.2
     * @param id logo图片地址
     * @param point logo所在点位 1-右上角 2-右下角 3-左上角 4-左下角
     */
    public void addLogo(String id, String point){
        if (PatchProxy.proxy(new Object[]{id, point}, this, changeQuickRedirect, false, 1751, new Class[]{String.class, String.class}, Void.TYPE).isSupported)
            return;
        try {
            // Empty id or point leaves the view unchanged; a non-numeric point throws
            // NumberFormatException, which the catch below reports before any view is built.
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(point))
                return;
            this.point = Integer.parseInt(point);
            // Each call creates and adds a new ImageView and repoints the field at it; earlier
            // logos stay as children.
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // onMeasure finds logo views among the children by this tag.
            imageView.setTag("img");
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            if (this.point ==1) {
                params.gravity = Gravity.RIGHT|Gravity.TOP;
                params.topMargin = marge;
                params.rightMargin = marge;
            }else if (this.point == 2) {
                params.gravity = Gravity.RIGHT|Gravity.BOTTOM;
                params.bottomMargin = marge;
                params.rightMargin = marge;
            }else if (this.point == 3){
                params.gravity = Gravity.LEFT|Gravity.TOP;
                params.topMargin = marge;
                params.leftMargin = marge;
            }else if (this.point == 4){
                params.gravity = Gravity.LEFT|Gravity.BOTTOM;
                params.bottomMargin = marge;
                params.leftMargin = marge;
            }else{
                params.gravity = Gravity.LEFT|Gravity.BOTTOM;
                params.bottomMargin = marge;
                params.leftMargin = marge;
            }
            if (imgRunnable == null) {
                imgRunnable = new BitmapLoader(id, new DataEngine.Callback<Bitmap>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(Bitmap result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1756, new Class[]{Bitmap.class}, Void.TYPE).isSupported)
                            return;
                        bitmap = result;
                        // This runs on the pool thread, so the bitmap travels to the main thread
                        // inside the displayer.
                        handler.post(new BitmapDisplayer(result));
                    }
                });
            }
            // The field already points at the new ImageView here, so the displayer posted after
            // the download finds it.
            IOThreadPoolManager.getInstance().execute(imgRunnable);
            addView(imageView,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过url加载图片
     */
    private class BitmapLoader implements Runnable {

        public static ChangeQuickRedirect changeQuickRedirect;
        private String url;
        private DataEngine.Callback<Bitmap> callback;

        public BitmapLoader(String url, DataEngine.Callback<Bitmap> callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1758, new Class[0], Void.TYPE).isSupported)
                return;
            // getBitmap yields null on any failure; the callback still fires and the displayer
            // then ignores the null.
            Bitmap bitmap = getBitmap(url);
            if (callback != null)
                callback.onResult(bitmap);
        }
    }

    /**
     * 展示图片runnable
     */
    private class BitmapDisplayer implements Runnable {

        public static ChangeQuickRedirect changeQuickRedirect;
        private final Bitmap bitmap;

        public BitmapDisplayer(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void run(){
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1757, new Class[0], Void.TYPE).isSupported)
                return;
            if (imageView != null && bitmap != null) {
                imageView.setImageBitmap(bitmap);
                // Before the first measured pass the logo keeps wrap-content size; onMeasure sizes
                // it later.
                if (parentHeight == 0 || parentWidth == 0)
                    return;
                LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
                // For a 1080-pixel-wide frame and a 400x100 image, width is 216 and height
                // 216*100/400 = 54.
                layoutParams.width = parentWidth/5;
                layoutParams.height = layoutParams.width * bitmap.getHeight() / bitmap.getWidth();
                imageView.setLayoutParams(layoutParams);
                imageView.requestLayout();
            }
        }
    }
    public int dp2px(Context context, float dpValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Float(dpValue)}, this, changeQuickRedirect, false, 1752, new Class[]{Context.class, float.class}, int.class);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result);
        }
        // A null context returns the dp value unchanged; otherwise the pixel result is truncated,
        // so 240 dp at density 2.0 gives 480.
        if (context == null)
            return (int) dpValue;
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources()
                        .getDisplayMetrics());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 1753, new Class[]{int.class, int.class}, Void.TYPE).isSupported)
            return;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Without a logo the frame keeps the size super.onMeasure gave it.
        if (imageView == null || point <= 0)
            return;
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

        // The 240 dp default applies under UNSPECIFIED and under AT_MOST when it exceeds the
        // limit, since measureSize takes the larger value.
        parentWidth = measureSize(widthMeasureSpec, dp2px(getContext(), 240));
        parentHeight = measureSize(heightMeasureSpec, dp2px(getContext(), 240));

        // The frame size is recorded even before the bitmap arrives, so the displayer can size the
        // logo when it runs.
        if (bitmap == null)
            return;
        // Every tagged logo child is sized with the ratio of the single stored bitmap.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ImageView) {
                ImageView imageView = (ImageView) getChildAt(i);
                if (imageView.getTag().equals("img")){
                    LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
                    layoutParams.width = parentWidth/5;
                    layoutParams.height = layoutParams.width * bitmap.getHeight() / bitmap.getWidth();
                    imageView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    public Bitmap getBitmap(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 1755, new Class[]{String.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return ((Bitmap) proxyResult.result);
        }
        HttpURLConnection con = null;
        InputStream is = null;
        try {
            con = (HttpURLConnection) new URL(path).openConnection();
            con.setRequestMethod("GET");
            // Both connecting and reading give up after ten seconds, raising an exception that
            // ends in a null result.
            con.setReadTimeout(10 * 1000);
            con.setConnectTimeout(10 * 1000);
            con.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
            con.setRequestProperty("Connection", "keep-alive");
            con.setRequestProperty("Content-Type", "application/json");
            con.setRequestProperty("Content-Length", "0");
            // Only status 200 is decoded; any other status falls through to the null return.
            if (con.getResponseCode() == 200) {
                is = con.getInputStream();
                return BitmapFactory.decodeStream(is);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Also runs after a decoded bitmap is returned; decodeStream has read the stream by
            // then, so closing it here leaves the bitmap intact.
            try {
                if (is != null)
                    is.close();
                if (con != null)
                    con.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached on a non-200 status or any exception.
        return null;
    }
}
