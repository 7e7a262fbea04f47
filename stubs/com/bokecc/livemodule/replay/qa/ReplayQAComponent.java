// Stand-in for com.bokecc.livemodule.replay.qa.ReplayQAComponent (CC live UI module, not served):
// the replay's Q&A tab. The replay cloud that keeps the recorded lines is not rebuilt,
// so the tab says there are none.
package com.bokecc.livemodule.replay.qa;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ReplayQAComponent extends LinearLayout {
    public ReplayQAComponent(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
        TextView empty = new TextView(context);
        empty.setText("暂无问答记录");
        empty.setPadding(0, 48, 0, 48);
        addView(empty);
    }
}
