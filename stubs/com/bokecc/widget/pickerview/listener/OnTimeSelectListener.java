// Stand-in for the picker library bundled with the CC questionnaire (com.bokecc.widget.pickerview):
// called when the user confirms a date.
package com.bokecc.widget.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
