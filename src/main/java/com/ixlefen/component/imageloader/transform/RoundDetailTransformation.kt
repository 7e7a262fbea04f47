/*
 * Clips a picture to a rectangle of its own size whose four corners each have their own radius, by
 * filling a rounded path with a shader of the picture. The four radii form the disk cache key,
 * equals and hashCode, so changing any one yields a different cached result.
 */
package com.ixlefen.component.imageloader.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * 四个角分别指定半径（像素）的圆角。
 */
internal class RoundDetailTransformation(
    private val topLeft: Int,
    private val topRight: Int,
    private val bottomLeft: Int,
    private val bottomRight: Int
) : BitmapTransformation(), TransformationConfig {

    private val id = javaClass.name

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val result = pool.get(width, height, getAlphaSafeConfig(toTransform))
        result.setHasAlpha(true)
        val safeBitmap = getAlphaSafeBitmap(pool, toTransform)
        val canvas = Canvas(result)
        val path = Path()
        // Path.addRoundRect reads eight values, an x and a y radius per corner, clockwise from
        // top-left: top-left, top-right, bottom-right, bottom-left. The constructor lists
        // bottomLeft before bottomRight, so the last two pairs are swapped here. With 0, 0, 10,
        // 20, the bottom-right corner gets 20 and the bottom-left gets 10.
        val radii = floatArrayOf(
            topLeft.toFloat(), topLeft.toFloat(), topRight.toFloat(), topRight.toFloat(),
            bottomRight.toFloat(), bottomRight.toFloat(), bottomLeft.toFloat(), bottomLeft.toFloat()
        )
        path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radii, Path.Direction.CW)
        canvas.drawPath(path, getShaderPaint(safeBitmap))
        clear(canvas)
        if (safeBitmap != toTransform) {
            pool.put(safeBitmap)
        }
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$id$topLeft$topRight$bottomLeft$bottomRight".toByteArray())
    }

    override fun equals(other: Any?) = other is RoundDetailTransformation && other.topLeft == topLeft &&
            other.topRight == topRight && other.bottomLeft == bottomLeft && other.bottomRight == bottomRight

    override fun hashCode() = "$id$topLeft$topRight$bottomLeft$bottomRight".hashCode()
}
