// Stand-in for the picker library bundled with the CC questionnaire (com.bokecc.widget.pickerview):
// a dialog holding the platform DatePicker and a confirm and a cancel button.
package com.bokecc.widget.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bokecc.widget.pickerview.listener.OnTimeSelectChangeListener;
import com.bokecc.widget.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Dialog dialog;
    private final LinearLayout container;

    /**
     * Opens on today's date with no time fields. Every date returned is midnight local time,
     * because the Calendar is cleared before the year, month and day are set, while the library's
     * wheel picker can also carry hours, minutes and seconds.
     */
    public TimePickerView(Context context, final OnTimeSelectListener listener,
                          final OnTimeSelectChangeListener changeListener, final View.OnClickListener cancelListener) {
        dialog = new Dialog(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        final DatePicker picker = new DatePicker(context);
        Calendar now = Calendar.getInstance();
        picker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        if (changeListener != null) {
                            changeListener.onTimeSelectChanged(date(picker));
                        }
                    }
                });
        container.addView(picker);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onTimeSelect(date(picker), v);
                }
            }
        });
        buttons.addView(cancel);
        buttons.addView(confirm);
        container.addView(buttons);
        dialog.setContentView(container);
    }

    private static java.util.Date date(DatePicker picker) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return c.getTime();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public void show() {
        dialog.show();
    }
}
