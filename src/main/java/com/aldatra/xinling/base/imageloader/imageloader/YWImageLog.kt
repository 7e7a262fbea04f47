/*
 * Holds one optional Logger shared by all callers; output happens only after one is set.
 */
package com.aldatra.xinling.base.imageloader.imageloader

/**
 * 图片加载日志：logger 为 null 时不输出。
 */
object YWImageLog {

    @JvmStatic
    var logger: Logger? = null

    interface Logger {
        fun d(msg: String)
        fun e(msg: String)
    }
}
