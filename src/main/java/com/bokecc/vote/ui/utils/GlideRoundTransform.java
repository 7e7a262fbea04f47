/*
 * A Glide bitmap transformation that redraws an image into a bitmap of the same size with rounded
 * corners. The radius is given in dp at construction and stored in pixels. transform hands off to
 * roundCrop, which takes a bitmap from Glide's pool or allocates one, then paints the source
 * through a BitmapShader onto a rounded rectangle. getId, built from the class name and the
 * rounded radius, feeds updateDiskCacheKey, so transforms with different radii get different cache
 * keys. Each method first asks PatchProxy and returns its result when supported.
 */
package com.bokecc.vote.ui.utils;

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
     * Corner radius in pixels, not dp; the one-argument constructor passes 0, which gives square
     * corners.
     */
    private float radius = 0.0f;

    public GlideRoundTransform(Context context) {
        this(context, 0);
    }

    public GlideRoundTransform(Context context, int dp) {
        super();
        // Uses the system density rather than the passed Context: 8 dp at density 3.0 gives a
        // radius of 24 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * ((float) dp);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 100, new Class[]{BitmapPool.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        // outWidth and outHeight are not read, so the result keeps the source's own size.
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pool, source}, this, changeQuickRedirect, false, 101, new Class[]{BitmapPool.class, Bitmap.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        if (source == null) {
            return null;
        }
        // ARGB_8888 keeps an alpha channel for the corners that the rounded rectangle does not
        // cover; if the pool yields no bitmap, a new one is created.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        // The rectangle drawn below matches the source bounds exactly, so each shader pixel maps
        // one to one and CLAMP only affects pixels past the edges.
        paint.setShader(new BitmapShader(source, tileMode, tileMode));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) source.getWidth(), (float) source.getHeight()), this.radius, this.radius, paint);
        return result;
    }

    public String getId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 102, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Math.round makes radii 12.4 and 12.0 both end in 12, so they share an id and a disk
        // cache key.
        return GlideRoundTransform.class.getName() + Math.round(this.radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(CHARSET));
    }
}
