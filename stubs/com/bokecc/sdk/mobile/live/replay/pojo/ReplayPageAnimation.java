// Stand-in for the CC live SDK's replay animation step (com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageAnimation),
// parsed from an animation JSON.
package com.bokecc.sdk.mobile.live.replay.pojo;

import org.json.JSONObject;

public class ReplayPageAnimation implements ReplayDrawInterface {
    private final JSONObject json;

    public ReplayPageAnimation(JSONObject json) {
        this.json = json;
    }

    @Override
    public int getTime() {
        return json.optInt("time");
    }
}
