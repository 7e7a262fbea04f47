// Stand-in for the small-class SDK callback OnDocSyncMessageListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

import org.json.JSONArray;
import org.json.JSONObject;

public interface OnDocSyncMessageListener {

    void OnDocSyncMessageReceived(JSONArray message);

    void OnDocSyncMessageReceived(JSONObject message);
}

