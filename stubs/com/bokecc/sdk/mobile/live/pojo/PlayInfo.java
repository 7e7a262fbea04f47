// Stand-in for the CC live SDK's live play bean (com.bokecc.sdk.mobile.live.pojo.PlayInfo), read from
// the live JSON.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class PlayInfo {
    private String liveId;

    public void init(JSONObject json) {
        liveId = json.optString("id");
    }

    public String getLiveId() {
        return liveId;
    }

}
