/*
 * Static string helpers: a null-or-empty test, a random hex id, rounding a double to text without
 * trailing zeros, and a test for characters in the common CJK range.
 */
package com.aldatra.xinling.base.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 字符串工具。
 */
public class StringUtil {

    /** null 或空串 */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String getRandomUUID() {
        // UUID.toString gives 36 characters with four hyphens, so removing them leaves 32 hex
        // digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** 保留 scale 位小数（四舍五入），去掉末尾多余的 0 */
    public static String decimalFormat(double value, int scale) {
        // BigDecimal.valueOf goes through Double.toString, so 2.345 at scale 2 rounds to "2.35".
        // stripTrailingZeros turns 10.0 into 1E+1, and toPlainString prints that back as "10".
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** 是否含有中文字符 */
    public static boolean isChinese(String str) {
        // find() is true as soon as one character falls in the range, so mixed text counts too.
        // null gives false. The pattern is compiled again on every call.
        return str != null && Pattern.compile("[\\u4e00-\\u9fa5]").matcher(str).find();
    }
}
