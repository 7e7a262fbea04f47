// Stand-in for the CC live SDK's PracticeSubmitResultInfo (com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo): holds what its callers read, parsed from its JSON.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class PracticeSubmitResultInfo {

    public PracticeSubmitResultInfo(JSONObject json) {
    }
}
