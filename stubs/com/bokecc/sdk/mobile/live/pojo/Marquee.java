// Stand-in for the CC live SDK's marquee (com.bokecc.sdk.mobile.live.pojo.Marquee): the scrolling
// viewer mark, kept as the JSON it was given; getDefault builds the one that shows the viewer's name.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONException;
import org.json.JSONObject;

public class Marquee {
    private final String json;

    public Marquee(String json) {
        this.json = json;
    }

    public static String getDefault(String viewerName) {
        try {
            return new JSONObject().put("type", "text")
                    .put("text", new JSONObject().put("content", viewerName == null ? "" : viewerName)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
