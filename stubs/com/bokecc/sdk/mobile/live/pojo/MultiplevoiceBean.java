// Stand-in for the CC live SDK's MultiplevoiceBean (com.bokecc.sdk.mobile.live.pojo.MultiplevoiceBean): holds what its callers read, parsed from its JSON.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class MultiplevoiceBean {
    private int auth;
    private String scSessionId;

    public MultiplevoiceBean(JSONObject json) {
        auth = json.optInt("auth");
        scSessionId = json.optString("scSessionId");
    }

}
