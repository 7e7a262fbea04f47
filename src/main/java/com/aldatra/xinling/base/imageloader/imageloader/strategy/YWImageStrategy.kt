/*
 * Loads images through Glide for views, background bitmap fetches, file saves and preloads, all
 * driven by one RequestConfig. Each public method first resolves a host context with
 * findRootActivity and stops early if that host is a destroyed Activity. loadImage picks a GIF,
 * SVG or drawable builder from setupGifRequest, setupSVGRequest or setupBitmapRequest, which
 * attach the result listeners. It then adds per-view options from setupRequestOptions and starts
 * the load into the ImageView. For a String model, a progress listener is passed to
 * DispatchingProgressHelper.expect, and forget is called with the same string when the load ends.
 * Blocking Glide futures run on the configured executor or on a new thread, and their callbacks
 * are posted to the main-thread handler.
 */
package com.aldatra.xinling.base.imageloader.imageloader.strategy

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat as GlideDecodeFormat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target
import com.aldatra.xinling.base.imageloader.imageloader.RequestOptionsConfig.RequestConfig
import com.aldatra.xinling.base.imageloader.imageloader.YWImageLog
import com.aldatra.xinling.base.imageloader.imageloader.dispatch.OnProgressListener
import com.ixlefen.component.imageloader.DecodeFormat
import com.ixlefen.component.imageloader.YWImageComponent
import com.ixlefen.component.imageloader.dispatch.DispatchingProgressHelper
import com.ixlefen.component.imageloader.strategy.OnBitmapListener
import com.ixlefen.component.imageloader.strategy.OnImageListener
import com.ixlefen.component.imageloader.strategy.RequestListenerWrapper
import com.ixlefen.component.imageloader.strategy.onBitmapSaveListener
import com.ixlefen.component.imageloader.transform.BlurTransformation
import com.ixlefen.component.imageloader.transform.CircleBorderTransformation
import com.ixlefen.component.imageloader.transform.CircleBorderWithPaddingTransformation
import com.ixlefen.component.imageloader.transform.CircleTransformation
import com.ixlefen.component.imageloader.transform.GrayscaleTransformation
import com.ixlefen.component.imageloader.transform.MaskColorTransformation
import com.ixlefen.component.imageloader.transform.MaskShapeTransformation
import com.ixlefen.component.imageloader.transform.RoundBorderTransformation
import com.ixlefen.component.imageloader.transform.RoundDetailTransformation
import com.ixlefen.component.imageloader.transform.RoundTransformation
import com.ixlefen.component.imageloader.util.Util
import com.ixlefen.component.imageloader.util.asSVG
import com.ixlefen.component.imageloader.util.isGif
import com.ixlefen.component.imageloader.util.isSVG

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Holds no state except the lazily created main-thread Handler, so calls from any thread share
 * only that handler.
 */
object YWImageStrategy {
    /**
     * Created on first use. Every background result and error from the bitmap and save paths is
     * posted through it, so those listeners run on the main thread.
     */
    private val mMainHandler by lazy { Handler(Looper.getMainLooper())}

    /**
     * Starts a display load into view and returns without waiting; the outcome reaches listener
     * from the Glide callbacks. The GIF check comes first, so a model for which isGif is true
     * takes the GIF path even if the config asks for SVG.
     */
    fun loadImage(
        view: View?, //ImageView?
        any: Any?, //url
        listener: OnImageListener?=null,
        progressListener: OnProgressListener?,
        config: RequestConfig
    ) {
        // A null view or null model fails at once through listener and starts no request.
        if (view == null || any == null) {
            listener?.onFail("image load error : context is null")
            return
        }
        // Either the model itself or a forced GIF load type selects the GIF builder.
        if (any.isGif() || config.loadType == RequestConfig.LoadType.GIF) {
            val request = setupGifRequest(view.context, any, config, listener, progressListener)
            if (view is ImageView && request != null) {
                // clone() applies the options to a copy, so the builder returned by setup stays
                // without view-specific options. Only an ImageView target starts a request. For
                // any other View the builder is built and then dropped, and its progress listener
                // forgotten at the end of loadImage.
                request!!.clone()
                    .apply(setupRequestOptions(view,view.context, any, config))
                    .into(view)
            }
        } else if (any.isSVG() || config.loadType == RequestConfig.LoadType.SVG) {
            // SVG models load as PictureDrawable; the listener from setupSVGRequest switches the
            // view to a software layer when the picture arrives.
            val request = setupSVGRequest(view.context, any, config, listener, progressListener)
            if (view is ImageView && request != null) {
                request!!.clone()
                    .apply(setupRequestOptions(view,view.context, any, config))
                    .into(view)
            }
        } else {
            // updateTarget is false here, so the listener returns false and Glide still sets the
            // drawable on the ImageView.
            val request = setupBitmapRequest(view.context, any, config, listener, progressListener, false)
            if (view is ImageView && request != null) {
                request!!.clone()
                    .apply(setupRequestOptions(view,view.context, any, config))
                    .into(view)
            }
        }
        // No request starts for a non-ImageView, so the progress listener expected in setup is
        // dropped here.
        if (view !is ImageView && any is String) DispatchingProgressHelper.forget(any)
    }
    /**
     * Builds the per-request options: placeholder and error images, size override, signature,
     * priority, cache rules and a chain of bitmap transformations. view is only read for
     * ScaleType.RESOURCE, so callers that pass null get no scale step from that mode.
     */
    private fun setupRequestOptions(view:View?,context: Context?, any: Any?, config: RequestConfig): RequestOptions {
        val options = RequestOptions()

        // A non-zero resource id takes precedence over a drawable; with neither set, no
        // placeholder is given.
        if (config.placeHolderResId != 0) {
            options.placeholder(config.placeHolderResId)
        } else if (config.placeHolderDrawable != null) {
            options.placeholder(config.placeHolderDrawable)
        }

        // Same precedence for the error image: the resource id first, then the drawable.
        if (config.errorResId != 0) {
            options.error(config.errorResId)
        } else if (config.errorDrawable != null) {
            options.error(config.errorDrawable)
        }
        // Both sides must be non-zero. Width 300 with height 0 leaves Glide to size the load from
        // its target.
        if (config.overrideWidth != 0 && config.overrideHeight != 0) {
            options.override(config.overrideWidth, config.overrideHeight)
        }
        config.signature?.let { options.signature(it) }
        options.priority(
            when (config.priority) {
                RequestConfig.LoadPriority.LOW -> Priority.LOW
                RequestConfig.LoadPriority.NORMAL -> Priority.NORMAL
                RequestConfig.LoadPriority.HIGH -> Priority.HIGH
                RequestConfig.LoadPriority.IMMEDIATE -> Priority.IMMEDIATE
            }
        )
        if (config.dontAnim) options.dontAnimate()
        // When a cache-only config meets Util.isWifiAvailable returning false, Glide is told to
        // read only from cache, and the disk strategy and skipMemoryCache below are not applied;
        // otherwise the normal cache rules are set.
        if (config.onlyCache && !Util.isWifiAvailable()) {
            options.onlyRetrieveFromCache(true) //强制只取缓存
        } else {
            options.diskCacheStrategy(
                when (config.diskCacheStrategy) {
                    RequestConfig.DiskCache.ALL -> DiskCacheStrategy.ALL
                    RequestConfig.DiskCache.RESOURCE -> DiskCacheStrategy.RESOURCE
                    RequestConfig.DiskCache.NONE -> DiskCacheStrategy.NONE
                    RequestConfig.DiskCache.AUTOMATIC -> DiskCacheStrategy.AUTOMATIC
                    RequestConfig.DiskCache.DATA -> DiskCacheStrategy.DATA
                }
            )
            options.skipMemoryCache(config.skipMemoryCache)
        }

        // Transformations collect in a fixed order and run in that order inside one
        // MultiTransformation: scale, blur, grayscale, circle, rounded corners, mask, then
        // config.transform and multiTransformation.
        val transforms = ArrayList<Transformation<Bitmap>>()
        var scaleTypeTransform: BitmapTransformation? = null
        when (config.scaleType) {
            // Follows the ImageView's own scaleType. For example, FIT_XY yields CenterInside, and
            // CENTER or MATRIX yield no scale step. Without an ImageView nothing is added.
            RequestConfig.ScaleType.RESOURCE -> {
                val imageView = view
                if (imageView is ImageView) {
                    scaleTypeTransform = when (imageView.scaleType) {
                        //宽或高为设定长度，另一边按比例变大变小至填满（不全显示） centerCrop等效
                        ImageView.ScaleType.CENTER_CROP -> CenterCrop()
                        //若原图宽高小于or等于目标尺寸，则不处理， 若大于目标尺寸，则按比例缩小至填满（全显示）
                        ImageView.ScaleType.CENTER_INSIDE -> CenterInside()
                        //按比例缩小至填满（全显示）
                        ImageView.ScaleType.FIT_CENTER,
                        ImageView.ScaleType.FIT_START,
                        ImageView.ScaleType.FIT_END-> FitCenter()
                        //原图显示
                        ImageView.ScaleType.FIT_XY -> CenterInside()
                        //原图显示 图片自区域中央显示（超过ImageView的部分裁剪）
                        ImageView.ScaleType.CENTER,
                        ImageView.ScaleType.MATRIX -> null
                        else -> CenterCrop()
                    }
                }
            }
            RequestConfig.ScaleType.CENTER_CROP -> {
                //宽或高为设定长度，另一边按比例变大变小至填满（不全显示）
                scaleTypeTransform = CenterCrop()
            }
            RequestConfig.ScaleType.FIT_CENTER -> {
                //按比例缩小至填满（全显示）
                scaleTypeTransform = FitCenter()
            }
            RequestConfig.ScaleType.CENTER_INSIDE -> {
                //若原图宽高小于or等于目标尺寸，则不处理，若大于目标尺寸，则按比例缩小至填满（全显示）
                scaleTypeTransform = CenterInside()
            }
            else -> {
                //原图显示 图片自区域中央显示（超过ImageView的部分裁剪）
            }
        }
        // A null scale step is left out of the chain.
        if(null!=scaleTypeTransform) transforms.add(scaleTypeTransform)

        // Blur needs a context and is skipped without one.
        if (config.blur && context != null) {
            transforms.add(BlurTransformation(context, config.blurRadius))
        }

        if (config.grayScale) {
            transforms.add(GrayscaleTransformation())
        }
        // Circle cropping and rounded corners are separate flags, so both can be added and run one
        // after the other. A padding ring is only drawn when the border width is also positive.
        if (config.circleCrop) {
            if (config.borderWidth > 0) {
                if (config.paddingWidth > 0) {
                    transforms.add(
                        CircleBorderWithPaddingTransformation(
                            config.borderWidth, config.borderColor, config.paddingWidth, config.paddingColor
                        )
                    )
                } else {
                    transforms.add(CircleBorderTransformation(config.borderWidth, config.borderColor))
                }
            } else {
                transforms.add(CircleTransformation()) //CircleCrop 整个视图中所占用的最大圆
            }
        }
        if (config.roundedCorners) {
            // Any positive per-corner radius selects per-corner rounding and ignores roundRadius;
            // topLeft 8 with the rest at 0 rounds only that corner. Otherwise roundRadius must be
            // positive, or no rounding is added.
            if (config.topLeftRadius > 0 || config.topRightRadius > 0 || config.bottomLeftRadius > 0 || config.bottomRightRadius > 0) {
                transforms.add(
                    RoundDetailTransformation(
                        config.topLeftRadius, config.topRightRadius, config.bottomLeftRadius, config.bottomRightRadius
                    )
                )
            } else if (config.roundRadius > 0) {
                // borderWidth is shared with the circle border, so one config value frames both
                // shapes.
                if (config.borderWidth > 0) {
                    transforms.add(
                        RoundBorderTransformation(
                            config.roundRadius,
                            config.borderWidth.toFloat(),
                            config.borderColor
                        )
                    )
                } else {
                    transforms.add(RoundTransformation(config.roundRadius.toFloat()))
                }
            }
        }
        if (config.coverMask) {
            // A non-zero mask colour wins over a mask drawable; with coverMask set but neither
            // given, nothing is added.
            if (config.maskColor != 0) {
                transforms.add(MaskColorTransformation(config.maskColor))
            } else if (config.maskDrawable != null) {
                transforms.add(MaskShapeTransformation(config.maskDrawable, config.maskPorterDuffMode))
            }
        }
        if (config.transform != null) {
            transforms.add(config.transform!!)
        }
        if (config.multiTransformation != null && config.multiTransformation!!.isNotEmpty()) {
            transforms.addAll(config.multiTransformation!!)
        }
        // Only a non-empty list is applied; otherwise the options carry no transformation.
        if (transforms.isNotEmpty()) {
            options.transform(MultiTransformation(transforms))
        }

        return options
    }

    /**
     * Builds a drawable request and attaches listeners without starting it; the caller adds
     * options and a target. Returns null when the host is a destroyed Activity or when no host
     * context is found. updateTarget becomes the return value of onResourceReady, which decides
     * whether Glide still hands the resource to the target.
     */
    private fun setupBitmapRequest(
        context: Context?, obj: Any?, config: RequestConfig,
        listener: OnImageListener?, progressListener: OnProgressListener?, updateTarget: Boolean
    ): RequestBuilder<Drawable>? {
        // Unwraps to the hosting Application or Activity; if that yields null, the component's
        // configured context is used instead.
        var self = findRootActivity(context)
        if (self == null) self = YWImageComponent.getConfig().getContext()

        if (self != null) {
            if(self is Activity){
                if(checkActivityIsDestroyed(self)){
                    listener?.onFail("image load error : activity destroyed")
                    return null
                }
            }
        }

        var requestBuilder: RequestBuilder<Drawable>? = null
        if (self != null) {
            requestBuilder = Glide.with(self)
                .asDrawable()
                .load(obj)

            // With a thumbnail URL the builder is rebuilt, so the thumbnail request runs alongside
            // the main one and can show first if it arrives first.
            if (config.thumbnailUrl.isNotEmpty()) {
                requestBuilder = Glide.with(self).asDrawable().load(obj).thumbnail(
                    Glide.with(self).asDrawable().load(config.thumbnailUrl)
                )
            }
        }

        if (requestBuilder != null) {
            // Progress is only tracked for String models; the matching forget calls are in both
            // listener callbacks.
            if (obj is String) {
                if (progressListener != null) {
                    DispatchingProgressHelper.expect(obj, progressListener)
                }
            }
            // Any format other than PREFER_RGB_565 maps to ARGB_8888, which takes 4 bytes per
            // pixel against 2 for RGB_565.
            if (config.decodeFormat != null) {
                requestBuilder.format(
                    if (config.decodeFormat == DecodeFormat.PREFER_RGB_565)
                        GlideDecodeFormat.PREFER_RGB_565 else GlideDecodeFormat.PREFER_ARGB_8888
                ) // 默认Bitmap.Config.ARGB_8888 推荐RGB_565
            }

            requestBuilder.addListener(
                RequestListenerWrapper(
                    object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Passes Glide's message, or an empty string if there is none.
                            // Returning false lets Glide show the error image on the target.
                            if (listener != null) listener.onFail(e?.message ?: "")
                            if (obj is String) {
                                DispatchingProgressHelper.forget(obj)
                            }
                            return false // true表示后续回调的target.onResourceReady监听器回调 后续回调方法不执行
                        }

                        override fun onResourceReady(
                            resource: Drawable?, model: Any?,
                            target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean
                        ): Boolean {
                            // Adjusts the resource by its type before listener sees it.
                            when (resource) {
                                is GifDrawable -> resource.setLoopCount(config.loopCount) // gif播放次数
                                is PictureDrawable -> {
                                    // Pictures are drawn through a software layer. The cast holds
                                    // when the request was started with into(ImageView), as
                                    // loadImage does.
                                    val targetIn = target as ImageViewTarget<*>
                                    (targetIn.view as ImageView)
                                        .setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                                }
                                is BitmapDrawable -> {
                                    // Sets the bitmap's density to the screen densityDpi only when
                                    // screenDensity is set and a context exists.
                                    if (context != null && config.screenDensity) {
                                        (resource as BitmapDrawable).bitmap.density =
                                            context.resources.displayMetrics.densityDpi
                                    }
                                }
                            }
                            if (resource != null) {
                                if (listener != null) listener.onSuccess(resource)
                            }
                            if (obj is String) {
                                DispatchingProgressHelper.forget(obj)
                            }
                            // false for loadImage, so the view is updated; true for the preload
                            // path, so the target is not given the resource.
                            return updateTarget // true表示target.onResourceReady不执行
                        }
                    }
                )
            )
        }
        return requestBuilder
    }

    /**
     * Same flow as setupBitmapRequest, but decodes as GifDrawable, so a source that is not a GIF
     * ends in onLoadFailed. On success the listener always returns false, so the target receives
     * the drawable.
     */
    private fun setupGifRequest(
        context: Context?, obj: Any?, config: RequestConfig,
        listener: OnImageListener?, progressListener: OnProgressListener?
    ): RequestBuilder<GifDrawable>? {
        var self = findRootActivity(context)
        if (self == null) self = YWImageComponent.getConfig().getContext()

        if (self != null) {
            if(self is Activity){
                if(checkActivityIsDestroyed(self)){
                    listener?.onFail("image load error : activity destroyed")
                    return null
                }
            }
        }

        var requestBuilder: RequestBuilder<GifDrawable>? = null
        if (self != null) {
            requestBuilder = Glide.with(self)
                .asGif()
                .load(obj)

            // The thumbnail is also loaded as a GIF.
            if (config.thumbnailUrl.isNotEmpty()) {
                requestBuilder = Glide.with(self).asGif().load(obj).thumbnail(
                    Glide.with(self).asGif().load(config.thumbnailUrl)
                )
            }
        }

        if (requestBuilder != null) {
            if (obj is String) {
                if (progressListener != null) {
                    DispatchingProgressHelper.expect(obj, progressListener)
                }
            }
            if (config.decodeFormat != null) {
                requestBuilder.format(
                    if (config.decodeFormat == DecodeFormat.PREFER_RGB_565)
                        GlideDecodeFormat.PREFER_RGB_565 else GlideDecodeFormat.PREFER_ARGB_8888
                ) // 默认Bitmap.Config.ARGB_8888 推荐RGB_565
            }

            requestBuilder.addListener(
                RequestListenerWrapper(
                    object : RequestListener<GifDrawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<GifDrawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            if (listener != null) {
                                listener.onFail(e?.message ?: "")
                            }
                            if (obj is String) {
                                DispatchingProgressHelper.forget(obj)
                            }
                            // Returning false lets Glide show the error image on the target.
                            return false
                        }

                        override fun onResourceReady(
                            resource: GifDrawable?, model: Any?, target: Target<GifDrawable>?,
                            dataSource: DataSource?, isFirstResource: Boolean
                        ): Boolean {
                            (resource)?.setLoopCount(config.loopCount)
                            // The loop count is set before listener.onSuccess runs, so the
                            // listener sees the configured count.
                            if (resource != null) {
                                if (listener != null) listener.onSuccess(resource)
                            }
                            if (obj is String) {
                                DispatchingProgressHelper.forget(obj)
                            }
                            return false
                        }
                    }
                )
            )
        }
        return requestBuilder
    }

    /**
     * Same flow for SVG models through the asSVG extension, producing PictureDrawable, with the
     * same early null return for a destroyed host.
     */
    private fun setupSVGRequest(
        context: Context?, obj: Any?, config: RequestConfig,
        listener: OnImageListener?, progressListener: OnProgressListener?
    ): RequestBuilder<PictureDrawable>? {
        var self = findRootActivity(context)
        if (self == null) self = YWImageComponent.getConfig().getContext()

        if (self != null) {
            if(self is Activity){
                if(checkActivityIsDestroyed(self)){
                    listener?.onFail("image load error : activity destroyed")
                    return null
                }
            }
        }

        var requestBuilder: RequestBuilder<PictureDrawable>? = null
        if (self != null) {
            requestBuilder = Glide.with(self).asSVG().load(obj)

            if (config.thumbnailUrl.isNotEmpty()) {
                requestBuilder =
                        Glide.with(self).asSVG().load(obj).thumbnail(
                        Glide.with(self).asSVG().load(config.thumbnailUrl)
                    )
            }
        }

        if (requestBuilder != null) {
            if (obj is String) {
                if (progressListener != null) {
                    DispatchingProgressHelper.expect(obj, progressListener)
                }
            }
            if (config.decodeFormat != null) {
                requestBuilder.format(
                    if (config.decodeFormat == DecodeFormat.PREFER_RGB_565)
                        GlideDecodeFormat.PREFER_RGB_565 else GlideDecodeFormat.PREFER_ARGB_8888
                ) // 默认Bitmap.Config.ARGB_8888 推荐RGB_565
            }

            requestBuilder.addListener(
                RequestListenerWrapper(
                    object : RequestListener<PictureDrawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<PictureDrawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            if (listener != null) {
                                listener.onFail(e?.message ?: "")
                            }
                            if (obj is String) {
                                DispatchingProgressHelper.forget(obj)
                            }
                            return false
                        }

                        override fun onResourceReady(
                            resource: PictureDrawable?, model: Any?, target: Target<PictureDrawable>?,
                            dataSource: DataSource?, isFirstResource: Boolean
                        ): Boolean {
                            // Unlike in the drawable path, this cast runs for every SVG result, so
                            // the request must target an ImageView as in loadImage. The view gets
                            // a software layer before the listener runs.
                            val targetIn = target as ImageViewTarget<*>
                            val imageView = targetIn.view
                            (imageView as ImageView)
                                .setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                            if (resource != null) {
                                if (listener != null) listener.onSuccess(resource)
                            }
                            if (obj is String) {
                                DispatchingProgressHelper.forget(obj)
                            }
                            return false
                        }
                    }
                )
            )
        }
        return requestBuilder
    }

    /** 下载bitmap */
    fun getBitmapAsync(
        context: Context, any: Any?,
        bitmapListener: OnBitmapListener?, config: RequestConfig
    ) {
        // A null model fails at once; the background work only starts after the destroyed-Activity
        // check.
        if (any == null) {
            bitmapListener?.onFail("image load error : imageUrl is null")
            return
        }

        val self=findRootActivity(context)
        if(self!=null&&self is Activity){
            if(checkActivityIsDestroyed(self)){
                bitmapListener?.onFail("image load error : activity destroyed")
                return
            }
        }

        // Uses the component's executor when one is configured; otherwise each call starts its own
        // thread, with no limit on how many run at once.
        val executor = YWImageComponent.getConfig().getExecutor()
        if (executor != null) {
            executor.execute {
                getBitmapFuture(context, any, bitmapListener, config)
            }
        } else {
            // TODO: 线程池最大数
            Thread {
                getBitmapFuture(context, any, bitmapListener, config) }.start()
        }
    }

    /**
     * Runs off the main thread and blocks on Glide's future. Glide.with receives the context as
     * given, not the unwrapped one. Success and any exception are both posted to the main handler;
     * the exception detail is not passed on.
     */
    private fun getBitmapFuture(
        context: Context, any: Any?,
        bitmapListener: OnBitmapListener?, config: RequestConfig
    ) {
        try {
            val future = Glide.with(context).asBitmap().load(any)
                .apply(setupRequestOptions(null,context, any, config))
                .let {requestBuilder->
                    if(config.overrideWidth>0&&config.overrideHeight>0) {
                        // Both sizes must be positive to fix the decode size; otherwise submit()
                        // requests the original size.
                        requestBuilder.submit(config.overrideWidth, config.overrideHeight)
                    }else{
                        requestBuilder.submit()
                    }
                }
            // Blocks this worker until the bitmap is ready or the load throws.
            val bitmap = future.get()
            mMainHandler.post {
                bitmapListener?.onSuccess(bitmap)
            }
        } catch (e: Exception) {
            mMainHandler.post {
                bitmapListener?.onFail("image load error")
            }
        }
    }

    /**
     * Saves an image's source data to a file. Order: null check, destroyed-Activity check,
     * permission check, onStart on the caller's thread, then the download and copy on a background
     * thread.
     */
    fun saveBitmap(
        context: Context, any: Any?, filePathDir: String, fileName: String,
        mediaScanner: Boolean, listener: onBitmapSaveListener?
    ) {
        if (any == null) {
            listener?.onFail("image load error : imageUrl is null")
            return
        }

        val self=findRootActivity(context)
        if(self!=null&&self is Activity){
            if(checkActivityIsDestroyed(self)){
                listener?.onFail("image load error : activity destroyed")
                return
            }
        }

        // Write permission is only checked when Util reports that the directory needs it.
        if (Util.isNeedExternalPermissionPath(filePathDir)
            && !Util.checkPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            listener?.onFail("not write permission")
            return
        }
        listener?.onStart()

        val executor = YWImageComponent.getConfig().getExecutor()
        if (executor != null) {
            executor.execute {
                saveImageFuture(context, any, filePathDir, fileName, mediaScanner, listener)
            }
        } else {
            // TODO: 线程池最大数
            Thread {
                saveImageFuture(context, any, filePathDir, fileName, mediaScanner, listener) }.start()
        }
    }

    /**
     * Works out the file name and directory, downloads the data through Glide, copies it into
     * place and reports on the main thread.
     */
    private fun saveImageFuture(
        context: Context, any: Any?, filePathDir: String, fileNameIn: String,
        mediaScanner: Boolean, listener: onBitmapSaveListener?
    ) {
        try {
            var fileName = fileNameIn
            // An empty name becomes IMG plus the current millis and an extension. With millis
            // 1234, a model for which isGif is true gives IMG1234.gif; any other model gives
            // IMG1234.jpg.
            if (fileName.isEmpty()) {
                if (any?.isGif() == true) {
                    fileName = "IMG" + System.currentTimeMillis() + ".gif"
                } else {
                    fileName = "IMG" + System.currentTimeMillis() + ".jpg"
                }
            }
            // An empty directory uses Util.getImageSavePath. A given directory gets a separator
            // appended and is created if missing, so "a/b" becomes "a/b/".
            val path = if (TextUtils.isEmpty(filePathDir)) {
                Util.getImageSavePath(context)
            } else {
                val dir = filePathDir + File.separator
                Util.createOrExistsDir(dir)
                dir
            }
            val saveFile = File(path + fileName)
            // Any file already at the target path is deleted first, so the copy replaces it.
            if (saveFile.exists()) {
                saveFile.delete()
            }

            // download() fetches the source data as a File, not a decoded image. get() blocks this
            // thread until it is ready.
            val future = Glide.with(context).download(any).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            val sourceFile = future.get()

            // A null file or a failed copy reports failure and skips the media scan.
            if (sourceFile == null || !Util.copyFile(sourceFile, saveFile)) {
                mMainHandler.post { listener?.onFail("image save error") }
                return
            }
            // Broadcasts the saved file to the media scanner only when asked.
            if (mediaScanner) {
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)))
            }

            mMainHandler.post {
                listener?.onSuccess(saveFile.absolutePath)
            }
        } catch (e: Exception) {
            // Any exception, including one from get(), is reported through the main handler.
            mMainHandler.post { listener?.onFail(e.stackTrace.toString()) }
        }

    }

    /**
     * Warms Glide's caches for a URL with no view. A destroyed host Activity ends the call without
     * any callback. The caller's listener is wrapped and set with listener(), which replaces
     * earlier listeners instead of adding to them.
     */
    fun preloadImage(context: Context, url: String, config: RequestConfig, listener: RequestListener<Drawable>? = null) {
        val self=findRootActivity(context)
        if(self!=null&&self is Activity){
            if(checkActivityIsDestroyed(self)){
                return
            }
        }

        val builder = Glide.with(context)
            .asDrawable()
            .load(url)
        builder.apply(setupRequestOptions(null,context, url, config))
        if (listener != null) {
            builder.listener(RequestListenerWrapper(listener))
        }

        // Same RGB_565 or ARGB_8888 mapping as in the setup methods.
        if (config.decodeFormat != null) {
            builder.format(
                if (config.decodeFormat == DecodeFormat.PREFER_RGB_565)
                    GlideDecodeFormat.PREFER_RGB_565 else GlideDecodeFormat.PREFER_ARGB_8888
            )
        }

        // A positive width and height preload at that size; otherwise the preload uses the
        // original size.
        if(config.overrideWidth>0&& config.overrideHeight>0) {
            builder.preload(config.overrideWidth, config.overrideHeight)
        }else {
            builder.preload()//原尺寸
        }
    }

    /**
     * Loads a bitmap synchronously and blocks the caller. Returns null for a null context or
     * model, a destroyed host Activity, or any exception. A timeout of 0 or less waits without
     * limit; a timeout of 500 with MILLISECONDS gives up after half a second and returns null.
     */
    fun getBitmap(context: Context?,any: Any?,timeout: Long = 0, unit: TimeUnit = TimeUnit.MILLISECONDS, config: RequestConfig): Bitmap? {
        if(context==null||any==null) return null

        val self=findRootActivity(context)
        if(self!=null&&self is Activity){
            if(checkActivityIsDestroyed(self)){
                return null
            }
        }

        try {
            val future = Glide.with(context)
                .asBitmap()
                .load(any)
                .apply(setupRequestOptions(null,context, any, config))
                .let {requestBuilder->
                    if(config.overrideWidth>0&&config.overrideHeight>0) {
                        requestBuilder.submit(config.overrideWidth, config.overrideHeight)
                    }else{
                        requestBuilder.submit()
                    }
                }
            // A timed get throws when time runs out, and the catch below turns that into null.
            return if (timeout > 0) {
                future.get(timeout, unit)
            } else {
                future.get()
            }
        } catch (e: Exception) {
            // The message is logged only when present; either way the method returns null.
            YWImageLog.logger?.e(e.message ?: return null)
        }
        return null
    }

    /**
     * Preloads through setupBitmapRequest so the listener and progress callbacks fire.
     * updateTarget true makes onResourceReady return true. This early check returns before
     * setupBitmapRequest makes the same check, so listener gets only one onFail.
     */
    fun preloadImage(
        context: Context, any: Any, config: RequestConfig,
        listener: OnImageListener? = null, progressListener: OnProgressListener? = null
    ) {
        val self=findRootActivity(context)
        if(self!=null&&self is Activity){
            if(checkActivityIsDestroyed(self)){
                listener?.onFail("image load error : activity destroyed")
                return
            }
        }

        val request = setupBitmapRequest(context, any, config, listener, progressListener, true)
        if (request != null) {
            // Options go straight onto the returned builder without a clone, since the builder is
            // used once.
            request.apply(setupRequestOptions(null,context, any, config))
            if(config.overrideWidth>0&&config.overrideHeight>0) {
                request.preload(config.overrideWidth, config.overrideHeight)
            }else{
                request.preload()//原尺寸
            }
        }
    }

    /**
     * isDestroyed exists only from API 17; below that level an Activity is always treated as
     * alive.
     */
    private fun checkActivityIsDestroyed(activity:Activity):Boolean {
          return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed
    }

    /**
     * Unwraps ContextWrapper layers until it reaches an Application or Activity. Both are
     * ContextWrappers themselves, which is why the empty first branch is needed to stop there. A
     * context that is not a wrapper, or null, is returned as it is.
     */
    private fun findRootActivity(context: Context?):Context? {
        if(context is Application || context is Activity || context is FragmentActivity){
        }else if(context is ContextWrapper){
            return findRootActivity(context.baseContext)
        }
        return context
    }
}
