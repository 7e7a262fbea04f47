/*
 * Shapes a picture with a drawable mask. The mask is stretched over a new bitmap of the picture's
 * size, then the picture is drawn onto it through a PorterDuff mode. The result gets an
 * alpha-capable format, while the picture itself is drawn as given, without an alpha copy.
 */
package com.ixlefen.component.imageloader.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * 形状遮罩：先画 maskDrawable（铺满），再按 mode 叠上图片（默认 SRC_IN 即只保留遮罩形状内的图片）。
 */
internal class MaskShapeTransformation(
    private val maskDrawable: Drawable?,
    private val mode: PorterDuff.Mode
) : BitmapTransformation(), TransformationConfig {

    private val id = javaClass.name

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // With no mask, the input bitmap comes back unchanged and nothing is taken from the pool.
        val mask = maskDrawable ?: return toTransform
        val width = toTransform.width
        val height = toTransform.height
        val result = pool.get(width, height, getAlphaSafeConfig(toTransform))
        result.setHasAlpha(true)
        val canvas = Canvas(result)
        // A drawable paints within its bounds, so these bounds make the mask cover the whole
        // bitmap whatever size the picture has.
        mask.setBounds(0, 0, width, height)
        mask.draw(canvas)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.xfermode = PorterDuffXfermode(mode)
        canvas.drawBitmap(toTransform, 0f, 0f, paint)
        clear(canvas)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$id${maskDrawable.hashCode()}$mode".toByteArray())
    }

    override fun equals(other: Any?) = other is MaskShapeTransformation &&
            other.maskDrawable == maskDrawable && other.mode == mode

    override fun hashCode() = "$id${maskDrawable.hashCode()}$mode".hashCode()
}
