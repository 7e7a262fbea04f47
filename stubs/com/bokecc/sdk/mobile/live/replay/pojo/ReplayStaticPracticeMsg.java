// Stand-in for the CC live SDK's recorded practice entry
// (com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPracticeMsg): the practice file is checked
// to be a JSON array with Gson; nothing in this build reads an entry's values.
package com.bokecc.sdk.mobile.live.replay.pojo;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;

public class ReplayStaticPracticeMsg {
    public static ArrayList<ReplayStaticPracticeMsg> toReplayPracticeList(String json) throws JSONException {
        try {
            return new Gson().fromJson(json, new TypeToken<ArrayList<ReplayStaticPracticeMsg>>() {
            }.getType());
        } catch (JsonParseException e) {
            throw new JSONException(String.valueOf(e.getMessage()));
        }
    }
}
