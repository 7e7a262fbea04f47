// Stand-in for the small-class SDK callback OnPublishMessageListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

import org.json.JSONObject;

public interface OnPublishMessageListener {

    void onPublishMessage(JSONObject message);
}

