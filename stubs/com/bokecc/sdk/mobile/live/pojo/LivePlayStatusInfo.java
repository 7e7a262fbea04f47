// Stand-in for the CC live SDK's live status answer (com.bokecc.sdk.mobile.live.pojo.LivePlayStatusInfo).
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class LivePlayStatusInfo {
    private int liveStatus;

    public static LivePlayStatusInfo toLivePlayStatusInfo(JSONObject json) {
        LivePlayStatusInfo info = new LivePlayStatusInfo();
        info.liveStatus = json.optInt("liveStatus");
        return info;
    }

}
