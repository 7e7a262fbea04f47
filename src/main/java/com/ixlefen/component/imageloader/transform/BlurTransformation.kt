package com.ixlefen.component.imageloader.transform

import android.content.Context

/**
 * 高斯模糊，radius 为模糊半径。
 */
internal class BlurTransformation(context: Context, radius: Float) :
    jp.wasabeef.glide.transformations.BlurTransformation(radius.toInt())
