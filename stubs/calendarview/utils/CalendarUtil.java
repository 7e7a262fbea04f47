// Stand-in for calendarview.utils.CalendarUtil (calendar library, not served): today's date and
// the day marks the calendar draws ("yyyy-M-d" -> "0" today or later, "1" earlier).
package calendarview.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class CalendarUtil {
    private static HashMap<String, String> markData = new HashMap<>();

    public static int[] getCurrentDate() {
        Calendar c = Calendar.getInstance();
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    public static HashMap<String, String> loadMarkData() {
        return markData;
    }

    public static void setMarkData(HashMap<String, String> data) {
        markData = data;
    }

    /**
     * Whether the "yyyy-MM-dd" day is today or later.
     */
    public static boolean isAfter(String date) {
        try {
            Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            return !day.before(today.getTime());
        } catch (ParseException e) {
            return false;
        }
    }
}
