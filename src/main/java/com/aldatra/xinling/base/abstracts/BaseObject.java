/*
 * Serializable base class giving subclasses a TAG set to their runtime simple class name, and a
 * log helper gated by Debug.DUG.
 */
package com.aldatra.xinling.base.abstracts;

import com.aldatra.xinling.base.debug.Debug;

import java.io.Serializable;

/**
 * 实体类超类
 */
public class BaseObject implements Serializable {

    public String TAG = getClass().getSimpleName();// 用于跟踪

    /**
     * 输出调试信息
     */
    protected void log(String message) {

        if (Debug.DUG) {
            Debug.d(TAG, message);
        }
    }
}
