// Stand-in for the CC live SDK's JSON sort helper (com.bokecc.sdk.mobile.live.common.util.SortUtils):
// the array's objects ordered by a numeric key.
package com.bokecc.sdk.mobile.live.common.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortUtils {

    public static String jsonArraySort(JSONArray array, final String key, final boolean descending) {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) items.add(item);
        }
        Collections.sort(items, (a, b) -> {
            int c = Double.compare(a.optDouble(key, 0), b.optDouble(key, 0));
            return descending ? -c : c;
        });
        return new JSONArray(items).toString();
    }
}
