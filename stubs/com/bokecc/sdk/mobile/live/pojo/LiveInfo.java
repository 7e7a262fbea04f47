// Stand-in for the CC live SDK's LiveInfo (com.bokecc.sdk.mobile.live.pojo.LiveInfo): only the type its
// callers build and pass on; none of them reads a value from it.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class LiveInfo {
    public LiveInfo(JSONObject json) {
    }
}
