// Stand-in for the CC live SDK's LiveHistoryPageAndAnimBean (com.bokecc.sdk.mobile.live.pojo.LiveHistoryPageAndAnimBean): holds what its callers read, parsed from its JSON.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class LiveHistoryPageAndAnimBean {
    private String pageChange;
    private String animation;

    public LiveHistoryPageAndAnimBean(JSONObject json) {
        pageChange = json.optString("pageChange");
        animation = json.optString("animation");
    }

}
