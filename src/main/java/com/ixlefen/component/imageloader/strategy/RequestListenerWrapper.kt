/*
 * Wraps an optional Glide RequestListener. Each callback first forwards to the inner listener and
 * keeps its result, which is false when the inner listener is absent. Only when
 * YWImageComponent.config.analysisImgLoad is set does it then examine an http model. A shared
 * AtomicInteger lets only the first of onLoadFailed and onResourceReady on a wrapper do this.
 * Failures get a picture format and a cause category found by walking nested GlideException
 * causes, and successes are split by DataSource into a local cache hit or a network load.
 */
package com.ixlefen.component.imageloader.strategy

import android.os.SystemClock
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.aldatra.xinling.base.imageloader.imageloader.YWImageLog
import com.ixlefen.component.imageloader.YWImageComponent
import com.ixlefen.component.imageloader.monitor.EventName
import com.ixlefen.component.imageloader.monitor.PictureFormat
import java.util.concurrent.atomic.AtomicInteger

/**
 * @Description 图片请求回调包装类。
 */
class RequestListenerWrapper<R>(
    private val requestListener: RequestListener<R>?
)  : RequestListener<R>{

    /**
     * Set once at construction from elapsedRealtime, a monotonic clock, so it marks when this
     * wrapper was built rather than when a callback fired.
     */
    private val startTime: Long
    /**
     * Shared by both callbacks; getAndIncrement returning 0 marks the first one, so a later
     * success after a failure, or the reverse, is not examined again.
     */
    private val callbackCount : AtomicInteger

    init {
        startTime = SystemClock.elapsedRealtime()
        callbackCount = AtomicInteger(0)
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<R>?,
        isFirstResource: Boolean
    ): Boolean {

        // Every return path hands back this value unchanged, so the monitoring never alters what
        // Glide receives from the inner listener.
        val res = requestListener?.onLoadFailed(e, model, target, isFirstResource) ?: false
        if (!YWImageComponent.config.analysisImgLoad) {
            // 没开启图像监控
            return res
        }
        // 不重复回调
        if (callbackCount.getAndIncrement() == 0) {
            // 不重复回调，此处图片加载失败
            var exceptionType: String? = null
            var requestUrl: String? = null
            if (model != null) {
                requestUrl = model.toString()

                // Only models whose string form starts with "http" are counted, and "https" passes
                // this test too; resource ids and file paths are skipped.
                if (!requestUrl.startsWith("http")) {
                    // 此图片地址 类型不为url，不做统计
                } else {
                    // 走网络请求
                    val format = PictureFormat.getType(requestUrl)
                    // This dereferences e as non-null; the category is decode, network or other,
                    // as chosen by getExceptionType.
                    exceptionType = getExceptionType(e!!)

                    // 上报图片失败率
                    val extra = StringBuilder()
                    // extra collects the error message and the model as CRLF-separated text.
                    extra.append("## error:")
                    extra.append(e.localizedMessage + "\r\n")
                    extra.append("model:$model\r\n")
                }
            }
        }
        return res

    }

    override fun onResourceReady(
        resource: R,
        model: Any?,
        target: Target<R>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        val res = requestListener?.onResourceReady(resource, model, target, dataSource, isFirstResource) ?: false
        if (!YWImageComponent.config.analysisImgLoad) {
            // 没开启图像监控
            return res
        }

        // 不重复回调
        if (callbackCount.getAndIncrement() == 0) {
            // 第一次回调 回调成功，区分命中本地缓存和走网络请求
            if (dataSource != null) {
                if (model != null) {
                    val requestUrl = model.toString()
                    if (requestUrl.startsWith("http")) {
                        // 走网络请求
                        when(dataSource){
                            // Disk and memory cache sources count as local hits and REMOTE counts
                            // as a network load; other sources, such as LOCAL, fall to the empty
                            // branch.
                            DataSource.DATA_DISK_CACHE,
                            DataSource.RESOURCE_DISK_CACHE,
                            DataSource.MEMORY_CACHE, -> saveLocalCacheHit(model.toString())
                            DataSource.REMOTE -> saveNetPicLoadSucLog(model.toString())
                            else -> {

                            }
                        }
                    } else {
                        // 此图片地址 类型不为url  本地资源，不做统计

                    }
                } else {
                    // 此图片地址 类型为null

                }
            } else {
                // 数据来源为null，不统计
            }
        }
        return res
    }

    /**
     * Both helpers read the end time on the same clock as startTime.
     */
    private fun saveLocalCacheHit(url: String) {
        // 命中本地缓存
        val endTime = SystemClock.elapsedRealtime()

    }

    private fun saveNetPicLoadSucLog(url: String) {
        // 走网络请求
        val endTime = SystemClock.elapsedRealtime()

    }

    /**
     * 统计加载失败原因：主要是为了分析现在出问题的原因，图片编解码导致的还是网络导致的
     */
    private fun deepSearchGlideException(e: GlideException, stateList: MutableList<String>) {
        // Returns at once once a category is found, so the first matching message in the chain
        // wins and deeper recursion stops there.
        if (stateList.size != 0) {
            return
        }

        // A message starting "Failed DecodePath" maps to decode, while one starting "Fetch failed"
        // or "Fetching data failed" maps to network; any other message adds nothing and the search
        // goes deeper.
        if (e.message?.startsWith("Failed DecodePath") == true) {
            stateList.add(EventName.REQ_FAIL_DECODE)
            YWImageLog.logger?.d("## Failed DecodePath")
        } else if (e.message?.startsWith("Fetch failed") == true) {
            stateList.add(EventName.REQ_FAIL_NET)
            YWImageLog.logger?.d("## Fetch failed")
        } else if (e.message?.startsWith("Fetching data failed") == true) {
            stateList.add(EventName.REQ_FAIL_NET)
            YWImageLog.logger?.d("## Fetching data failed")
        }

        // Only the first cause that is itself a GlideException is followed; causes of any other
        // exception type are not inspected.
        val causes = e.causes
        for (cause in causes) {
            if (cause is GlideException) {
                deepSearchGlideException(cause, stateList)
                break
            }
        }
    }

    private fun getExceptionType(e: GlideException): String {
        val stateList: MutableList<String> = ArrayList()
        deepSearchGlideException(e, stateList)
        // An empty list means no known prefix appeared along the followed chain, giving the other
        // category.
        return if (stateList.size == 0) {
            EventName.REQ_FAIL_OTHER
        } else stateList[0]
    }
}
