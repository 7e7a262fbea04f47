/*
 * Static helpers for building request strings: they encode a map into a URL query string, rewrite
 * a URL's scheme between http, https and rtmp, and produce a cached User-Agent header from VM and
 * device properties. No method here does network I/O; each one only transforms strings.
 */
package com.bokecc.doc.docsdk.report;

import android.os.Build;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Map.Entry;

public final class HttpUtil2 {

    public static final String TAG = "CCLive_HttpUtil";
    public enum HttpMethod {
        GET,
        POST
    }
    public enum Mode {
        GENERAL, DETAIL, CLOSE
    }
    /**
     * Static, so one setting is shared by every caller in the process; it starts at GENERAL.
     */
    public static Mode mode = Mode.GENERAL;

    /**
     * Null values are left out of the result.
     */
    public static String toQueryString(Map<String, String> params) {
        return toQueryString(params, false);
    }

    public static String toQueryString2(Map<String, Object> params) {
        return toQueryString2(params, false);
    }

    /**
     * http://..... -> rtmp://......
     */
    public static String toRtmpUrl(String url) {
        url = url.startsWith("https") ? url.replace("https","rtmp") : url.replace("http","rtmp");
        url = url.replace(".flv","");
        return url;
    }

    /**
     * 把 {@code Map<String, String>} 转换成 query string
     */
    public static String toQueryString(Map<String, String> params, boolean returnEmptyValue) {
        // Keys are trimmed but not encoded; values are trimmed and UTF-8 form-encoded, so a value
        // of a b becomes a+b.
        if (params == null) {
            return null;
        }

        try {
            StringBuilder sb = new StringBuilder();
            for (Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey().trim();

                // With returnEmptyValue a null value still emits key=, otherwise the pair is
                // dropped; for example {a=1, b=null} gives a=1&b= or just a=1.
                if (returnEmptyValue) {

                if (entry.getValue() == null) {
                    sb.append(String.format("%s=&", key));
                } else {
                    sb.append(String.format("%s=%s&", key, URLEncoder.encode(entry.getValue().trim(), "utf-8")));
                }
                }
                else
                {
                    if (entry.getValue() != null) {
                        sb.append(String.format("%s=%s&", key, URLEncoder.encode(entry.getValue().trim(), "utf-8")));
                    }
                }
            }
            // Drops the trailing ampersand. If nothing was appended, as with an empty map or only
            // null values, length - 1 is -1 and substring throws StringIndexOutOfBoundsException,
            // which the catch below turns into a null result.
            return sb.substring(0, sb.length() - 1);
        } catch (StringIndexOutOfBoundsException e) {
            Log.e("HttpUtil", e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Log.e("HttpUtil", e.getMessage());
        }
        return null;
    }
    /**
     * Same rules as toQueryString, but every non-null value must be a String, because the cast
     * throws a ClassCastException that is not caught here.
     */
    public static String toQueryString2(Map<String, Object> params, boolean returnEmptyValue) {
        if (params == null) {
            return null;
        }

        try {
            StringBuilder sb = new StringBuilder();
            for (Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey().trim();

                if (returnEmptyValue) {

                    if (entry.getValue() == null) {
                        sb.append(String.format("%s=&", key));
                    } else {
                        sb.append(String.format("%s=%s&", key, URLEncoder.encode(((String) entry.getValue()).trim(), "utf-8")));
                    }
                }
                else
                {
                    if (entry.getValue() != null) {
                        sb.append(String.format("%s=%s&", key, URLEncoder.encode(((String) entry.getValue()).trim(), "utf-8")));
                    }
                }
            }
            return sb.substring(0, sb.length() - 1);
        } catch (StringIndexOutOfBoundsException e) {
            Log.e("HttpUtil", e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Log.e("HttpUtil", e.getMessage());
        }
        return null;
    }
    /**
     * Built on the first call to userAgent(); later calls return the cached string.
     */
    private static String userAgent = null;

    public static String userAgent() {
        if (userAgent == null) {
            // Produces a string shaped like VMName/VMVersion (Linux; Android release; manufacturer
            // Build/id).
            userAgent = String.format("%s/%s (Linux; Android %s; %s Build/%s)",
                    System.getProperty("java.vm.name"),
                    System.getProperty("java.vm.version"),
                    Build.VERSION.RELEASE,
                    Build.MANUFACTURER,
                    Build.ID);
        }
        return userAgent;
    }

    /**
     * Picks the direction from the flag; a URL with any other scheme comes back unchanged.
     */
    public static String toProtocol(String url, boolean https) {
        if (https) {
            return toHttps(url);
        } else {
            return toHttp(url);
        }
    }

    public static String toHttps(String url) {
        if (url.startsWith("https://")) {
            return url;
        } else if (url.startsWith("http:")) {
            int index = url.indexOf(":");
            return "https" + url.substring(index);
        } else {
            return url;
        }
    }

    /**
     * Private counterpart of toHttps, reached only through toProtocol.
     */
    private static String toHttp(String url) {
        if (url.startsWith("http://")) {
            return url;
        } else if (url.startsWith("https:")) {
            int index = url.indexOf(":");
            return "http" + url.substring(index);
        } else {
            return url;
        }
    }
}
