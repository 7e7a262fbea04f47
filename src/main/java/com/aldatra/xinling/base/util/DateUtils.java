/*
 * Date helpers for appointments. They parse strings with a caller-given pattern or fixed
 * yyyy-MM-dd, and report comparisons, weekdays, day distances from today and the current year and
 * month. The comparison, weekday and day-distance methods catch parse errors and return a neutral
 * value, whereas dateToStamp1 lets ParseException reach the caller.
 */
package com.aldatra.xinling.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具（咨询预约使用）。
 */
public class DateUtils {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar counts Sunday as 1 and Saturday as
     * 7.
     */
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static long curTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String formatDateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 比较两个同格式的时间：date1 晚于 date2 返回 1，早于返回 -1，相同或无法解析返回 0。
     */
    public static int dateCompare(String date1, String date2, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // A null or unparsable string makes parse throw; the catch then returns 0, the same
            // result as equal times.
            long t1 = format.parse(date1).getTime();
            long t2 = format.parse(date2).getTime();
            return Long.compare(t1, t2);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** yyyy-MM-dd 的日期是星期几，如 周一 */
    public static String week(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing failed, the calendar still holds the current time, so today's weekday is
        // returned.
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** yyyy-MM-dd 的日期距今天的天数（之后为正） */
    public static long getDayDiffDay(String date) {
        try {
            Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            // The parsed date is already at midnight, so only today needs snapping. Tomorrow gives
            // 1 and yesterday gives -1.
            return (day.getTime() - DateUtil.clearHourMS(System.currentTimeMillis())) / (24L * 3600 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** yyyy-MM-dd 转毫秒时间戳字符串 */
    public static String dateToStamp1(String date) throws ParseException {
        return String.valueOf(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime());
    }

    public static int getCalendar_year() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCalendar_month() {
        // Calendar.MONTH is zero-based, so one is added to return 1 to 12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }
}
