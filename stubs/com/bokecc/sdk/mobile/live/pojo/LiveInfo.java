// Stand-in for the CC live SDK's live session bean (com.bokecc.sdk.mobile.live.pojo.LiveInfo): when the
// live started and how long it has run, parsed from the live JSON.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class LiveInfo {
    private String liveStartTime;
    private int liveDuration;

    public LiveInfo(JSONObject json) {
        liveStartTime = json.optString("liveStartTime");
        liveDuration = json.optInt("liveDuration");
    }

}
