package com.bokecc.sdk.mobile.play;

/** Stand-in for the CC (bokecc) VOD SDK's HotSpotInfo: one marked point of a video. No members are used. */
public class HotSpotInfo {
}
