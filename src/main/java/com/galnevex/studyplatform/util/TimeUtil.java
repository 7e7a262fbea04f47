package com.galnevex.studyplatform.util;

/**
 * Time arithmetic of the study screens.
 */
public class TimeUtil {

    /** Whole days from now until the given time (milliseconds); negative once it has passed. */
    public static int getSeconddd(long timeMillis) {
        return (int) ((timeMillis - System.currentTimeMillis()) / (24L * 3600 * 1000));
    }
}
