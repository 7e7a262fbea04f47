/*
 * Clips a picture to a rounded rectangle of its own size and strokes a border along the same
 * outline. The picture fills the shape through a bitmap shader, and the border is drawn on top,
 * covering the picture's outer edge.
 */
package com.ixlefen.component.imageloader.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * 圆角（半径 radius 像素）并沿圆角描边（宽 borderWidth，颜色 borderColor）。
 */
internal class RoundBorderTransformation(
    private val radius: Int,
    private val borderWidth: Float,
    private val borderColor: Int
) : BitmapTransformation(), TransformationConfig {

    private val id = javaClass.name

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val result = pool.get(width, height, getAlphaSafeConfig(toTransform))
        result.setHasAlpha(true)
        val safeBitmap = getAlphaSafeBitmap(pool, toTransform)
        val canvas = Canvas(result)
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // The same radius is used for x and y, so the corners are circular arcs.
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), getShaderPaint(safeBitmap))
        val border = Paint(Paint.ANTI_ALIAS_FLAG)
        border.style = Paint.Style.STROKE
        border.strokeWidth = borderWidth
        border.color = borderColor
        // A stroke is centered on its outline; moving the rectangle in by half the width keeps the
        // whole border inside the bitmap. Example: a width of 4 insets by 2, so the border covers
        // pixels 0 to 4 from each edge instead of losing half of it outside.
        val half = borderWidth / 2
        rect.inset(half, half)
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), border)
        clear(canvas)
        if (safeBitmap != toTransform) {
            pool.put(safeBitmap)
        }
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$id$radius$borderWidth$borderColor".toByteArray())
    }

    override fun equals(other: Any?) = other is RoundBorderTransformation &&
            other.radius == radius && other.borderWidth == borderWidth && other.borderColor == borderColor

    override fun hashCode() = "$id$radius$borderWidth$borderColor".hashCode()
}
