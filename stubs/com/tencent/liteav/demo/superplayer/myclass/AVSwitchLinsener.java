package com.tencent.liteav.demo.superplayer.myclass;

/** Stand-in for the customised SuperPlayer module's audio/video switch listener (not served). */
public interface AVSwitchLinsener {
    void avPause();

    void avPlay();

    void nextPlay();

    void prevPlay();
}
