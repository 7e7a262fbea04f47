// Stand-in for the CC live SDK's PracticeInfo (com.bokecc.sdk.mobile.live.pojo.PracticeInfo): holds what its callers read, parsed from its JSON.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class PracticeInfo {
    private long serverTime;
    private int isExist;

    public PracticeInfo(JSONObject json) {
        serverTime = json.optLong("serverTime");
        isExist = json.optInt("isExist");
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setIsExist(int isExist) {
        this.isExist = isExist;
    }
}
