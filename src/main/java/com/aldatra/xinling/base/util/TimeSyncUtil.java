/*
 * Tracks the millisecond gap between the server clock and the device clock. syncTimeWithServer
 * parses a server time string, sets timeOffset to server time minus device time, and persists it
 * through MMKVUtils. getSyncedTime adds that offset to the device clock, and loadTimeOffset reads
 * the stored value back, defaulting to 0.
 */
package com.aldatra.xinling.base.util;

import android.text.TextUtils;
import android.util.Log;

import com.aldatra.xinling.base.debug.Debug;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeSyncUtil {

    private static final String TAG = "TimeSyncUtil";
    /**
     * Shared by all callers, it stays 0 until a sync succeeds in this process, so until then
     * getSyncedTime returns plain device time.
     */
    private static long timeOffset = 0; // 时间偏移量，单位为毫秒

    /**
     * 根据服务器时间跟本地时间计算时间偏移量
     * @param time 服务器时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static void syncTimeWithServer(String time) {
        try {
            Debug.d(TAG, "syncTimeWithServer Time: "+time);
            if(TextUtils.isEmpty(time)) {
                return;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // Parsed in the default time zone, and a malformed string throws and is caught below
            // with the offset unchanged. For example, server 12:00:05 against device 12:00:00
            // gives +5000.
            long serverTime = sdf.parse(time).getTime();// 毫秒时间戳

            if (serverTime == -1) {
                Debug.e(TAG, "Failed to get server time");
                return;
            }

            // 更新本地时间偏移量
            timeOffset = serverTime - System.currentTimeMillis();
            Debug.d(TAG, "Time offset: " + timeOffset + " ms");
            saveTimeOffset(timeOffset);

        } catch (Exception e) {
            Debug.d(TAG, "Error syncing time with server"+ Log.getStackTraceString(e));
        }
    }

    public static long getSyncedTime() {
        return System.currentTimeMillis() + timeOffset;
    }
    /**
     * 存储服务器时间与本地时间的差值
     */
    private static void saveTimeOffset(long time) {
        // 将时间偏移量存储在 MMKV 中
        MMKVUtils.putLong(Constant.SERVERTIMEOFF,time);
    }

    /**
     * 读取存储的时间偏移量
     */
    public static long loadTimeOffset() {
        return MMKVUtils.getLong(Constant.SERVERTIMEOFF,0);
    }
}
