/*
 * Builds the plain text that a request signature is hashed from. getQueryStr turns a parameter map
 * into key-sorted k=v pairs joined by &, and getSign appends a key= suffix carrying the secret.
 * Callers pass the output of getQueryStr into getSign and then digest the result, so the two are
 * used in that order.
 */
package com.aldatra.xinling.base.net;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：参数按键名排序拼成 k=v&amp;k=v，再附上签名密钥（为 null 时用学员 id），结果由调用方做 MD5。
 */
public class SignUtils {

    public static final SignUtils INSTANCE = new SignUtils();

    private SignUtils() {
    }

    /**
     * 参与签名的参数串：null 值与文件不参与。
     */
    public String getQueryStr(Map<String, ?> paramMap) {
        StringBuilder sb = new StringBuilder();
        if (paramMap == null) {
            return "";
        }
        // Copying into a TreeMap sorts keys in natural String order, so a map holding b=2 and a=1
        // yields a=1&b=2 whatever order the caller's map iterates in.
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(paramMap).entrySet()) {
            Object value = entry.getValue();
            if (value == null || value instanceof File) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(value);
        }
        return sb.toString();
    }

    /**
     * 待摘要的签名串：参数串 + "&amp;key=" + 密钥；密钥为 null 时用学员 id。
     */
    public String getSign(String key, String queryStr, String studentId) {
        String secret = key == null ? studentId : key;
        StringBuilder sb = new StringBuilder();
        // A null or empty query string yields just key=secret, with no leading &.
        if (queryStr != null && queryStr.length() > 0) {
            sb.append(queryStr).append("&");
        }
        sb.append("key=").append(secret);
        return sb.toString();
    }
}
