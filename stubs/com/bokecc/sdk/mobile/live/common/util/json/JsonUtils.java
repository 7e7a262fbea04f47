// Stand-in for the CC live SDK's JSON writer (com.bokecc.sdk.mobile.live.common.util.json.JsonUtils).
package com.bokecc.sdk.mobile.live.common.util.json;

import com.google.gson.Gson;

public class JsonUtils {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
