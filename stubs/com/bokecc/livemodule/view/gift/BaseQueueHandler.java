// Stand-in for com.bokecc.livemodule.view.gift.BaseQueueHandler (CC live UI module, not served):
// shows the gifts in the room one line each for a few seconds, at most `line` at a time, and tells
// the gift view when the last one is gone.
package com.bokecc.livemodule.view.gift;

import android.content.res.Configuration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bokecc.gift.pojo.Gift;
import com.bokecc.livemodule.view.gift.interfaces.GiftCallBack;

import java.util.LinkedList;

public class BaseQueueHandler {
    private static final long SHOW_TIME = 3000;
    private final GiftCallBack callBack;
    private final LinkedList<Gift> queue = new LinkedList<>();
    private LinearLayout container;
    private int line = 1;
    private boolean showNum;

    public BaseQueueHandler(GiftCallBack callBack) {
        this.callBack = callBack;
    }

    public void initView(LinearLayout container, int line, boolean showHead, boolean showNum, float space, int showType) {
        this.container = container;
        this.line = line;
        this.showNum = showNum;
    }

    public void addGift(Gift gift) {
        queue.add(gift);
        showNext();
    }

    private void showNext() {
        if (container == null || queue.isEmpty() || container.getChildCount() >= line) {
            return;
        }
        Gift gift = queue.poll();
        final TextView item = new TextView(container.getContext());
        item.setText(gift.getFromUserName() + " 送出 " + gift.getGiftName() + (showNum ? " x" + gift.getGiftNum() : ""));
        container.addView(item);
        container.postDelayed(() -> {
            container.removeView(item);
            if (container.getChildCount() == 0 && queue.isEmpty()) {
                callBack.onFinish();
            } else {
                showNext();
            }
        }, SHOW_TIME);
    }

    public void cancelAllGift() {
        queue.clear();
        if (container != null) {
            container.removeAllViews();
        }
    }

    public void setOnConfigurationChanged(Configuration newConfig) {
    }
}
