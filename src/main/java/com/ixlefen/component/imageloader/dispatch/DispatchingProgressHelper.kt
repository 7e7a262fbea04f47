/*
 * Keeps one progress listener per image address in a concurrent map, so registering and removing
 * work from any thread; a second expect for the same address replaces the first.
 */
package com.ixlefen.component.imageloader.dispatch

import com.aldatra.xinling.base.imageloader.imageloader.dispatch.OnProgressListener
import java.util.concurrent.ConcurrentHashMap

/**
 * 按图片地址登记加载进度的监听：请求开始时 expect，结束时 forget。
 */
object DispatchingProgressHelper {

    private val listeners = ConcurrentHashMap<String, OnProgressListener>()

    @JvmStatic
    fun expect(url: String, listener: OnProgressListener) {
        listeners[url] = listener
    }

    @JvmStatic
    fun forget(url: String) {
        listeners.remove(url)
    }
}
