// Stand-in for the small-class SDK callback DocSocketListener: the methods its callers call or implement.
package com.bokecc.sskt.base.mq;

import org.json.JSONArray;
import org.json.JSONObject;

public interface DocSocketListener {

    void onClassSyncMessage(JSONObject object);

    void onCourseware(String type, JSONObject data);

    void onDelay(long delay);

    void onDocDomOperationSync(JSONArray arrayMqtt);

    void onDocSyncMessage(JSONArray object);

    void onDocSyncMessage(JSONObject object);

    void onInterlude(JSONObject object);
}

