/*
 * Formats doubles for display without a trailing .0, and tests numeric strings against a bound,
 * treating unparsable text as not less.
 */
package com.aldatra.xinling.base.util;

import java.math.BigDecimal;

/**
 * 数字显示。
 */
public class NumberUtils {

    /** 小数部分全为 0 时去掉小数，如 99.0 显示为 "99"，99.5 显示为 "99.5" */
    public static String convertIfAllZerosAfterDecimal(double number) {
        // Whole values print through long, so 99.0 gives 99. Other values use BigDecimal.valueOf,
        // which goes through Double.toString, so 0.1 stays 0.1.
        if (number == (long) number) {
            return String.valueOf((long) number);
        }
        return BigDecimal.valueOf(number).stripTrailingZeros().toPlainString();
    }

    /** 数字字符串是否小于 value，不是数字时为 false */
    public static boolean isStringNumberLessThan(String number, double value) {
        try {
            return Double.parseDouble(number) < value;
        } catch (Exception e) {
            return false;
        }
    }
}
