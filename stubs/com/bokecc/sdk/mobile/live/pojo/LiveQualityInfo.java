// Stand-in for the CC live SDK's stream quality entry (com.bokecc.sdk.mobile.live.pojo.LiveQualityInfo).
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class LiveQualityInfo {
    private final int quality;
    private final String desc;

    public LiveQualityInfo(JSONObject json) {
        quality = json.optInt("quality");
        desc = json.optString("desc");
    }

    public int getQuality() {
        return quality;
    }

    public String getDesc() {
        return desc;
    }
}
