// Stand-in for calendarview.utils.CalendarContant (calendar library, not served): whether the
// calendar shows the whole month (true) or only the chosen week (false).
package calendarview.utils;

public class CalendarContant {
    public static boolean isExpend;
}
