// Stand-in for calendarview.bean.DateBean (a calendar library that is not served): one day of the
// calendar, solar = {year, month, day}.
package calendarview.bean;

public class DateBean {
    private final int[] solar;

    public DateBean(int year, int month, int day) {
        this.solar = new int[]{year, month, day};
    }

    public int[] getSolar() {
        return solar;
    }
}
