package com.galnevex.studyplatform.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time arithmetic of the study screens.
 */
public class TimeUtil {

    /** Whole days from now until the given time (milliseconds); negative once it has passed. */
    public static int getSeconddd(long timeMillis) {
        return (int) ((timeMillis - System.currentTimeMillis()) / (24L * 3600 * 1000));
    }

    /**
     * The gap from start to end, both epoch milliseconds as text, in seconds (the message centre
     * compares it with the seconds of 14 days).
     */
    public static long getDateDays(String startMillis, String endMillis) {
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
