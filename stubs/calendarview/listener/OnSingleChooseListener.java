// Stand-in for calendarview.listener.OnSingleChooseListener (calendar library, not served).
package calendarview.listener;

import android.view.View;

import calendarview.bean.DateBean;

public interface OnSingleChooseListener {
    void onSingleChoose(View view, DateBean date);
}
