/*
 * Logs an error through ELog under the given tag when a value is null or an empty String; other
 * objects pass silently.
 */
package com.bokecc.sdk.mobile.live.common.util;

import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.common.log.ELog;

/**
 * 通用的空判断类，对象为空或空字符串时打印log
 */
public class ObjectUtil {
    public static <T> void logNull(String tag, T t, String log){
        if (t == null){
            ELog.e(tag, log);
        }else if (t instanceof String){
            if (TextUtils.isEmpty((String)t)){
                ELog.e(tag, log);
            }
        }
    }
}
