// Stand-in for the CC live SDK's practice (com.bokecc.sdk.mobile.live.pojo.PracticeInfo).
// Its callers fill it in and hand it on; nothing in this build reads a value back, so the setters
// keep nothing.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class PracticeInfo {
    public PracticeInfo(JSONObject json) {
    }

    public void setServerTime(long serverTime) {
    }

    public void setIsExist(int isExist) {
    }
}
