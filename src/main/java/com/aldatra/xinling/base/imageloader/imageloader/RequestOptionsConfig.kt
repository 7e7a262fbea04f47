/*
 * Holds one process-wide default image request configuration and logs which settings differ
 * whenever that default is replaced. RequestConfig is a data class of Glide-oriented options such
 * as caching, placeholders, transformations, corners and masks. To derive a variant, call
 * newBuilder() on an existing config, chain the setters, and call build() to get a new
 * RequestConfig. Assigning that result to requestConfig swaps the shared default. If a logger is
 * present, the setter then compares the old and new instances field by field through reflection
 * and logs the changed fields.
 */
package com.aldatra.xinling.base.imageloader.imageloader

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Transformation
import com.ixlefen.component.imageloader.DecodeFormat

/**
 * Singleton holder, so every caller reads and replaces the same default through the requestConfig
 * property.
 */
object RequestOptionsConfig {

    /**
     * JvmStatic lets Java call the getter and setter as static methods, and Volatile makes a newly
     * assigned reference visible to other threads. Only assignment goes through the setter below.
     * Because every RequestConfig property is a var, changing a field on the current instance in
     * place alters the default for all readers without any log entry.
     */
    @JvmStatic
    @Volatile
    var requestConfig = RequestConfig()
        set(newConfig) {
            // The previous instance must be captured before the backing field is overwritten,
            // otherwise the diff would compare the new config with itself.
            val old = field
            field = newConfig
            // Logging runs after the swap, so readers already see the new default by the time the
            // change is reported.
            logRequestConfigChange(old, newConfig)
        }

    /**
     * Builds a list of "name=newValue" entries, one for each RequestConfig backing field whose
     * value differs between the two instances, and writes it as a single debug line. If no logger
     * is set, nothing is logged.
     */
    private fun logRequestConfigChange(old: RequestConfig, config: RequestConfig) {
        // The whole reflective diff sits inside this let, so the field scan is skipped entirely
        // when the logger is null.
        YWImageLog.logger?.let { logger ->
            val changeList = ArrayList<String>()
            // declaredFields returns the private backing fields of the data class, one for each
            // constructor property. Java reflection does not promise any order, so the order of
            // entries in the log line may differ from the declaration order.
            for (declaredField in RequestConfig::class.java.declaredFields) {
                // Kotlin compiles these backing fields as private, so access has to be enabled
                // before get() can read them. Without it, reflection rejects the read.
                declaredField.isAccessible = true
                val oldValue = declaredField.get(old)
                val newValue = declaredField.get(config)
                // The != operator calls equals and handles nulls on both sides, so object-valued
                // fields such as drawables, transformations or keys count as unchanged only when
                // their own equals says they match.
                if (oldValue != newValue) {
                    // Only the new value is recorded. For example, turning blur on and lowering
                    // blurRadius from 25 to 10 adds "blur=true" and "blurRadius=10.0".
                    changeList.add("${declaredField.name}=$newValue")
                }
            }
            // A single debug line is always written when a logger exists. Assigning an equal
            // config produces "Config(no changes)" instead of an empty list.
            logger.d(
                "Updated Default RequestOptionsConfig: Config(${
                    if (changeList.isNotEmpty()) changeList.joinToString(
                        ", "
                    ) else "no changes"
                })"
            )
        }
    }

    /**
     * The generated equals, hashCode, toString and copy all cover all 39 constructor properties,
     * and the reflective diff above compares the same set. A property added here must also be
     * added to Builder and to build(), or a built config will silently fall back to the default
     * for it.
     */
    data class RequestConfig(
        /**
         * Glide 是否允许使用硬件位图，默认为true
         */
        var allowHardware: Boolean = true,
        /**
         * Glide 跳过内存缓存，默认false
         */
        var skipMemoryCache: Boolean = false,
        /**
         * Glide 磁盘缓存策略，默认AUTOMATIC
         */
        var diskCacheStrategy: DiskCache = DiskCache.AUTOMATIC,
        /**
         * Glide 优先级
         */
        var priority: LoadPriority = LoadPriority.HIGH,
        /**
         * 配置Gif的循环次数， 默认是 -1
         */
        var loopCount: Int = -1,
        /**
         * Glide只使用缓存，不从网络进行拉取
         */
        var onlyCache: Boolean = false,
        /**
         *  图片的转换大小，宽
         */
        var overrideWidth: Int = 0,
        /**
         * 图片的转换大小，高
         */
        var overrideHeight: Int = 0,
        /**
         * 占位图
         */
        var placeHolderResId: Int = 0,
        /**
         * 占位图 Drawable类型
         */
        var placeHolderDrawable: Drawable? = null,
        /**
         * 加载错误的占位图
         */
        var errorResId: Int = 0,
        /**
         * 加载错误的占位图 Drawable类型
         */
        var errorDrawable: Drawable? = null,
        /**
         * 缩略图URL
         */
        var thumbnailUrl: String = "",
        /**
         * 取消动画
         */
        var dontAnim: Boolean = false,

        /**
         * 加载成功后以哪种类型资源获取，默认为Drawable
         */
        var loadType: LoadType = LoadType.DRAWABLE,
        /**
         * 以下是 Glide 配置
         */
        /**
         * Glide 模糊处理
         */
        var blur: Boolean = false,
        /**
         * Glide 模糊半径，默认为25f
         */
        var blurRadius: Float = 25f,
        /**
         * Glide 是否灰度处理
         */
        var grayScale: Boolean = false,
        /**
         * Glide 是否圆形裁剪
         */
        var circleCrop: Boolean = false,
        /**
         * Glide 使用圆角，默认为false
         */
        var roundedCorners: Boolean = false,
        /**
         * Glide 圆角的大小
         */
        var roundRadius: Int = 0,
        var topLeftRadius: Int = 0,
        var topRightRadius: Int = 0,
        var bottomLeftRadius: Int = 0,
        var bottomRightRadius: Int = 0,

        /**
         * 内衬的颜色
         */
        var paddingColor: Int = 0,
        /**
         * 需要内衬的宽度
         */
        var paddingWidth: Int = 0,
        /**
         * 描边的宽度
         */
        var borderWidth: Int = 0,
        /**
         * 描边的颜色值
         */
        var borderColor: Int = Color.BLACK,
        /**
         * Glide 使用遮罩
         */
        var coverMask: Boolean = false,
        /**
         * Glide 遮罩颜色
         */
        var maskColor: Int = 0,
        /**
         * Glide 遮罩 Drawable
         */
        var maskDrawable: Drawable? = null,
        /**
         * Glide 遮罩方式
         */
        var maskPorterDuffMode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN,
        /**
         * Glide 图片解码Format
         */
        var decodeFormat: DecodeFormat? = null,
        /**
         * Glide 单个图片变换
         */
        var transform: Transformation<Bitmap>? = null,
        /**
         * Glide 多个图片变换
         */
        var multiTransformation: List<Transformation<Bitmap>>? = null,
        /**
         * Glide 图片显示控件的ScaleType
         */
        var scaleType: ScaleType = ScaleType.RESOURCE,

        /**
         * Glide 缓存签名
         */
        var signature: Key? = null,

        /**
         * Glide 根据手机屏幕的分辨率进行调整，默认是false
         */
        var screenDensity: Boolean = false
    ) {
        // Starts a builder seeded with every value of this instance, so settings that are never
        // touched on the builder carry over unchanged into build().
        fun newBuilder(): Builder {
            return Builder(this)
        }

        // Takes a snapshot of the given config's values at construction time. Later changes to
        // that source instance are not seen by the builder, and setters change only the builder,
        // never the source.
        class Builder(requestConfig: RequestConfig) {

            private var loadType = requestConfig.loadType

            private var allowHardware = requestConfig.allowHardware

            private var skipMemoryCache = requestConfig.skipMemoryCache

            private var diskCacheStrategy = requestConfig.diskCacheStrategy

            private var priority = requestConfig.priority

            private var loopCount = requestConfig.loopCount

            private var overrideWidth = requestConfig.overrideWidth

            private var overrideHeight = requestConfig.overrideHeight

            private var placeHolderResId = requestConfig.placeHolderResId

            private var placeHolderDrawable = requestConfig.placeHolderDrawable

            private var errorResId = requestConfig.errorResId

            private var errorDrawable = requestConfig.errorDrawable

            private var dontAnim = requestConfig.dontAnim

            private var blur = requestConfig.blur

            private var blurRadius = requestConfig.blurRadius

            private var grayScale = requestConfig.grayScale

            /**
             * Stored under a different name from the data-class property. build() maps it back to
             * borderWidth, and the setter for it is borderSize().
             */
            private var borderSize = requestConfig.borderWidth

            private var borderColor = requestConfig.borderColor

            private var roundedCorners = requestConfig.roundedCorners

            private var roundRadius = requestConfig.roundRadius

            private var thumbnailUrl = requestConfig.thumbnailUrl

            private var topLeftRadius = requestConfig.topLeftRadius

            private var topRightRadius = requestConfig.topRightRadius

            private var bottomLeftRadius = requestConfig.bottomLeftRadius

            private var bottomRightRadius = requestConfig.bottomRightRadius

            private var paddingColor = requestConfig.paddingColor

            private var paddingWidth = requestConfig.paddingWidth

            private var coverMask = requestConfig.coverMask

            private var maskDrawable = requestConfig.maskDrawable

            private var maskColor = requestConfig.maskColor

            private var maskPorterDuffMode = requestConfig.maskPorterDuffMode

            private var onlyCache = requestConfig.onlyCache

            private var decodeFormat = requestConfig.decodeFormat

            private var circleCrop = requestConfig.circleCrop

            private var transform = requestConfig.transform

            private var multiTransformation = requestConfig.multiTransformation

            private var scaleType = requestConfig.scaleType

            /**
             * signature, decodeFormat, transform, multiTransformation and the Drawable fields may
             * start out null when copied from the source. Their setters accept only non-null
             * values, though, so a builder cannot turn a set value back to null.
             */
            private var signature = requestConfig.signature

            private var screenDensity = requestConfig.screenDensity

            fun screenDensity(screenDensity: Boolean): Builder {
                this.screenDensity = screenDensity
                return this
            }

            /**
             * Accepts only a non-null Key. A config whose signature is null can only come from a
             * source config that already held null.
             */
            fun signature(signature: Key): Builder {
                this.signature = signature
                return this
            }

            fun scaleType(scaleType: ScaleType): Builder {
                this.scaleType = scaleType
                return this
            }


            fun loadType(loadType: LoadType): Builder {
                this.loadType = loadType
                return this
            }

            fun decodeFormat(decodeFormat: DecodeFormat): Builder {
                this.decodeFormat = decodeFormat
                return this
            }

            fun transform(transform: Transformation<Bitmap>): Builder {
                this.transform = transform
                return this
            }

            /**
             * The list reference is stored as given, so the built config and the caller share the
             * same list object.
             */
            fun multiTransformation(multiTransformation: List<Transformation<Bitmap>>): Builder {
                this.multiTransformation = multiTransformation
                return this
            }

            fun allowHardware(allowHardware: Boolean): Builder {
                this.allowHardware = allowHardware
                return this
            }

            fun skipMemoryCache(skipMemoryCache: Boolean): Builder {
                this.skipMemoryCache = skipMemoryCache
                return this
            }

            fun diskCacheStrategy(diskCacheStrategy: DiskCache): Builder {
                this.diskCacheStrategy = diskCacheStrategy
                return this
            }

            fun priority(priority: LoadPriority): Builder {
                this.priority = priority
                return this
            }

            fun onlyCache(onlyCache: Boolean): Builder {
                this.onlyCache = onlyCache
                return this
            }

            /**
             * The value is passed through without any range check. Whatever the caller supplies,
             * including the default of -1, reaches the built config unchanged.
             */
            fun loopCount(loopCount: Int): Builder {
                this.loopCount = loopCount
                return this
            }

            /**
             * No validation happens here. Width and height are stored independently, so setting
             * only one leaves the other at its copied value.
             */
            fun overrideWidth(overrideWidth: Int): Builder {
                this.overrideWidth = overrideWidth
                return this
            }

            fun overrideHeight(overrideHeight: Int): Builder {
                this.overrideHeight = overrideHeight
                return this
            }

            fun placeHolderResId(placeHolderResId: Int): Builder {
                this.placeHolderResId = placeHolderResId
                return this
            }

            /**
             * Stored alongside placeHolderResId. Both can be set at the same time, and the builder
             * does not choose between them.
             */
            fun placeHolderDrawable(placeHolderDrawable: Drawable): Builder {
                this.placeHolderDrawable = placeHolderDrawable
                return this
            }

            fun errorResId(errorResId: Int): Builder {
                this.errorResId = errorResId
                return this
            }

            fun errorDrawable(errorDrawable: Drawable): Builder {
                this.errorDrawable = errorDrawable
                return this
            }

            fun dontAnim(dontAnim: Boolean): Builder {
                this.dontAnim = dontAnim
                return this
            }

            fun blur(blur: Boolean): Builder {
                this.blur = blur
                return this
            }

            fun blurRadius(blurRadius: Float): Builder {
                this.blurRadius = blurRadius
                return this
            }

            fun circleCrop(circleCrop: Boolean): Builder {
                this.circleCrop = circleCrop
                return this
            }

            fun grayScale(grayScale: Boolean): Builder {
                this.grayScale = grayScale
                return this
            }

            /**
             * Sets the value that build() writes into borderWidth.
             */
            fun borderSize(borderSize: Int): Builder {
                this.borderSize = borderSize
                return this
            }

            fun borderColor(borderColor: Int): Builder {
                this.borderColor = borderColor
                return this
            }

            fun roundedCorners(roundedCorners: Boolean): Builder {
                this.roundedCorners = roundedCorners
                return this
            }

            /**
             * roundRadius and the four per-corner radii are stored independently, and
             * roundedCorners is a separate flag. The builder applies no rule tying them together.
             */
            fun roundRadius(roundRadius: Int): Builder {
                this.roundRadius = roundRadius
                return this
            }

            fun thumbnailUrl(thumbnailUrl: String): Builder {
                this.thumbnailUrl = thumbnailUrl
                return this
            }

            fun topLeftRadius(topLeftRadius: Int): Builder {
                this.topLeftRadius = topLeftRadius
                return this
            }

            fun topRightRadius(topRightRadius: Int): Builder {
                this.topRightRadius = topRightRadius
                return this
            }

            fun bottomLeftRadius(bottomLeftRadius: Int): Builder {
                this.bottomLeftRadius = bottomLeftRadius
                return this
            }

            fun bottomRightRadius(bottomRightRadius: Int): Builder {
                this.bottomRightRadius = bottomRightRadius
                return this
            }

            fun paddingColor(paddingColor: Int): Builder {
                this.paddingColor = paddingColor
                return this
            }

            fun paddingWidth(paddingWidth: Int): Builder {
                this.paddingWidth = paddingWidth
                return this
            }

            fun coverMask(coverMask: Boolean): Builder {
                this.coverMask = coverMask
                return this
            }

            fun maskDrawable(maskDrawable: Drawable): Builder {
                this.maskDrawable = maskDrawable
                return this
            }

            fun maskColor(maskColor: Int): Builder {
                this.maskColor = maskColor
                return this
            }

            fun maskPorterDuffMode(maskPorterDuffMode: PorterDuff.Mode): Builder {
                this.maskPorterDuffMode = maskPorterDuffMode
                return this
            }

            /**
             * Every RequestConfig property is passed to copy explicitly, so the result carries
             * only this builder's values and nothing from the instance copy is called on. A fresh
             * instance is returned, and assigning it to RequestOptionsConfig.requestConfig is what
             * makes it the shared default.
             */
            fun build(): RequestConfig {
                // The named argument borderWidth receives the builder's borderSize field. The
                // argument names map one to one onto the constructor properties.
                return requestConfig.copy(
                    allowHardware = this.allowHardware,
                    skipMemoryCache = this.skipMemoryCache,
                    diskCacheStrategy = this.diskCacheStrategy,
                    priority = this.priority,
                    loopCount = this.loopCount,
                    onlyCache = this.onlyCache,
                    overrideWidth = this.overrideWidth,
                    overrideHeight = this.overrideHeight,
                    placeHolderResId = this.placeHolderResId,
                    placeHolderDrawable = this.placeHolderDrawable,
                    errorResId = this.errorResId,
                    errorDrawable = this.errorDrawable,
                    thumbnailUrl = this.thumbnailUrl,
                    dontAnim = this.dontAnim,
                    loadType = this.loadType,
                    blur = this.blur,
                    blurRadius = this.blurRadius,
                    grayScale = this.grayScale,
                    circleCrop = this.circleCrop,
                    roundedCorners = this.roundedCorners,
                    roundRadius = this.roundRadius,
                    topLeftRadius = this.topLeftRadius,
                    topRightRadius = this.topRightRadius,
                    bottomLeftRadius = this.bottomLeftRadius,
                    bottomRightRadius = this.bottomRightRadius,
                    paddingColor = this.paddingColor,
                    paddingWidth = this.paddingWidth,
                    borderWidth = this.borderSize,
                    borderColor = this.borderColor,
                    coverMask = this.coverMask,
                    maskColor = this.maskColor,
                    maskDrawable = this.maskDrawable,
                    maskPorterDuffMode = this.maskPorterDuffMode,
                    decodeFormat = this.decodeFormat,
                    transform = this.transform,
                    multiTransformation = this.multiTransformation,
                    scaleType = this.scaleType,
                    signature = this.signature,
                    screenDensity = this.screenDensity
                )
            }
        }

        /**
         * 加载成功后以哪种类型资源获取，默认为Drawable
         */
        enum class LoadType(val type: Int) {
            /**
             * Each constant carries an integer code in the type property, numbered from 1 in
             * declaration order.
             */
            DRAWABLE(1),
            GIF(2),
            WEP(3),
            SVG(4)
        }

        // Integer codes from 1 to 5 follow the declaration order. The data-class default is
        // AUTOMATIC, which carries code 2.
        enum class DiskCache(val strategy: Int) {
            NONE(1),
            AUTOMATIC(2),
            RESOURCE(3),
            DATA(4),
            ALL(5)
        }

        // Codes rise from LOW at 1 to IMMEDIATE at 4, so comparing codes follows the declaration
        // order. The data-class default is HIGH, which carries code 3.
        enum class LoadPriority(val priority: Int) {
            LOW(1),
            NORMAL(2),
            HIGH(3),
            IMMEDIATE(4)
        }

        // The default RESOURCE carries code 1. The other values are numbered 2 to 4 in declaration
        // order.
        enum class ScaleType(val scaleType: Int) {
            RESOURCE(1),
            CENTER_CROP(2),
            FIT_CENTER(3),
            CENTER_INSIDE(4)
        }
    }
}
