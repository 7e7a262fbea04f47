package com.tencent.liteav.demo.superplayer.ui.player;

/**
 * Stand-in for the SuperPlayer module's full-screen control layer (not served). The stand-in
 * player has no full-screen controls; it keeps the settings the app makes.
 */
public class FullScreenPlayer {
    private boolean enableShare;

    public void setEnableShare(boolean enableShare) {
        this.enableShare = enableShare;
    }

    public boolean isShowDefinition() {
        return false;
    }
}
