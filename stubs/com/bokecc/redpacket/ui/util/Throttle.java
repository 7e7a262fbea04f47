// Stand-in for the red-packet module's throttle (com.bokecc.redpacket.ui.util.Throttle): lets a
// call with a given key through at most once per window.
package com.bokecc.redpacket.ui.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class Throttle {

    private static final Map<String, Long> LAST = new HashMap<>();

    public static synchronized boolean allow(String key, long windowMillis) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST.get(key);
        if (last != null && now - last < windowMillis) {
            return false;
        }
        LAST.put(key, now);
        return true;
    }
}
