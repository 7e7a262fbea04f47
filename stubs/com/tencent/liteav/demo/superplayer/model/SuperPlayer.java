package com.tencent.liteav.demo.superplayer.model;

import com.tencent.rtmp.TXVodPlayer;

/** Stand-in for the SuperPlayer module's SuperPlayer (not served): the play speed of the view's player. */
public class SuperPlayer {
    private final TXVodPlayer player;
    private float speedLevel = 1f;

    public SuperPlayer(TXVodPlayer player) {
        this.player = player;
    }

    public float getSpeedLevel() {
        return speedLevel;
    }

    public void setRate(float rate) {
        speedLevel = rate;
        player.setRate(rate);
    }
}
