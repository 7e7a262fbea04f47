package com.galnevex.studyplatform.util;

import java.util.Locale;

/**
 * Time texts of the study screens.
 */
public class MyDateUtil {

    /** A duration in seconds as m:ss, or h:mm:ss from one hour on. */
    public static String getHourSec(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }
}
