/*
 * Holds fixed monitoring settings; EXPIRED_TIME works out to 604,800,000 ms, which is seven days
 * and still fits in an Int.
 */
package com.ixlefen.component.imageloader.monitor

class Constant {
    companion object {
        const val PROJECT_NAME = "ywImgLoader"

        const val VERSION = "1.2.23"

        const val FORCE_UPLOAD_STATISTICS = false

        // 一个离线包文件，最大条数，单位是：条
        const val MAX_FILE_LOG = 2000

        // 指标的过期时间，单位毫秒
        const val EXPIRED_TIME = 1000 * 60 * 60 * 24 * 7
    }
}
