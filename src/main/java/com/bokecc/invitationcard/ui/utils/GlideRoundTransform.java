/*
 * A Glide bitmap transformation that rounds an image's corners. transform hands the bitmap to
 * roundCrop, which paints the source through a shader into a same-size ARGB_8888 bitmap, using a
 * rounded rectangle that covers the whole image. Corner areas outside the rounded rectangle are
 * not painted. The requested output size is ignored, so the result always matches the input's
 * dimensions. getId and updateDiskCacheKey build the cache key from the class name and the rounded
 * radius, so different radii are cached apart.
 */
package com.bokecc.invitationcard.ui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Corner radius in pixels, already scaled from dp by the constructor.
     */
    private float radius;

    public GlideRoundTransform(Context context) {
        // A radius of 0 draws square corners.
        this(context, 0);
    }

    /**
     * The radius is in dp. It is turned into pixels using system density, so 5 at density 3 gives
     * a 15px radius.
     */
    public GlideRoundTransform(Context context, int dp) {
        super();
        this.radius = 0.0f;
        this.radius = ((float) dp) * Resources.getSystem().getDisplayMetrics().density;
    }

    private Bitmap roundCrop(BitmapPool bitmapPool, Bitmap bitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmapPool, bitmap}, this, changeQuickRedirect, false, 90, new Class[]{BitmapPool.class, Bitmap.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        if (bitmap == null) {
            return null;
        }
        // A bitmap of matching size is reused from Glide's pool when one is available; otherwise a
        // new one is created.
        Bitmap roundedBitmap = bitmapPool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (roundedBitmap == null) {
            roundedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(roundedBitmap);
        Paint paint = new Paint();
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        // CLAMP only affects drawing outside the source's bounds, which does not happen here
        // because the rectangle matches the bitmap size.
        paint.setShader(new BitmapShader(bitmap, tileMode, tileMode));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) bitmap.getWidth(), (float) bitmap.getHeight()), this.radius, this.radius, paint);
        return roundedBitmap;
    }

    @Override
    public Bitmap transform(BitmapPool bitmapPool, Bitmap bitmap, int outWidth, int outHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmapPool, bitmap, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 89, new Class[]{BitmapPool.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // outWidth and outHeight are not used.
        return roundCrop(bitmapPool, bitmap);
    }

    public String getId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 91, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A radius of 15.0 gives the class name followed by "15"; radii of 14.6 and 15.4 both
        // round to 15 and so share an id.
        return GlideRoundTransform.class.getName() + Math.round(this.radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The disk cache key comes only from getId, so any two instances with the same rounded
        // radius share cached results.
        messageDigest.update(getId().getBytes(CHARSET));
    }
}
