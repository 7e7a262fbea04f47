package com.ixlefen.component.imageloader

/**
 * 图片解码格式：PREFER_RGB_565 省内存（无透明），其余按 ARGB_8888 解码。
 */
enum class DecodeFormat {
    /**
     * ARGB_8888 takes 4 bytes per pixel and RGB_565 takes 2, so a 1000×1000 image needs about 4 MB
     * versus 2 MB.
     */
    PREFER_ARGB_8888,
    PREFER_RGB_565
}
