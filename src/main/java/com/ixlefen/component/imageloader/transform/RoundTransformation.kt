/*
 * Rounds the corners of a Glide-loaded bitmap with a fixed radius by drawing it with a shader
 * paint into a pooled bitmap of the same size. Equality, hash and disk cache key all combine the
 * class name with the corner value.
 */
package com.ixlefen.component.imageloader.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * 圆角
 * @property cornerFloat Float
 * @property id String
 */
internal class RoundTransformation(corner: Float) : BitmapTransformation(), TransformationConfig {

    private val cornerFloat = corner

    private val id: String = javaClass.name

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // The source width and height are used and outWidth/outHeight are ignored, so the output
        // keeps the input's dimensions.
        val result = pool[width, height, getAlphaSafeConfig(toTransform)]
        // The area outside the rounded rectangle stays unpainted, so the bitmap must keep alpha
        // for those corners to show as transparent.
        result.setHasAlpha(true)
        val safeBitmap = getAlphaSafeBitmap(pool, toTransform)
        val canvas = Canvas(result)
        val paint = getShaderPaint(safeBitmap)
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, cornerFloat, cornerFloat, paint)
        clear(canvas)
        // Only a separate alpha-safe copy goes back to the pool. The input bitmap itself is never
        // put back here.
        if (safeBitmap != toTransform) {
            pool.put(safeBitmap)
        }
        return result
    }

    /**
     * Equality and the cache key come from the class name and the corner value, so different corner
     * values get separate cache entries.
     */
    override fun equals(other: Any?): Boolean = other is RoundTransformation && other.cornerFloat == cornerFloat
    override fun hashCode(): Int = 31 * id.hashCode() + cornerFloat.hashCode()
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // For a corner of 8f, the bytes are the class name followed by "8.0".
        messageDigest.update((id + cornerFloat).toByteArray(Charsets.UTF_8))
    }
}
