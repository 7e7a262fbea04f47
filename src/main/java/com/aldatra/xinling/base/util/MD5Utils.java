/*
 * Hashes the UTF-8 bytes of a string with MD5 and renders each of the 16 digest bytes as two
 * lowercase hex digits; any failure, including null input, returns an empty string.
 */
package com.aldatra.xinling.base.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 摘要，返回 32 位小写十六进制。
 */
public class MD5Utils {

    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps negative bytes to 0 to 255, so -1 prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
