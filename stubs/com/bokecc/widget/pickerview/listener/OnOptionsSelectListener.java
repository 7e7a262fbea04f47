// Stand-in for the picker library bundled with the CC questionnaire (com.bokecc.widget.pickerview):
// called with the positions the user picked in the one to three option lists.
package com.bokecc.widget.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
