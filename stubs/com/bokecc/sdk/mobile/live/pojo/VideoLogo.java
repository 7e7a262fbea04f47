// Stand-in for the CC live SDK's VideoLogo (com.bokecc.sdk.mobile.live.pojo.VideoLogo): only the type its
// callers build and pass on; none of them reads a value from it.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class VideoLogo {
    public VideoLogo(JSONObject json) {
    }
}
