/*
 * Extracts an image format from an http URL by trying the text after the last dot, then the text
 * after the last slash, against a shared list of known extensions; null, non-http or unmatched
 * input and any exception all give "error".
 */
package com.ixlefen.component.imageloader.monitor

import java.util.Locale

class PictureFormat {
    companion object {
        /**
         * Public and mutable; isPicture does an exact match, so entries must be lowercase like the
         * extracted type.
         */
        var picFormat: MutableList<String> = ArrayList()
        fun isPicture(type: String): Boolean {
            return picFormat.contains(type)
        }

        // 取 http 开头地址中最后一个 "." 或 "/" 之后的字符串作为图片类型
        fun getType(url: String?): String {
            var url = url
            try {
                if (url == null) {
                    url = ""
                }
                if (url.startsWith("http")) {
                    if (url.contains(".")) {
                        val type = url.substring(url.lastIndexOf("."), url.length)
                            .lowercase(Locale.getDefault())
                            .replace(".", "")
                        if (isPicture(type)) {
                            return type
                        }
                    }
                    if (url.contains("/")) {
                        val type = url.substring(url.lastIndexOf("/"), url.length)
                            .lowercase(Locale.getDefault())
                            .replace("/", "")
                        if (isPicture(type)) {
                            return type
                        }
                    }
                }
            } catch (ignored: Exception) {
                return "error"
            }
            return "error"
        }

        init {
            picFormat.add("png")
            picFormat.add("jpeg")
            picFormat.add("webp")
            picFormat.add("heif")
            picFormat.add("gif")
            picFormat.add("bmp")
            picFormat.add("jpg")
        }
    }
}
