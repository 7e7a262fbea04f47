// Stand-in for com.bokecc.livemodule.replay.room.ReplayRoomLayout (CC live UI module, not served):
// the bar over the replay with close, play/pause, video/slides switch and full-screen buttons.
package com.bokecc.livemodule.replay.room;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bokecc.livemodule.R;
import com.bokecc.livemodule.base.BaseReplayRoomLayout;
import com.bokecc.livemodule.replay.DWReplayCoreHandler;

/**
 * Builds the bar in code: a close button on top, and a bottom row with play/pause, switch and
 * full-screen text buttons. Close, switch and full-screen taps go to the base class's
 * replayRoomStatusListener, and play/pause taps go to DWReplayCoreHandler. In this stub the bar
 * has no progress bar or time display.
 */
public class ReplayRoomLayout extends BaseReplayRoomLayout {
    private final TextView playPause;
    private boolean videoMain;

    public ReplayRoomLayout(Context context) {
        this(context, null);
    }

    public ReplayRoomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplayRoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TextView close = button(R.id.replay_room_close, "返回");
        close.setOnClickListener(v -> {
            if (replayRoomStatusListener != null) replayRoomStatusListener.closeRoom();
        });
        addView(close);

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        playPause = button(R.id.replay_play_pause, "暂停");
        playPause.setOnClickListener(v -> {
            if (DWReplayCoreHandler.getInstance().isPlaying()) {
                DWReplayCoreHandler.getInstance().pause();
            } else {
                DWReplayCoreHandler.getInstance().resume();
            }
            showPlaying();
        });
        bottom.addView(playPause, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView switchDoc = button(R.id.replay_room_switch, "切换");
        switchDoc.setOnClickListener(v -> {
            videoMain = !videoMain;
            if (replayRoomStatusListener != null) replayRoomStatusListener.switchVideoDoc(videoMain);
        });
        bottom.addView(switchDoc);
        TextView full = button(R.id.replay_room_full_screen, "全屏");
        full.setOnClickListener(v -> {
            if (replayRoomStatusListener != null) replayRoomStatusListener.fullScreen();
        });
        bottom.addView(full);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottom, params);
    }

    private TextView button(int id, String text) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 16, 24, 16);
        return view;
    }

    private void showPlaying() {
        playPause.setText(DWReplayCoreHandler.getInstance().isPlaying() ? "暂停" : "播放");
    }
}
