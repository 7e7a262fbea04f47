package com.bokecc.sdk.mobile.play;

/** Stand-in for the CC (bokecc) VOD SDK's OnPlayModeListener: told the mode that is played. */
public interface OnPlayModeListener {
    void onPlayMode(MediaMode mediaMode);
}
