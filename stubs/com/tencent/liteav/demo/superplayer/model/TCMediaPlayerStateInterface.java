package com.tencent.liteav.demo.superplayer.model;

import com.tencent.liteav.demo.superplayer.SuperPlayerDef;

/** Stand-in for the customised SuperPlayer module's state listener (not served). */
public interface TCMediaPlayerStateInterface {
    void onPauseState();

    void onResumeState();

    void onStartFloat();

    void onCloseFloat();

    void onStartServive();

    void getPlayerState(SuperPlayerDef.PlayerState playerState);

    void getPlayerMode(SuperPlayerDef.PlayerMode playerMode);
}
