// Stand-in for the picker library bundled with the CC questionnaire (com.bokecc.widget.pickerview):
// called while the user turns the date.
package com.bokecc.widget.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);
}
