// Stand-in for the small-class SDK time helper (com.bokecc.sskt.base.common.util.ToolsTemp).
package com.bokecc.sskt.base.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ToolsTemp {

    private ToolsTemp() {
    }

    public static String getLocalTimeISO8601() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date());
    }
}
