// Stand-in for the small-class SDK callback OnMediaSyncListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

import org.json.JSONObject;

public interface OnMediaSyncListener {

    void OnMediaSync(JSONObject data);
}

