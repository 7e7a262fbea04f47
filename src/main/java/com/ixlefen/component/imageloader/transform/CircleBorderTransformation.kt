package com.ixlefen.component.imageloader.transform

/**
 * 圆形裁剪并描边（边宽 borderWidth 像素，颜色 borderColor）。
 */
internal class CircleBorderTransformation(borderWidth: Int, borderColor: Int) :
    jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation(borderWidth, borderColor)
