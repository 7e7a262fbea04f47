// Stand-in for calendarview.weiget.CalendarView (a month calendar library that is not served): a
// grid of the month's days, Monday first, that shows the whole month or only the chosen day's week
// (CalendarContant.isExpend), marks the days in CalendarUtil's mark data and reports page changes
// and the chosen day.
package calendarview.weiget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import calendarview.bean.DateBean;
import calendarview.listener.OnPagerChangeListener;
import calendarview.listener.OnSingleChooseListener;
import calendarview.utils.CalendarContant;
import calendarview.utils.CalendarUtil;

public class CalendarView extends LinearLayout {
    private int year;
    private int month;
    private DateBean single;
    private OnPagerChangeListener pagerChangeListener;
    private OnSingleChooseListener singleChooseListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        int[] today = CalendarUtil.getCurrentDate();
        year = today[0];
        month = today[1];
        single = new DateBean(today[0], today[1], today[2]);
    }

    /** "y.M": the month shown first. */
    public CalendarView setInitDate(String date) {
        String[] parts = date.split("\\.");
        year = Integer.parseInt(parts[0]);
        month = Integer.parseInt(parts[1]);
        return this;
    }

    /** "y.M.d": the day chosen first. */
    public CalendarView setSingleDate(String date) {
        String[] parts = date.split("\\.");
        single = new DateBean(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        return this;
    }

    public void init() {
        refreshMonthView();
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        this.pagerChangeListener = listener;
    }

    public void setOnSingleChooseListener(OnSingleChooseListener listener) {
        this.singleChooseListener = listener;
    }

    public DateBean getSingleDate() {
        return single;
    }

    /** The days of the month shown. */
    public List<DateBean> getCurrentList() {
        List<DateBean> days = new ArrayList<>();
        int count = daysIn(year, month);
        for (int d = 1; d <= count; d++) {
            days.add(new DateBean(year, month, d));
        }
        return days;
    }

    public void nextMonth() {
        turn(1);
    }

    public void lastMonth() {
        turn(-1);
    }

    public void setExpendMonthView() {
        refreshMonthView();
    }

    private void turn(int step) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, 1);
        c.add(Calendar.MONTH, step);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        single = new DateBean(year, month, 1);
        refreshMonthView();
        if (pagerChangeListener != null) {
            pagerChangeListener.onPagerChanged(new int[]{year, month, 1});
        }
    }

    public void refreshMonthView() {
        removeAllViews();
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, 1);
        int lead = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int count = daysIn(year, month);
        int chosenRow = single.getSolar()[0] == year && single.getSolar()[1] == month
                ? (lead + single.getSolar()[2] - 1) / 7 : 0;
        int rows = (lead + count + 6) / 7;
        for (int r = 0; r < rows; r++) {
            if (!CalendarContant.isExpend && r != chosenRow) {
                continue;
            }
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            for (int col = 0; col < 7; col++) {
                int day = r * 7 + col - lead + 1;
                TextView cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, 12, 0, 12);
                if (day >= 1 && day <= count) {
                    bindDay(cell, day);
                }
                row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void bindDay(TextView cell, int day) {
        final DateBean date = new DateBean(year, month, day);
        String mark = CalendarUtil.loadMarkData().get(year + "-" + month + "-" + day);
        boolean chosen = single.getSolar()[0] == year && single.getSolar()[1] == month && single.getSolar()[2] == day;
        cell.setText(mark == null ? String.valueOf(day) : day + "\n•");
        if (chosen) {
            cell.setBackgroundColor(0xFFF54640);
            cell.setTextColor(Color.WHITE);
        } else {
            cell.setTextColor("0".equals(mark) ? 0xFFF54640 : mark != null ? 0xFF999999 : 0xFF333333);
        }
        cell.setOnClickListener(v -> {
            single = date;
            refreshMonthView();
            if (singleChooseListener != null) {
                singleChooseListener.onSingleChoose(v, date);
            }
        });
    }

    private static int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
