// Stand-in for the CC live SDK's RedPacketRankInfo (com.bokecc.sdk.mobile.live.pojo.RedPacketRankInfo): holds what its callers read, parsed from its JSON.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class RedPacketRankInfo {

    public RedPacketRankInfo(JSONObject json) {
    }
}
