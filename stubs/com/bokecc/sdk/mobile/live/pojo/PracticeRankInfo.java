// Stand-in for the CC live SDK's PracticeRankInfo (com.bokecc.sdk.mobile.live.pojo.PracticeRankInfo): holds what its callers read, parsed from its JSON.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class PracticeRankInfo {

    public PracticeRankInfo(JSONObject json) {
    }
}
