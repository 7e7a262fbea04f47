// Stand-in for the small-class SDK bean CCCoursewareInfo: one courseware item (its type and data object)
// as it is received and sent on in the courseware messages.
package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

public class CCCoursewareInfo {

    private final String type;
    private final JSONObject data;

    public CCCoursewareInfo(String type, JSONObject data) {
        this.type = type;
        this.data = data != null ? data : new JSONObject();
    }

    public String getPathId() {
        return data.optString("pathId");
    }

    public int getPage() {
        return data.optInt("page");
    }

    public JSONObject getJsonObject() {
        return data;
    }

    public JSONObject getDeleteJsonObject() {
        return data;
    }

    public JSONObject getWheelJsonObject() {
        return data;
    }
}
