// Stand-in for the CC live SDK's BroadCastAction (com.bokecc.sdk.mobile.live.pojo.BroadCastAction): holds what its callers read, parsed from its JSON.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class BroadCastAction {

    public BroadCastAction(JSONObject json) {
    }
}
