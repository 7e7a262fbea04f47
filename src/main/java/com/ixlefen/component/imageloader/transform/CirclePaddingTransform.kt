/*
 * Crops a bitmap to a square whose side is its shorter edge, then paints it inside a circle that
 * fills that square, shrunk so the image starts paddingDp in from the top-left corner. The output
 * bitmap comes from the Glide BitmapPool with the config from getAlphaSafeConfig. The source is
 * drawn through a BitmapShader that is scaled and then translated. paddingDp feeds both equals and
 * the cache key, so each padding is cached apart.
 */
package com.ixlefen.component.imageloader.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import kotlin.math.min

internal class CirclePaddingTransform(private val paddingDp: Float) : BitmapTransformation(),
    TransformationConfig {

    private val ID = javaClass.name

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {

        val minSize = min(toTransform.width, toTransform.height)
        // r holds the full side length, not a radius; radius below is half of it.
        val r = minSize.toFloat()
        val circleBitmap = pool.get(minSize, minSize, getAlphaSafeConfig(toTransform))
        circleBitmap.setHasAlpha(true)

        val safeToTransform = getAlphaSafeBitmap(pool, toTransform)
        // matrix scale矩阵，对图片进行缩小
        val sc = (min(toTransform.width, toTransform.height) - 2 * paddingDp) / r
        // 2. 创建画布
        val canvas = Canvas(circleBitmap)
        // 3. 设置圆心园角
        val radius: Float = r / 2
        val paint = Paint()
        paint.isAntiAlias = true
        paint.isDither = true
        // 渲染模式
        val shader = BitmapShader(safeToTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // matrix应用于渲染
        val matrix = Matrix()
        // 拉伸
        matrix.setScale(sc, sc)
        // 平移
        matrix.postTranslate(paddingDp, paddingDp)
        // The scale is applied before the shift. For a 200x300 source and paddingDp 10, sc is
        // (200-20)/200 = 0.9, so the image spans x 10..190. The circle of radius 100 clips the
        // rest, and CLAMP fills the margin with stretched edge pixels.
        shader.setLocalMatrix(matrix)
        paint.shader = shader
        canvas.drawCircle(radius, radius, radius, paint)
        clear(canvas)


        // Only a separate alpha-safe copy goes back to the pool; the caller's input bitmap is not
        // put there.
        if (safeToTransform != toTransform) {
            pool.put(safeToTransform)
        }
        return circleBitmap // 切圆背景透明
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The padding is appended to the class name so each padding value gets its own disk cache
        // key.
        messageDigest.update((ID + paddingDp).toByteArray())
    }

    override fun equals(other: Any?) =
        other is CirclePaddingTransform && other.paddingDp == paddingDp

    /**
     * The hash uses the class name only, so all paddings hash alike, which still agrees with
     * equals.
     */
    override fun hashCode() = ID.hashCode()
}
