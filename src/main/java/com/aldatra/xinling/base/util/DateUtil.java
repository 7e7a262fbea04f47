/*
 * Formats and parses dates with a fresh Chinese-locale SimpleDateFormat per call, and computes
 * differences in milliseconds and in calendar days. Each method has a fixed pattern, and several
 * share one and differ only in name. Parse failures are printed and turned into null, so callers
 * of getSimpDate and stringToDate must check the result. Day arithmetic goes through clearHourMS,
 * which snaps a timestamp to local midnight in the device's default time zone.
 */
package com.aldatra.xinling.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与换算。时间戳参数以毫秒为单位，formatYear 的参数以秒为单位。
 */
public class DateUtil {

    /**
     * Milliseconds per day, 86,400,000, used as the divisor for day differences.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String pattern, String str) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** yyyy-MM-dd */
    public static String getSimpDateStr(Date date) {
        return format("yyyy-MM-dd", date);
    }

    public static String getSimpDateStr() {
        return getSimpDateStr(new Date());
    }

    /** 解析 yyyy-MM-dd，格式不对返回 null */
    public static Date getSimpDate(String str) {
        return parse("yyyy-MM-dd", str);
    }

    /** 解析 yyyy-MM-dd */
    public static Date stringToDate(String str) {
        return getSimpDate(str);
    }

    /** yyyy.MM.dd */
    public static String getDotDateStr(Date date) {
        return format("yyyy.MM.dd", date);
    }

    /** yyyy-MM-dd HH:mm */
    public static String getNormalTimeStr(long millis) {
        return format("yyyy-MM-dd HH:mm", new Date(millis));
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String formatDate(Date date) {
        return format("yyyy-MM-dd HH:mm:ss", date);
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatDate2(Date date) {
        return format("yyyy-MM-dd HH:mm", date);
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatDateHM(Date date) {
        return format("yyyy-MM-dd HH:mm", date);
    }

    /** 秒时间戳 → yyyy年MM月dd日 */
    public static String formatYear(long seconds) {
        // Seconds are multiplied by 1000 in long arithmetic; for example, 86400 becomes 86,400,000
        // ms, one day after the epoch.
        return format("yyyy年MM月dd日", new Date(seconds * 1000L));
    }

    /** 当前时间 yyyy-MM-dd HH:mm:ss */
    public static String getSysTime() {
        return formatDate(new Date());
    }

    /** 今天 yyyy-MM-dd */
    public static String getSysDate1() {
        return getSimpDateStr(new Date());
    }

    /** 当前时刻 HH:mm */
    public static String getSysHours() {
        return format("HH:mm", new Date());
    }

    /** date1 - date2 的毫秒差 */
    public static long getDateDiff(Date date1, Date date2) {
        // Positive when date1 is later. A null argument throws NullPointerException.
        return date1.getTime() - date2.getTime();
    }

    /** date1 与 date2 相差的天数（按日期，不计时分秒） */
    public static long getDayDiff(Date date1, Date date2) {
        // Both sides are snapped to midnight first, so 23:59 on one day and 00:01 on the next are
        // 1 day apart, not 0. The result is negative when date1 is the earlier date.
        return (clearHourMS(date1.getTime()) - clearHourMS(date2.getTime())) / DAY;
    }

    /** 当天 0 点的毫秒时间戳 */
    public static long clearHourMS(long millis) {
        // Uses the default time zone, so the same instant can map to different midnights on
        // devices set to different zones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
