package com.galnevex.studyplatform.util;

import android.os.Handler;
import android.os.Looper;

import com.galnevex.studyplatform.activity.course.CloseTimeInterface;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Time arithmetic and date texts of the study screens, and the video sleep timer.
 */
public class TimeUtil {

    /**
     * The main looper, so the listener runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean run;
    private Runnable closeTask;

    /**
     * Starts the sleep timer: after the given minutes the listener gets upTimeUI(0), unless the
     * timer was cancelled or stopped by then. A new call replaces the running timer.
     */
    public void closeTime(int minutes, final CloseTimeInterface listener) {
        // Only one timer runs at a time.
        cancelTimer();
        run = true;
        closeTask = new Runnable() {
            @Override
            public void run() {
                // Cleared first, so a later cancelTimer has nothing to remove for a task that
                // already ran.
                closeTask = null;
                if (run) {
                    listener.upTimeUI(0);
                }
            }
        };
        // Long arithmetic: 90 minutes gives 90 × 60 × 1000 = 5,400,000 ms, and large minute values
        // cannot overflow int.
        handler.postDelayed(closeTask, minutes * 60L * 1000L);
    }

    /** Cancels the running sleep timer. */
    public void cancelTimer() {
        if (closeTask != null) {
            handler.removeCallbacks(closeTask);
            closeTask = null;
        }
    }

    /** false stops the running sleep timer (the page is going away). */
    public void setRun(boolean run) {
        // setRun(true) does not restart a timer that was cancelled.
        this.run = run;
        if (!run) {
            cancelTimer();
        }
    }

    /** Seconds passed since the given time (milliseconds). */
    public static long getSecond(long timeMillis) {
        // Truncates toward zero: 1999 ms ago gives 1. A time in the future gives a negative count.
        return (System.currentTimeMillis() - timeMillis) / 1000;
    }

    /** True once the given time (milliseconds) has passed. */
    public static boolean getSeconds(long timeMillis) {
        return System.currentTimeMillis() > timeMillis;
    }

    /** True when both times (milliseconds) fall in the same calendar year. */
    public static boolean isYear(long timeMillis, long otherMillis) {
        return field(timeMillis, Calendar.YEAR) == field(otherMillis, Calendar.YEAR);
    }

    /** True when both times (milliseconds) fall in the same month of the same year. */
    public static boolean isMonth(long timeMillis, long otherMillis) {
        return isYear(timeMillis, otherMillis) && field(timeMillis, Calendar.MONTH) == field(otherMillis, Calendar.MONTH);
    }

    private static int field(long timeMillis, int field) {
        // Uses the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(field);
    }

    /** Day of the month, two digits: 05 */
    public static String getDD(long timeMillis) {
        // A new formatter on each call, since SimpleDateFormat is not thread safe. Uses the
        // default time zone and locale.
        return new SimpleDateFormat("dd").format(new Date(timeMillis));
    }

    /** 05-01 */
    public static String getDateMD(long timeMillis) {
        return new SimpleDateFormat("MM-dd").format(new Date(timeMillis));
    }

    /** 2024-05-01 */
    public static String getDateYMD(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeMillis));
    }

    /** 2024-05-01 08:30:00 */
    public static String getDateYMDHMS(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timeMillis));
    }

    /** Whole days from now until the given time (milliseconds); negative once it has passed. */
    public static int getSeconddd(long timeMillis) {
        // Truncates toward zero: 1.9 days gives 1 and -0.5 days gives 0. The result goes negative
        // only after a whole day has passed.
        return (int) ((timeMillis - System.currentTimeMillis()) / (24L * 3600 * 1000));
    }

    /**
     * The gap from start to end, both epoch milliseconds as text, in seconds (the message centre
     * compares it with the seconds of 14 days).
     */
    public static long getDateDays(String startMillis, String endMillis) {
        // Text that is not a whole number throws NumberFormatException. For reference, 14 days is
        // 1,209,600 seconds.
        return (Long.parseLong(endMillis) - Long.parseLong(startMillis)) / 1000;
    }

    /** 2024-05-01 08:30:00 */
    public static String getDateYMDHMSs(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timeMillis));
    }

    /** 2024-05-01 08:30 */
    public static String getDateYMDHMSss(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timeMillis));
    }
}
