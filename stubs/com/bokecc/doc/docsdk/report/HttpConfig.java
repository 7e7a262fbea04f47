// Stand-in for the CC document SDK's HTTP settings (com.bokecc.doc.docsdk.report.HttpConfig): the
// log level of its HTTP helper and the user agent it sends.
package com.bokecc.doc.docsdk.report;

import android.os.Build;

public class HttpConfig {

    public enum Mode {
        NONE,
        GENERAL,
        DETAIL
    }

    public static Mode mode = Mode.NONE;

    public static String userAgent() {
        return "CCDocSDK (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
