// Stand-in for the CC live SDK's HTTP settings and helpers (com.bokecc.sdk.mobile.live.common.util.HttpUtil).
package com.bokecc.sdk.mobile.live.common.util;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {

    public enum HttpLogLevel {
        GENERAL,
        DETAIL
    }

    public static HttpLogLevel LOG_LEVEL = HttpLogLevel.GENERAL;

    public static String getUserAgent() {
        return "CCLiveSDK (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public static String createQueryString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            try {
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ignored) {
                // UTF-8 is always there
            }
        }
        return sb.toString();
    }
}
