/*
 * Supplies default helpers that the transformations in this package mix in: an output config that
 * keeps alpha, an alpha-capable copy of the input from the pool, shader paints built from a
 * bitmap, and canvas release. A copy from getAlphaSafeBitmap belongs to the caller, which puts it
 * back in the pool when it differs from the input.
 */
package com.ixlefen.component.imageloader.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.os.Build
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool

/**
 * 图片变换的公用步骤：带透明度的位图格式与副本、以位图为着色器的画笔、释放画布。
 */
internal interface TransformationConfig {

    /** 能保留透明度的格式：F16 保持，其余用 ARGB_8888 */
    fun getAlphaSafeConfig(inBitmap: Bitmap): Bitmap.Config {
        // RGBA_F16 exists only from API 26, hence the version check; every other config, RGB_565
        // included, maps to ARGB_8888.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && inBitmap.config == Bitmap.Config.RGBA_F16) {
            return Bitmap.Config.RGBA_F16
        }
        return Bitmap.Config.ARGB_8888
    }

    /** 格式已能保留透明度时返回原图，否则从池中取位图画一份副本 */
    fun getAlphaSafeBitmap(pool: BitmapPool, maybeAlphaSafe: Bitmap): Bitmap {
        val safeConfig = getAlphaSafeConfig(maybeAlphaSafe)
        if (safeConfig == maybeAlphaSafe.config) {
            return maybeAlphaSafe
        }
        val argbBitmap = pool.get(maybeAlphaSafe.width, maybeAlphaSafe.height, safeConfig)
        Canvas(argbBitmap).drawBitmap(maybeAlphaSafe, 0f, 0f, null)
        return argbBitmap
    }

    /** 以整张位图为着色器的画笔 */
    fun getShaderPaint(bitmap: Bitmap): Paint {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        return paint
    }

    /** 以位图中间 width x height 的部分为着色器的画笔（用于从长方形图中裁出方形） */
    fun getShaderPaint(width: Int, height: Int, bitmap: Bitmap): Paint {
        val paint = getShaderPaint(bitmap)
        val matrix = Matrix()
        // Shifts the shader by half the surplus on each axis. For a 300x200 bitmap and a 200x200
        // area the shift is -50, 0, so the middle square lands at the origin.
        matrix.setTranslate(-(bitmap.width - width) / 2f, -(bitmap.height - height) / 2f)
        paint.shader.setLocalMatrix(matrix)
        return paint
    }

    /** 画完后解除画布与位图的关联 */
    fun clear(canvas: Canvas) {
        canvas.setBitmap(null)
    }
}
