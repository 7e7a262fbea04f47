// Stand-in for the small-class SDK bean CustomFeedBackInfo: the room's custom feedback settings (may be absent).
package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

public class CustomFeedBackInfo {

    private final JSONObject info;

    public CustomFeedBackInfo(JSONObject info) {
        this.info = info;
    }
}
