/*
 * Callback reporting download progress as a completion flag, a percentage and byte counts.
 */
package com.aldatra.xinling.base.imageloader.imageloader.dispatch

/**
 * 图片下载进度。
 */
interface OnProgressListener {
    fun onProgress(isComplete: Boolean, percentage: Int, bytesRead: Long, totalBytes: Long)
}
