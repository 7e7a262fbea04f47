/*
 * Forwards every call to one shared YWInternalImageLoader through the ImageLoader interface and
 * adds no logic of its own. @JvmStatic lets Java call the methods on the class itself.
 * @JvmOverloads gives Java overloads that drop trailing defaulted arguments, so a Java caller can
 * pass just a view and a source.
 */
package com.ixlefen.component.imageloader

import android.view.View
import com.aldatra.xinling.base.imageloader.imageloader.RequestOptionsConfig
import com.aldatra.xinling.base.imageloader.imageloader.dispatch.OnProgressListener
import com.ixlefen.component.imageloader.internal.ImageLoader
import com.ixlefen.component.imageloader.internal.YWInternalImageLoader
import com.ixlefen.component.imageloader.strategy.OnImageListener

/**
 * 图片加载入口（Glide）。
 */
object YWImageLoader {

    /**
     * Built once, on first use of the object; every entry point shares this instance.
     */
    private val loader: ImageLoader = YWInternalImageLoader()

    @JvmStatic
    @JvmOverloads
    fun loadImage(view: View?, any: Any?, placeHolderResId: Int = 0, errorResId: Int = 0,
                  overrideWidth: Int = 0, overrideHeight: Int = 0,
                  listener: OnImageListener? = null, progressListener: OnProgressListener? = null) {
        loader.loadImage(view, any, placeHolderResId, errorResId, overrideWidth, overrideHeight, listener, progressListener)
    }

    /** 按给定配置加载，config 为 null 时用默认配置 */
    @JvmStatic
    @JvmOverloads
    fun loadImage(view: View?, any: Any?, config: RequestOptionsConfig.RequestConfig?,
                  listener: OnImageListener? = null, progressListener: OnProgressListener? = null) {
        loader.loadImage(view, any, config, listener, progressListener)
    }

    @JvmStatic
    fun loadGif(view: View?, any: Any?, loopCount: Int, placeHolderResId: Int, errorResId: Int, listener: OnImageListener?) {
        loader.loadGif(view, any, loopCount, placeHolderResId, errorResId, listener)
    }

    @JvmStatic
    fun loadWebp(view: View?, any: Any?, loopCount: Int, placeHolderResId: Int, errorResId: Int, listener: OnImageListener?) {
        loader.loadWebp(view, any, loopCount, placeHolderResId, errorResId, listener)
    }

    @JvmStatic
    fun loadBlur(view: View?, any: Any?, blurRadius: Int, placeHolderResId: Int, errorResId: Int,
                 listener: OnImageListener?, progressListener: OnProgressListener?) {
        loader.loadBlur(view, any, blurRadius, placeHolderResId, errorResId, listener, progressListener)
    }

    /** 圆形裁剪，可带边框 */
    @JvmStatic
    @JvmOverloads
    fun loadCircleCrop(view: View?, any: Any?, placeHolderResId: Int = 0, errorResId: Int = 0,
                       borderColor: Int = 0, borderWidth: Int = 0,
                       listener: OnImageListener? = null, progressListener: OnProgressListener? = null) {
        // The public parameter order (placeholder, error, then border color and width) differs
        // from the interface's, which takes the border first. The arguments are reordered in this
        // call, so both lists must be kept in step when either changes.
        loader.loadCircleCrop(view, any, borderColor, borderWidth, placeHolderResId, errorResId, listener, progressListener)
    }
}
