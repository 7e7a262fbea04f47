/*
 * Crops a bitmap to a square whose side is its shorter edge, and draws it as a circle that fills a
 * pooled bitmap, using the paint from getShaderPaint. The class has no parameters, so all
 * instances compare equal and share one cache key.
 */
package com.ixlefen.component.imageloader.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import kotlin.math.min

internal class CircleTransformation : BitmapTransformation(), TransformationConfig {

    private val ID = javaClass.name

    override fun transform(
        pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int
    ): Bitmap {
        val minSize = min(toTransform.width, toTransform.height)
        // For a 100x60 source, minSize is 60 and r is 30, so the circle is centred at (30, 30) and
        // touches every side.
        val r = minSize / 2f
        val circleBitmap = pool.get(minSize, minSize, getAlphaSafeConfig(toTransform))
        circleBitmap.setHasAlpha(true)
        val safeToTransform = getAlphaSafeBitmap(pool, toTransform)
        val canvas = Canvas(circleBitmap)
        canvas.drawCircle(r, r, r, getShaderPaint(minSize, minSize, safeToTransform))
        clear(canvas)
        // Only a separate alpha-safe copy returns to the pool; the input bitmap stays with the
        // caller.
        if (safeToTransform != toTransform) {
            pool.put(safeToTransform)
        }
        return circleBitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray())
    }

    override fun equals(other: Any?) = other is CircleTransformation

    override fun hashCode() = ID.hashCode()
}
