// Stand-in for the CC live SDK's VideoLogo (com.bokecc.sdk.mobile.live.pojo.VideoLogo): holds what its callers read, parsed from its JSON.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class VideoLogo {
    private String img;
    private String position;

    public VideoLogo(JSONObject json) {
        img = json.optString("img");
        position = json.optString("position");
    }

}
