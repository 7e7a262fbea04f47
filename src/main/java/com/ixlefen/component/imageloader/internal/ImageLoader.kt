/*
 * Declares the operations the image-loading entry point delegates to. Most methods take a nullable
 * target view or a context, a source of any type, placeholder and error resource ids, and optional
 * result and progress listeners. Methods differ mainly in the extra values that describe the shape
 * or effect: radii, border and padding colors and widths, a mask color or a drawable with its
 * PorterDuff mode, a blur radius or a loop count.
 */
package com.ixlefen.component.imageloader.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import com.aldatra.xinling.base.imageloader.imageloader.RequestOptionsConfig
import com.aldatra.xinling.base.imageloader.imageloader.dispatch.OnProgressListener
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestListener
import com.ixlefen.component.imageloader.strategy.OnBitmapListener
import com.ixlefen.component.imageloader.strategy.OnImageListener
import com.ixlefen.component.imageloader.strategy.onBitmapSaveListener
import java.util.concurrent.TimeUnit

/**
 * 图片加载的各种方式：普通、GIF、WebP、模糊、圆角、圆形、灰度、遮罩、预加载、保存与取图。
 */
interface ImageLoader {

    /** 每次取得一份新的默认请求配置 */
    val defaultBuilder: RequestOptionsConfig.RequestConfig

    /**
     * Takes each option as a separate argument; the overload below takes them bundled in a
     * RequestConfig instead.
     */
    fun loadImage(view: View?, any: Any?, placeHolderResId: Int, errorResId: Int, overrideWidth: Int, overrideHeight: Int,
                  listener: OnImageListener?, progressListener: OnProgressListener?)

    fun loadImage(view: View?, any: Any?, config: RequestOptionsConfig.RequestConfig?,
                  listener: OnImageListener?, progressListener: OnProgressListener?)

    fun loadGif(view: View?, any: Any?, loopCount: Int, placeHolderResId: Int, errorResId: Int, listener: OnImageListener?)

    fun loadWebp(view: View?, any: Any?, loopCount: Int, placeHolderResId: Int, errorResId: Int, listener: OnImageListener?)

    fun loadBlur(view: View?, any: Any?, blurRadius: Int, placeHolderResId: Int, errorResId: Int,
                 listener: OnImageListener?, progressListener: OnProgressListener?)

    fun loadRoundImage(view: View?, any: Any?, radius: Int, borderColor: Int, borderWidth: Int, placeHolderResId: Int,
                       errorResId: Int, listener: OnImageListener?, progressListener: OnProgressListener?)

    /**
     * Corners come in the order top-left, top-right, bottom-left, bottom-right, the same order
     * RoundDetailTransformation's constructor takes.
     */
    fun loadRoundImageDetail(view: View?, any: Any?, topLeftRadius: Int, topRightRadius: Int, bottomLeftRadius: Int,
                             bottomRightRadius: Int, placeHolderResId: Int, errorResId: Int,
                             listener: OnImageListener?, progressListener: OnProgressListener?)

    fun loadCircleCrop(view: View?, any: Any?, borderColor: Int, borderWidth: Int, placeHolderResId: Int, errorResId: Int,
                       listener: OnImageListener?, progressListener: OnProgressListener?)

    /**
     * Takes the same four values as CircleBorderWithPaddingTransformation: a ring of paddingColor,
     * paddingWidth wide, lies between the border and the picture.
     */
    fun loadCircleCropWithPadding(view: View?, any: Any?, borderColor: Int, borderWidth: Int, paddingWidth: Int,
                                  paddingColor: Int, placeHolderResId: Int, errorResId: Int,
                                  listener: OnImageListener?, progressListener: OnProgressListener?)

    fun loadGray(view: View?, any: Any?, placeHolderResId: Int, errorResId: Int,
                 listener: OnImageListener?, progressListener: OnProgressListener?)

    fun loadMaskColor(view: View?, any: Any?, maskColor: Int, placeHolderResId: Int, errorResId: Int,
                      listener: OnImageListener?, progressListener: OnProgressListener?)

    /**
     * mode decides how the picture is composed over maskDrawable; the drawable may be null.
     */
    fun loadMaskDrawable(view: View?, any: Any?, maskDrawable: Drawable?, mode: PorterDuff.Mode, placeHolderResId: Int,
                         errorResId: Int, listener: OnImageListener?, progressListener: OnProgressListener?)

    /**
     * This preload takes a Glide RequestListener and an optional bitmap Transformation; the
     * overload below takes a source of any type with this component's own listeners.
     */
    fun preloadImage(context: Context, url: String, config: RequestOptionsConfig.RequestConfig?,
                     listener: RequestListener<Drawable>?, transformation: Transformation<Bitmap>?)

    fun preloadImage(context: Context, any: Any, config: RequestOptionsConfig.RequestConfig?,
                     listener: OnImageListener?, progressListener: OnProgressListener?)

    fun preloadRoundImage(context: Context, url: String, radius: Int, defaultResId: Int, errorResId: Int,
                          width: Int, height: Int, listener: RequestListener<Drawable>?)

    fun preloadCircleImage(context: Context, url: String, defaultResId: Int, errorResId: Int,
                           width: Int, height: Int, listener: RequestListener<Drawable>?)

    /**
     * The save outcome is reported to saveListener, which may be null; mediaScanner is passed
     * alongside the target directory and file name.
     */
    fun saveBitmap(context: Context, any: Any?, dir: String, fileName: String, mediaScanner: Boolean,
                   saveListener: onBitmapSaveListener?)

    /**
     * This form reports the bitmap through a listener; the next one returns it from the call,
     * takes a timeout in the given unit, and may return null.
     */
    fun getBitmap(context: Context, any: Any?, listener: OnBitmapListener?, config: RequestOptionsConfig.RequestConfig?)

    fun getBitmap(context: Context, any: Any?, timeout: Long, unit: TimeUnit, config: RequestOptionsConfig.RequestConfig?): Bitmap?
}
