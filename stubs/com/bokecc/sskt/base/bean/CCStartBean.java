// Stand-in for the small-class SDK bean CCStartBean: whether the room's live has started, and its live id.
package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

public class CCStartBean {

    private final boolean start;
    private final String liveId;

    public CCStartBean(JSONObject body) {
        start = body.optBoolean("start");
        liveId = body.optString("liveid");
    }

    public boolean getStart() {
        return start;
    }

    public String getLiveId() {
        return liveId;
    }
}
