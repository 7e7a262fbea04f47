/*
 * Debounces clicks across the whole process: isValidClick returns false for any call within 1000
 * ms of the last accepted one, timed with SystemClock.elapsedRealtime.
 */
package com.galnevex.studyplatform.util;

import android.os.SystemClock;

import com.aldatra.xinling.base.debug.Debug;

public final class XClickUtil  {
    private static long mLastClickTime;
    private static int mLastClickViewId;
    private static long intervalMillis=1000;

    public static boolean isValidClick()
    {
        long currentTime= SystemClock.elapsedRealtime();
        long interval=Math.abs(currentTime - mLastClickTime);
        if(interval  < intervalMillis)
        {
            Debug.d("click","is fast click inverval ="+interval);
            return false;
        }
        // Only accepted clicks move the window, so rejected taps never extend it.
        mLastClickTime=currentTime;
        return true;
    }
}
