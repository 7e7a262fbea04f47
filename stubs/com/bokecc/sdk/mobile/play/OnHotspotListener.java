package com.bokecc.sdk.mobile.play;

import java.util.LinkedHashMap;
import java.util.TreeMap;

/** Stand-in for the CC (bokecc) VOD SDK's OnHotspotListener: told a video's marked points. */
public interface OnHotspotListener {
    void onHotSpotInfo(LinkedHashMap<Integer, HotSpotInfo> hotSpotInfoList);

    void onHotspots(TreeMap<Integer, String> hotspots);
}
