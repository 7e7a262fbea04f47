/*
 * Formats epoch milliseconds as text, reusing SimpleDateFormat objects kept per thread and per
 * pattern so that one instance is never shared across threads.
 */
package com.bokecc.questionnaire.ui.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 时间工具
 */
public class TimeUtils {

    /**
     * 提供（相对）线程安全的SimpleDateFormat对象。
     */
    private final static ThreadLocal<Map<String, SimpleDateFormat>> SDF_THREAD_LOCAL
            = new ThreadLocal<Map<String, SimpleDateFormat>>() {
        @Override
        public Map<String, SimpleDateFormat> initialValue() {
            return new HashMap<>();
        }
    };

    /**
     * @return 返回安全的 SimpleDateFormat.
     */
    public static SimpleDateFormat getSafeDateFormat(final String pattern) {
        // Each thread gets its own map from pattern to format; the first call for a pattern on a
        // thread creates and caches the format, and later calls reuse it.
        Map<String, SimpleDateFormat> sdfMap = SDF_THREAD_LOCAL.get();
        SimpleDateFormat simpleDateFormat = sdfMap.get(pattern);
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat(pattern);
            sdfMap.put(pattern, simpleDateFormat);
        }
        return simpleDateFormat;
    }

    /**
     * 将时间值换为时间字符串
     */
    public static String millis2String(final long millis, final String pattern) {
        return millis2String(millis, getSafeDateFormat(pattern));
    }

    /**
     * 将时间值换为时间字符串
     */
    public static String millis2String(final long millis, final DateFormat format) {
        // The millis are read as milliseconds since the epoch and printed in the format's own time
        // zone and locale.
        return format.format(new Date(millis));
    }
}
