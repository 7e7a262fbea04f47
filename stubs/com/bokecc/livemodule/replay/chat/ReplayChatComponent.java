// Stand-in for com.bokecc.livemodule.replay.chat.ReplayChatComponent (CC live UI module, not served):
// the replay's chat tab. The replay cloud that keeps the recorded lines is not rebuilt,
// so the tab says there are none.
package com.bokecc.livemodule.replay.chat;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ReplayChatComponent extends LinearLayout {
    public ReplayChatComponent(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
        TextView empty = new TextView(context);
        empty.setText("暂无聊天记录");
        empty.setPadding(0, 48, 0, 48);
        addView(empty);
    }
}
