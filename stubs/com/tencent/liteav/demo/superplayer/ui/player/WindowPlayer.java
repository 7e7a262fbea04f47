package com.tencent.liteav.demo.superplayer.ui.player;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the SuperPlayer module's window-mode control layer (not served): a line with the
 * play state and time, and the play/pause, download and more buttons, whose taps the player view
 * turns into its own actions and the app's callbacks.
 */
public class WindowPlayer extends LinearLayout {
    private final TextView status;
    private final Button playButton;
    private final Button downButton;
    private final Button moreButton;
    private boolean downIsShow;

    public WindowPlayer(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        status = new TextView(context);
        status.setTextColor(Color.WHITE);
        addView(status, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        playButton = new Button(context);
        playButton.setText("播放");
        addView(playButton);
        downButton = new Button(context);
        downButton.setText("下载");
        addView(downButton);
        moreButton = new Button(context);
        moreButton.setText("更多");
        addView(moreButton);
        for (int i = 1; i < getChildCount(); i++) {
            ((Button) getChildAt(i)).setMinWidth(0);
            getChildAt(i).setMinimumWidth(0);
        }
    }

    public void setActions(OnClickListener playPause, OnClickListener down, OnClickListener more) {
        playButton.setOnClickListener(playPause);
        downButton.setOnClickListener(down);
        moreButton.setOnClickListener(more);
    }

    public void showState(boolean playing, String text) {
        playButton.setText(playing ? "暂停" : "播放");
        status.setText(text);
    }

    public void setDownImg(boolean isDown) {
        downButton.setText(isDown ? "已下载" : "下载");
    }

    public void setDownImgShow(boolean show) {
        downButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setDownIsShow(boolean show) {
        downIsShow = show;
    }

    /** Flips the download list's state, as a tap on the download button does, and returns it. */
    public boolean toggleDownIsShow() {
        downIsShow = !downIsShow;
        return downIsShow;
    }

    public void setEnableShare(boolean enableShare) {
    }
}
