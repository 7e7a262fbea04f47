// Stand-in for the commerce module's Glide transformation (com.bokecc.commerce.view.
// RoundedCornersTransform): rounds a picture's corners by a radius given in dp.
package com.bokecc.commerce.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCornersTransform extends BitmapTransformation {

    private final int radius;

    public RoundedCornersTransform(Context context, int dp) {
        radius = (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((RoundedCornersTransform.class.getName() + radius).getBytes(CHARSET));
    }
}
