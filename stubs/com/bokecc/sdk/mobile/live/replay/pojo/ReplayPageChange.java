// Stand-in for the CC live SDK's replay page change (com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageChange),
// parsed from a pageChange JSON.
package com.bokecc.sdk.mobile.live.replay.pojo;

import org.json.JSONObject;

public class ReplayPageChange implements ReplayDrawInterface {
    private final JSONObject json;

    public ReplayPageChange(JSONObject json, boolean isPageChange) {
        this.json = json;
    }

    @Override
    public int getTime() {
        return json.optInt("time");
    }
}
