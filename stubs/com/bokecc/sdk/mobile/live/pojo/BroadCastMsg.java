// Stand-in for the CC live SDK's BroadCastMsg (com.bokecc.sdk.mobile.live.pojo.BroadCastMsg): holds what its callers read, parsed from its JSON.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class BroadCastMsg {
    private String time;

    public BroadCastMsg(JSONObject json) {
        time = json.optString("time");
    }

    public String getTime() {
        return time;
    }
}
