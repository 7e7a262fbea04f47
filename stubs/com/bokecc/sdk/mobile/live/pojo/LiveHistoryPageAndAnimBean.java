// Stand-in for the CC live SDK's LiveHistoryPageAndAnimBean (com.bokecc.sdk.mobile.live.pojo.LiveHistoryPageAndAnimBean): only the type its
// callers build and pass on; none of them reads a value from it.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class LiveHistoryPageAndAnimBean {
    public LiveHistoryPageAndAnimBean(JSONObject json) {
    }
}
