/*
 * Decides whether a qimei falls in today's sample, with the sampled bucket rotating each day.
 */
package com.ixlefen.component.imageloader.monitor

import android.text.TextUtils

class SimpleRate {
    /**
     * 判断采样率
     * sampleRate 采样百分比（1-100）
     * qimei 用于按天分桶的标识，为空时不命中
     */
    fun isSampleHit(sampleRate: Int, qimei: String): Boolean {
        if (TextUtils.isEmpty(qimei) || sampleRate <= 0 || sampleRate > 100) {
            return false
        }
        val hashcode = Math.abs(qimei.hashCode())
        // Integer division: sampleRate 20 gives rate 5, so an id is hit when its hash mod 5 equals
        // the days since epoch mod 5, which is one UTC day in five; sampleRate 30 gives rate 3.
        val rate = 100 / sampleRate
        return hashcode % rate == ((System.currentTimeMillis() / 1000 / 24 / 60 / 60 % rate).toInt())
    }

    companion object {
        val SAMPLE_LEVEL_PERCENT_100 = 100
        val SAMPLE_LEVEL_PERCENT_50 = 50
        val SAMPLE_LEVEL_PERCENT_20 = 20
        val SAMPLE_LEVEL_PERCENT_10 = 10
        val SAMPLE_LEVEL_PERCENT_5 = 5
        val SAMPLE_LEVEL_PERCENT_1 = 1
    }
}
