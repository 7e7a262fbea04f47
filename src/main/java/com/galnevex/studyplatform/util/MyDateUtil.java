package com.galnevex.studyplatform.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the study screens.
 */
public class MyDateUtil {

    /** A duration in seconds as m:ss, or h:mm:ss from one hour on. */
    public static String getHourSec(int seconds) {
        // 3725 gives 1:02:05, and 125 gives 02:05.
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /** The time a live announcement is shown: now, as 05-01 08:30. */
    public static String getLiveAnnTime() {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /** How long ago the date was: 刚刚, N分钟前, N小时前, N天前, or the date itself from 30 days on. */
    public static String getTimeRange(Date date) {
        // A date in the future gives a negative count and reads as 刚刚.
        long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        } else if (seconds < 24 * 3600) {
            return seconds / 3600 + "小时前";
        } else if (seconds < 30 * 24 * 3600) {
            // 90000 seconds gives 1天前; from 30 days on, the date itself is shown.
            return seconds / (24 * 3600) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
