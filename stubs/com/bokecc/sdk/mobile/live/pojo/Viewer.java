// Stand-in for the CC live SDK's viewer bean (com.bokecc.sdk.mobile.live.pojo.Viewer), parsed from
// the viewer JSON.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class Viewer {
    private String id;
    private String name;
    private String key;
    private String groupId;
    private Marquee marquee;

    public Viewer(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        key = json.optString("key");
        groupId = json.optString("groupId");
        JSONObject marqueeJson = json.optJSONObject("marquee");
        if (marqueeJson != null) marquee = new Marquee(marqueeJson.toString());
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getGroupId() {
        return groupId;
    }

    public Marquee getMarquee() {
        return marquee;
    }

    public void setMarquee(Marquee marquee) {
        this.marquee = marquee;
    }
}
