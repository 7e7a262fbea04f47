// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.TimePickerView): a year-month-day wheel within
// the range the builder set.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Uses the platform DatePicker instead of the library's own wheels, so only year, month and day
 * can be chosen, where the library can also show hour, minute and second wheels.
 */
public class TimePickerView extends BasePickerView {

    private final OnTimeSelectListener listener;
    private final OnTimeSelectChangeListener changeListener;
    private final Long start;
    private final Long end;
    private Calendar date;
    private DatePicker picker;

    public TimePickerView(Context context, OnTimeSelectListener listener, OnTimeSelectChangeListener changeListener,
                          Calendar start, Calendar end, Calendar date, View.OnClickListener cancelListener) {
        super(context);
        this.listener = listener;
        this.changeListener = changeListener;
        // The range is read when the picker is built; later changes to the callers' calendars don't move it.
        this.start = start == null ? null : start.getTimeInMillis();
        this.end = end == null ? null : end.getTimeInMillis();
        this.date = date;
        this.cancelListener = cancelListener;
    }

    public void setDate(Calendar date) {
        this.date = date;
        if (picker != null && date != null) {
            picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    protected void addWheels(LinearLayout wheels) {
        picker = new DatePicker(context);
        if (start != null) picker.setMinDate(start);
        if (end != null) picker.setMaxDate(end);
        Calendar c = date != null ? date : Calendar.getInstance();
        picker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), (view, y, m, d) -> {
            if (changeListener != null) changeListener.onTimeSelectChanged(selected().getTime());
        });
        wheels.addView(picker);
    }

    @Override
    protected void onConfirm(View clickedView) {
        if (listener != null) listener.onTimeSelect(selected().getTime(), clickedView);
    }

    private Calendar selected() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return c;
    }
}
