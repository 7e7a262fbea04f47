/*
 * Extension helpers for image loading: a guard that runs a block only when two values are
 * non-null, a dp-to-pixel shortcut, case-insensitive suffix checks on string sources, a Glide
 * request typed to PictureDrawable, and ImageView shortcuts that forward every argument to
 * YWImageLoader. None of them hold state. Only loadImage passes the receiver ImageView as the
 * target; the other loaders pass their nullable `view` argument.
 */
package com.ixlefen.component.imageloader.util

import android.content.Context
import android.graphics.drawable.PictureDrawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.aldatra.xinling.base.imageloader.imageloader.dispatch.OnProgressListener
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.OnImageListener

/**
 * If either value is null the block is skipped silently; otherwise it gets both as non-null types.
 */
inline fun <T1: Any, T2: Any> ifNotNull(value1: T1?, value2: T2?, bothNotNull: (T1, T2)->Unit) {
    if (value1 != null && value2 != null) {
        bothNotNull(value1, value2)
    }
}

fun Int.dip2px(context: Context): Int{
    return Util.dip2px(context,this)
}

/**
 * Only a String receiver is checked, ignoring case, so "a.GIF" gives true while a Uri or File
 * gives false whatever its path.
 */
fun Any.isGif():Boolean{
    return if (this is String){
        this.endsWith(".gif",true)
    }else{
        false
    }
}

fun Any.isSVG():Boolean{
    return if (this is String){
        this.endsWith(".svg",true)
    }else{
        false
    }
}

fun Any.isWebP():Boolean{
    return if (this is String){
        this.endsWith(".webp",true)
    }else{
        false
    }
}

fun RequestManager.asSVG(): RequestBuilder<PictureDrawable> {
    // `as` is escaped with backticks because it is a Kotlin keyword; the request yields
    // PictureDrawable.
    return this.`as`(PictureDrawable::class.java)
}

@JvmOverloads
fun ImageView.loadImage(any: Any,
                placeHolderResId: Int = 0,
                errorResId: Int = 0,
                overrideWidth: Int = 0,
                overrideHeight: Int = 0,
                listener: OnImageListener? = null,
                progressListener: OnProgressListener? = null) {
    YWImageLoader.loadImage(
        this, any, placeHolderResId, errorResId,
        overrideWidth, overrideHeight, listener, progressListener
    )
}

/**
 * roles: 加载GIF
 */
@JvmOverloads
fun ImageView.loadGif(view: View?,
              any: Any,
              loopCount: Int = -1,
              placeHolderResId: Int = 0,
              errorResId: Int = 0,
              listener: OnImageListener? = null) {
    // The target is `view`, not the receiver, and the default loopCount of -1 is passed through as
    // is.
    YWImageLoader.loadGif(
        view, any, loopCount, placeHolderResId, errorResId, listener
    )
}
/**
 * roles: 加载WebP
 */
@JvmOverloads
fun ImageView.loadWebp(view: View?,
               any: Any,
               loopCount: Int = -1,
               placeHolderResId: Int = 0,
               errorResId: Int = 0,
               listener: OnImageListener? = null
) {
    YWImageLoader.loadWebp(
        view, any, loopCount, placeHolderResId, errorResId, listener
    )
}

/**
 * roles: 高斯模糊加载 blurRadius 模糊范围
 */
@JvmOverloads
fun ImageView.loadBlur(view: View?,
               any: Any,
               blurRadius: Int = 25,
               placeHolderResId: Int = 0,
               errorResId: Int = 0,
               listener: OnImageListener? = null,
               progressListener: OnProgressListener? = null) {
    // The blur radius defaults to 25 when omitted.
    YWImageLoader.loadBlur(
        view, any, blurRadius, placeHolderResId, errorResId,
        listener, progressListener
    )
}

/**
 * roles: 圆形裁剪加载，可设置边框颜色 borderColor 与边框宽度 borderWidth
 */
@JvmOverloads
fun ImageView.loadCropCircle(view: View?,
               any: Any,
               placeHolderResId: Int = 0,
               errorResId: Int = 0,
               borderColor: Int = 0,
               borderWidth: Int = 0,
               listener: OnImageListener? = null,
               progressListener: OnProgressListener? = null) {
    // The call is named loadCircleCrop and keeps the same argument order as this function.
    YWImageLoader.loadCircleCrop(
        view, any, placeHolderResId, errorResId, borderColor,
        borderWidth, listener, progressListener
    )
}
