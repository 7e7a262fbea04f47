/*
 * Defines string keys for image-load monitoring events; keys ending in an underscore are prefixes
 * meant to take a picture format suffix, such as the one returned by PictureFormat.getType.
 */
package com.ixlefen.component.imageloader.monitor

class EventName {
    companion object {

        /**
         * 上报图片加载失败率
         */
        const val REPORT_PIC_REQUEST_FAIL_P = "pic_request_fail_p_"

        /**
         * These three labels are the failure categories: deepSearchGlideException assigns decode
         * or network from GlideException messages, and getExceptionType falls back to other.
         */
        const val REQ_FAIL_DECODE = "解码"

        const val REQ_FAIL_NET = "网络"

        const val REQ_FAIL_OTHER = "其他"

        /**
         * 上报重复请求
         */
        const val REPORT_RE_REQ = "report_re_req"

        /**
         * 上报图片请求成功 且图片命中本地缓存 总次数 pic_req_local_succ_count_jpg
         */
        const val PIC_REQ_LOCAL_SUCC_TOTAL_COUNT = "pic_req_local_succ_count_"

        /**
         * 上报图片请求成功 且图片命中本地缓存 总耗时
         */
        const val PIC_REQ_LOCAL_SUCC_TOTAL_TIME = "pic_req_local_succ_time_"

        /**
         * 上报图片请求成功 且是走网络返回 总次数 pic_req_net_succ_count_jpg
         */
        const val PIC_REQ_NET_SUCC_TOTAL_COUNT = "pic_req_net_succ_count_"

        /**
         * 上报图片请求成功 且是走网络返回 总耗时
         */
        const val PIC_REQ_NET_SUCC_TOTAL_TIME = "pic_req_net_succ_time_"

        /**
         * 上报一个没有命中本地缓存的请求 请求的总耗时
         */
        const val PIC_NET_COST = "pic_net_cost"
    }
}
