// Stand-in for the CC live SDK's replay quality entry (com.bokecc.sdk.mobile.live.replay.pojo.ReplayQualityinfo).
package com.bokecc.sdk.mobile.live.replay.pojo;

import org.json.JSONObject;


public class ReplayQualityinfo {
    private final int quality;
    private final String desc;

    public ReplayQualityinfo(JSONObject json) {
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
