/*
 * Reads string values from the "sp_util" preferences of the application; nothing in this class
 * writes to them.
 */
package com.galnevex.studyplatform.util;

import android.content.Context;

import com.galnevex.studyplatform.StudyApplication;

/**
 * 简单的本地键值（SharedPreferences "sp_util"）。
 */
public class SP_Util {

    private static final String NAME = "sp_util";

    /** 没有保存过时为 null */
    public static String getValue(String key) {
        return StudyApplication.sApp.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
