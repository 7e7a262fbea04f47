// Stand-in for the CC live SDK's InterlocutorInfo (com.bokecc.sdk.mobile.live.common.network.model.InterlocutorInfo): holds what its callers read, parsed from its JSON.
package com.bokecc.sdk.mobile.live.common.network.model;

import org.json.JSONObject;

public class InterlocutorInfo {

    public InterlocutorInfo(JSONObject json) {
    }
}
