package com.tencent.liteav.demo.superplayer;

/** Stand-in for the SuperPlayer module's SuperPlayerDef (not served): player states and modes. */
public class SuperPlayerDef {
    public enum PlayerState {
        INIT, PLAYING, PAUSE, END
    }

    public enum PlayerMode {
        WINDOW, FULLSCREEN, FLOAT
    }
}
