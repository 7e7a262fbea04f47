package com.ixlefen.component.imageloader.transform

/**
 * 颜色遮罩：在图片不透明处盖上 color。
 */
internal class MaskColorTransformation(color: Int) : jp.wasabeef.glide.transformations.ColorFilterTransformation(color)
