// Stand-in for the CC live SDK's PublishInfo (com.bokecc.sdk.mobile.live.pojo.PublishInfo): only the type its
// callers build and pass on; none of them reads a value from it.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class PublishInfo {
    public PublishInfo(JSONObject json) {
    }
}
