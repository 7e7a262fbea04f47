// Stand-in for the CC live SDK's time helper (com.bokecc.sdk.mobile.live.common.util.TimeUtil).
package com.bokecc.sdk.mobile.live.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String getCurrentTime() {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
