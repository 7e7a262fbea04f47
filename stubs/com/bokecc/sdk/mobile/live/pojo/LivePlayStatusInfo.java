// Stand-in for the CC live SDK's LivePlayStatusInfo (com.bokecc.sdk.mobile.live.pojo.LivePlayStatusInfo): only the type its
// callers build and pass on; none of them reads a value from it.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class LivePlayStatusInfo {
    public static LivePlayStatusInfo toLivePlayStatusInfo(JSONObject json) {
        return new LivePlayStatusInfo();
    }
}
