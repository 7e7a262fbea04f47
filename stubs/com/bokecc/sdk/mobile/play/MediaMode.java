package com.bokecc.sdk.mobile.play;

/** Stand-in for the CC (bokecc) VOD SDK's MediaMode: the play mode a lesson is played in. */
public enum MediaMode {
    AUDIO
}
