/*
 * Draws a picture as a circle inside two concentric rings, on a square bitmap taken from Glide's
 * pool. It relies on TransformationConfig for an alpha-capable format, a copy when needed, a
 * center-cropping shader and canvas release. The id, equals and hashCode cover all four values, so
 * Glide treats equal settings as the same cached result.
 */
package com.ixlefen.component.imageloader.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import kotlin.math.min

/**
 * 圆形裁剪，外圈描边，描边与图片之间留一圈内衬：由外到内为 borderWidth 宽的 borderColor、
 * paddingWidth 宽的 paddingColor、缩小后的圆形图片（单位为像素）。
 */
internal class CircleBorderWithPaddingTransformation(
    private val borderWidth: Int,
    private val borderColor: Int,
    private val paddingWidth: Int,
    private val paddingColor: Int
) : BitmapTransformation(), TransformationConfig {

    private val id = javaClass.name

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The output is a square as wide as the picture's shorter side, whatever outWidth and
        // outHeight ask for.
        val minSize = min(toTransform.width, toTransform.height)
        val r = minSize / 2f
        val result = pool.get(minSize, minSize, getAlphaSafeConfig(toTransform))
        result.setHasAlpha(true)
        val safeBitmap = getAlphaSafeBitmap(pool, toTransform)
        val canvas = Canvas(result)
        val fill = Paint(Paint.ANTI_ALIAS_FLAG)
        fill.color = borderColor
        canvas.drawCircle(r, r, r, fill)
        fill.color = paddingColor
        canvas.drawCircle(r, r, r - borderWidth, fill)
        // 图片缩到内圈大小，放在中间
        val inner = r - borderWidth - paddingWidth
        if (inner > 0) {
            val paint = getShaderPaint(minSize, minSize, safeBitmap)
            val matrix = Matrix()
            paint.shader.getLocalMatrix(matrix)
            matrix.postScale(inner / r, inner / r, r, r)
            paint.shader.setLocalMatrix(matrix)
            canvas.drawCircle(r, r, inner, paint)
        }
        clear(canvas)
        if (safeBitmap != toTransform) {
            pool.put(safeBitmap)
        }
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$id$borderWidth$borderColor$paddingWidth$paddingColor".toByteArray())
    }

    override fun equals(other: Any?) = other is CircleBorderWithPaddingTransformation &&
            other.borderWidth == borderWidth && other.borderColor == borderColor &&
            other.paddingWidth == paddingWidth && other.paddingColor == paddingColor

    override fun hashCode() = "$id$borderWidth$borderColor$paddingWidth$paddingColor".hashCode()
}
