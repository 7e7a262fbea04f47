// Stand-in for the CC live SDK's replay viewer (com.bokecc.sdk.mobile.live.replay.pojo.Viewer), parsed
// from the viewer JSON.
package com.bokecc.sdk.mobile.live.replay.pojo;

import com.bokecc.sdk.mobile.live.pojo.Marquee;

import org.json.JSONObject;

public class Viewer {
    private final String id;
    private final String key;
    private String name;
    private Marquee marquee;

    public Viewer(JSONObject json) {
        id = json.optString("id");
        key = json.optString("key");
        name = json.optString("name");
        JSONObject marqueeJson = json.optJSONObject("marquee");
        if (marqueeJson != null) marquee = new Marquee(marqueeJson.toString());
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Marquee getMarquee() {
        return marquee;
    }

    public void setMarquee(Marquee marquee) {
        this.marquee = marquee;
    }
}
