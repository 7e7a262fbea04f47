// Stand-in for com.bokecc.livemodule.base.BaseReplayRoomLayout (CC live UI module, not served): the
// replay room bar's base with the callbacks it hands to the replay screen.
package com.bokecc.livemodule.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BaseReplayRoomLayout extends RelativeLayout {

    public interface ReplayRoomStatusListener {
        void switchVideoDoc(boolean isVideo);

        void openVideoDoc();

        void closeRoom();

        void fullScreen();
    }

    protected ReplayRoomStatusListener replayRoomStatusListener;

    public BaseReplayRoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setReplayRoomStatusListener(ReplayRoomStatusListener listener) {
        this.replayRoomStatusListener = listener;
    }
}
