// Stand-in for the small-class SDK callback OnInterludeMediaListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

import org.json.JSONObject;

public interface OnInterludeMediaListener {

    void onInterlude(JSONObject data);
}

