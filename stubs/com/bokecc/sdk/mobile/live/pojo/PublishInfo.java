// Stand-in for the CC live SDK's publish state (com.bokecc.sdk.mobile.live.pojo.PublishInfo).
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class PublishInfo {
    private final int isPublishing;

    public PublishInfo(JSONObject json) {
        isPublishing = json.optInt("isPublishing");
    }

}
