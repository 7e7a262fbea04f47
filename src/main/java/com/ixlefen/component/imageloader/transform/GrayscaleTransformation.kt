package com.ixlefen.component.imageloader.transform

/**
 * 灰度。
 */
internal class GrayscaleTransformation : jp.wasabeef.glide.transformations.GrayscaleTransformation()
