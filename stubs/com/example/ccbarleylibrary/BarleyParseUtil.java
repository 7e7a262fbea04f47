// Stand-in for the hands-up module's parser (com.example.ccbarleylibrary.BarleyParseUtil): reads the
// user id from a kick-out message.
package com.example.ccbarleylibrary;

import org.json.JSONException;
import org.json.JSONObject;

public final class BarleyParseUtil {

    private BarleyParseUtil() {
    }

    public static String parseUserId(String json) throws JSONException {
        return new JSONObject(json).optString("userid");
    }
}
