// Stand-in for the CC live SDK's PracticeStatisInfo (com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo): holds what its callers read, parsed from its JSON.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class PracticeStatisInfo {

    public PracticeStatisInfo(JSONObject json) {
    }
}
