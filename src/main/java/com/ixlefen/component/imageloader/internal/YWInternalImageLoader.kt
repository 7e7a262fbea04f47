/*
 * Turns each ImageLoader call into a RequestOptionsConfig.RequestConfig and passes it, with the
 * target and listeners, to YWImageStrategy, which does the loading, preloading, saving and bitmap
 * fetching. Most methods start from defaultBuilder and set only the fields their effect needs.
 * Methods that take a nullable config use the caller's object when it is given, and fall back to
 * defaultBuilder only on null. The class keeps no state of its own. The only shared data it reads
 * is the global RequestOptionsConfig.requestConfig, which is read again on every defaultBuilder
 * access.
 */
package com.ixlefen.component.imageloader.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestListener
import com.aldatra.xinling.base.imageloader.imageloader.RequestOptionsConfig
import com.aldatra.xinling.base.imageloader.imageloader.dispatch.OnProgressListener
import com.aldatra.xinling.base.imageloader.imageloader.strategy.YWImageStrategy
import com.ixlefen.component.imageloader.strategy.OnBitmapListener
import com.ixlefen.component.imageloader.strategy.OnImageListener
import com.ixlefen.component.imageloader.strategy.onBitmapSaveListener

import java.util.concurrent.TimeUnit

/**
 * Two styles appear below: apply on a fresh default, which writes fields into that one object, and
 * copy with named arguments, which builds a further new object. In both cases every field not
 * named keeps the value copied from the global config.
 */
class YWInternalImageLoader : ImageLoader {

    // Each access returns a fresh copy of the global request config, so callers may mutate it freely.
    override val defaultBuilder: RequestOptionsConfig.RequestConfig
        get() {
            // Whatever the global config holds, these four fields are always forced: center crop,
            // memory cache used, automatic disk cache, high priority.
            return RequestOptionsConfig.requestConfig.copy(
                scaleType = RequestOptionsConfig.RequestConfig.ScaleType.CENTER_CROP,
                skipMemoryCache = false,
                diskCacheStrategy = RequestOptionsConfig.RequestConfig.DiskCache.AUTOMATIC,
                priority = RequestOptionsConfig.RequestConfig.LoadPriority.HIGH
            )
        }


    override fun loadImage(
        view: View?,
        any: Any?,
        placeHolderResId: Int,
        errorResId: Int,
        overrideWidth: Int,
        overrideHeight: Int,
        listener: OnImageListener?,
        progressListener: OnProgressListener?
    ) {
        // defaultBuilder is read once per call, so apply edits a new object used only by this
        // request. The override size comes from the arguments, e.g. 200 and 100 give overrideWidth
        // 200 and overrideHeight 100.
        YWImageStrategy.loadImage(view, any, listener, progressListener, defaultBuilder.apply {
            this.placeHolderResId = placeHolderResId
            this.errorResId = errorResId
            this.overrideHeight = overrideHeight
            this.overrideWidth = overrideWidth
        })
    }

    /**
     * When config is non-null it goes to the strategy as is, so the forced center crop, cache and
     * priority values apply only when config is null.
     */
    override fun loadImage(
        view: View?,
        any: Any?,
        config: RequestOptionsConfig.RequestConfig?,
        listener: OnImageListener?,
        progressListener: OnProgressListener?
    ) {
        YWImageStrategy.loadImage(
            view,
            any,
            listener,
            progressListener,
            config ?: defaultBuilder
        )
    }

    /**
     * No progress listener is passed here; null goes in its place. No override size is set, so
     * overrideWidth and overrideHeight stay as copied from the global config.
     */
    override fun loadGif(
        view: View?,
        any: Any?,
        loopCount: Int,
        placeHolderResId: Int,
        errorResId: Int,
        listener: OnImageListener?
    ) {
        YWImageStrategy.loadImage(view, any, listener, null, defaultBuilder.apply {
            this.loopCount = loopCount
            this.loadType = RequestOptionsConfig.RequestConfig.LoadType.GIF
            this.placeHolderResId = placeHolderResId
            this.errorResId = errorResId
        })
    }

    /**
     * Identical to loadGif except for the load type, which is LoadType.WEP instead of GIF.
     */
    override fun loadWebp(
        view: View?,
        any: Any?,
        loopCount: Int,
        placeHolderResId: Int,
        errorResId: Int,
        listener: OnImageListener?
    ) {
        YWImageStrategy.loadImage(view, any, listener, null, defaultBuilder.apply {
            this.loopCount = loopCount
            this.loadType = RequestOptionsConfig.RequestConfig.LoadType.WEP
            this.placeHolderResId = placeHolderResId
            this.errorResId = errorResId
        })
    }

    override fun loadBlur(
        view: View?,
        any: Any?,
        blurRadius: Int,
        placeHolderResId: Int,
        errorResId: Int,
        listener: OnImageListener?,
        progressListener: OnProgressListener?
    ) {
        YWImageStrategy.loadImage(view, any, listener, progressListener, defaultBuilder.apply {
            this.placeHolderResId = placeHolderResId
            this.errorResId = errorResId
            this.blur = true
            // The config field is a Float, so the Int radius is widened, e.g. 8 becomes 8.0f.
            // Setting the blur flag alone would leave the radius at the global value.
            this.blurRadius = blurRadius.toFloat()
        })
    }

    /**
     * Sets one radius for all corners plus a border. The four per-corner radius fields are not
     * touched and keep their global values.
     */
    override fun loadRoundImage(
        view: View?,
        any: Any?,
        radius: Int,
        borderColor: Int,
        borderWidth: Int,
        placeHolderResId: Int,
        errorResId: Int,
        listener: OnImageListener?,
        progressListener: OnProgressListener?
    ) {
        YWImageStrategy.loadImage(view, any, listener, progressListener, defaultBuilder.apply {
            this.placeHolderResId = placeHolderResId
            this.errorResId = errorResId
            this.roundedCorners = true
            this.roundRadius = radius
            this.borderColor = borderColor
            this.borderWidth = borderWidth
        })
    }

    /**
     * Turns on roundedCorners with four separate radii. roundRadius is not set here and keeps
     * whatever the global config holds.
     */
    override fun loadRoundImageDetail(
        view: View?,
        any: Any?,
        topLeftRadius: Int,
        topRightRadius: Int,
        bottomLeftRadius: Int,
        bottomRightRadius: Int,
        placeHolderResId: Int,
        errorResId: Int,
        listener: OnImageListener?,
        progressListener: OnProgressListener?
    ) {
        YWImageStrategy.loadImage(view, any, listener, progressListener, defaultBuilder.apply {
            this.placeHolderResId = placeHolderResId
            this.errorResId = errorResId
            this.roundedCorners = true
            this.topLeftRadius = topLeftRadius
            this.topRightRadius = topRightRadius
            this.bottomLeftRadius = bottomLeftRadius
            this.bottomRightRadius = bottomRightRadius
        })
    }

    /**
     * Only circleCrop and the border are set. Other effect flags such as roundedCorners or blur
     * keep their global values, and how the strategy combines them is decided there.
     */
    override fun loadCircleCrop(
        view: View?,
        any: Any?,
        borderColor: Int,
        borderWidth: Int,
        placeHolderResId: Int,
        errorResId: Int,
        listener: OnImageListener?,
        progressListener: OnProgressListener?
    ) {
        YWImageStrategy.loadImage(view, any, listener, progressListener, defaultBuilder.apply {
            this.placeHolderResId = placeHolderResId
            this.errorResId = errorResId
            this.circleCrop = true
            this.borderColor = borderColor
            this.borderWidth = borderWidth
        })
    }

    /**
     * Same as loadCircleCrop, with padding width and color added on top of the border.
     */
    override fun loadCircleCropWithPadding(
        view: View?,
        any: Any?,
        borderColor: Int,
        borderWidth: Int,
        paddingWidth: Int,
        paddingColor: Int,
        placeHolderResId: Int,
        errorResId: Int,
        listener: OnImageListener?,
        progressListener: OnProgressListener?
    ) {
        YWImageStrategy.loadImage(view, any, listener, progressListener, defaultBuilder.apply {
            this.placeHolderResId = placeHolderResId
            this.errorResId = errorResId
            this.circleCrop = true
            this.borderColor = borderColor
            this.borderWidth = borderWidth
            this.paddingColor = paddingColor
            this.paddingWidth = paddingWidth
        })
    }

    /**
     * Only the grayscale flag and the two resource ids differ from the default.
     */
    override fun loadGray(
        view: View?,
        any: Any?,
        placeHolderResId: Int,
        errorResId: Int,
        listener: OnImageListener?,
        progressListener: OnProgressListener?
    ) {
        YWImageStrategy.loadImage(view, any, listener, progressListener, defaultBuilder.apply {
            this.placeHolderResId = placeHolderResId
            this.errorResId = errorResId
            this.grayScale = true
        })
    }

    /**
     * coverMask is shared with loadMaskDrawable. This variant fills maskColor, while the other
     * fills maskDrawable and its PorterDuff mode.
     */
    override fun loadMaskColor(
        view: View?,
        any: Any?,
        maskColor: Int,
        placeHolderResId: Int,
        errorResId: Int,
        listener: OnImageListener?,
        progressListener: OnProgressListener?
    ) {
        YWImageStrategy.loadImage(view, any, listener, progressListener, defaultBuilder.apply {
            this.placeHolderResId = placeHolderResId
            this.errorResId = errorResId
            this.coverMask = true
            this.maskColor = maskColor
        })
    }

    /**
     * maskDrawable may be null and is stored as given. The mode is always written, even when the
     * drawable is null.
     */
    override fun loadMaskDrawable(
        view: View?,
        any: Any?,
        maskDrawable: Drawable?,
        mode: PorterDuff.Mode,
        placeHolderResId: Int,
        errorResId: Int,
        listener: OnImageListener?,
        progressListener: OnProgressListener?
    ) {
        YWImageStrategy.loadImage(view, any, listener, progressListener, defaultBuilder.apply {
            this.placeHolderResId = placeHolderResId
            this.errorResId = errorResId
            this.coverMask = true
            this.maskDrawable = maskDrawable
            this.maskPorterDuffMode = mode
        })
    }


    /**
     * When a caller passes its own config, apply works on that very object. A non-null
     * transformation therefore overwrites the caller's transform field.
     */
    override fun preloadImage(
        context: Context,
        url: String,
        config: RequestOptionsConfig.RequestConfig?,
        listener: RequestListener<Drawable>?,
        transformation: Transformation<Bitmap>?
    ) {
        YWImageStrategy.preloadImage(
            context,
            url,
            (config ?: defaultBuilder).apply {
                // Inside run, this is the transformation and this@apply is the config. A null
                // transformation skips the block and leaves transform as the config already had
                // it.
                transformation?.run {
                    this@apply.transform = this@run
                }
            },
            listener
        )
    }


    /**
     * This overload has no transformation parameter and takes OnImageListener and
     * OnProgressListener instead of a Glide RequestListener.
     */
    override fun preloadImage(
        context: Context,
        any: Any,
        config: RequestOptionsConfig.RequestConfig?,
        listener: OnImageListener?,
        progressListener: OnProgressListener?
    ) {
        YWImageStrategy.preloadImage(
            context,
            any,
            (config ?: defaultBuilder),
            listener,
            progressListener
        )
    }

    /**
     * Unlike the apply-based methods, this uses copy with named arguments on the already fresh
     * defaultBuilder, giving a second new object.
     */
    override fun preloadRoundImage(
        context: Context,
        url: String,
        radius: Int,
        defaultResId: Int,
        errorResId: Int,
        width: Int,
        height: Int,
        listener: RequestListener<Drawable>?
    ) {
        // defaultResId is stored as placeHolderResId. The single radius goes to roundRadius, with
        // the per-corner radii left at their global values.
        val config = defaultBuilder.copy(
            placeHolderResId = defaultResId,
            errorResId = errorResId,
            overrideWidth = width,
            overrideHeight = height,
            roundedCorners = true,
            roundRadius = radius
        )
        YWImageStrategy.preloadImage(context, url, config, listener)
    }

    /**
     * Circle preload with no border or padding arguments. Those fields keep their global values.
     */
    override fun preloadCircleImage(
        context: Context,
        url: String,
        defaultResId: Int,
        errorResId: Int,
        width: Int,
        height: Int,
        listener: RequestListener<Drawable>?
    ) {
        // As in preloadRoundImage, width and height become the override size of this one request.
        val config = defaultBuilder.copy(
            placeHolderResId = defaultResId,
            errorResId = errorResId,
            overrideWidth = width,
            overrideHeight = height,
            circleCrop = true
        )
        YWImageStrategy.preloadImage(context, url, config, listener)
    }

    /**
     * Passes everything through unchanged. No RequestConfig is built, so defaultBuilder plays no
     * part in saving.
     */
    override fun saveBitmap(
        context: Context,
        any: Any?,
        dir: String,
        fileName: String,
        mediaScanner: Boolean,
        saveListener: onBitmapSaveListener?
    ) {
        YWImageStrategy.saveBitmap(context, any, dir, fileName, mediaScanner, saveListener)
    }

    /**
     * Asynchronous variant: the result reaches the caller only through the listener. A null config
     * falls back to defaultBuilder.
     */
    override fun getBitmap(
        context: Context,
        any: Any?,
        listener: OnBitmapListener?,
        config: RequestOptionsConfig.RequestConfig?
    ) {
        YWImageStrategy.getBitmapAsync(context, any, listener, (config ?: defaultBuilder))
    }

    /**
     * Blocking variant that returns the strategy's result directly, which may be null. timeout and
     * unit are forwarded unchanged, e.g. 3 with TimeUnit.SECONDS.
     */
    override fun getBitmap(
        context: Context,
        any: Any?,
        timeout: Long,
        unit: TimeUnit,
        config: RequestOptionsConfig.RequestConfig?
    ): Bitmap? {
        // The config is chosen before the call, so a null config is replaced by defaultBuilder
        // just as in the asynchronous overload.
        return YWImageStrategy.getBitmap(context, any, timeout, unit, (config ?: defaultBuilder))
    }

}
