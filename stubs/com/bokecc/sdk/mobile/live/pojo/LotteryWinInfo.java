// Stand-in for the CC live SDK's LotteryWinInfo (com.bokecc.sdk.mobile.live.pojo.LotteryWinInfo): holds what its callers read, parsed from its JSON.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class LotteryWinInfo {

    public LotteryWinInfo(JSONObject json) {
    }
}
