// Stand-in for the CC live SDK's recorded broadcast entry
// (com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticBroadCastMsg), read with Gson.
package com.bokecc.sdk.mobile.live.replay.pojo;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;

public class ReplayStaticBroadCastMsg {
    String id;
    String content;
    int time;

    public static ArrayList<ReplayStaticBroadCastMsg> toReplayBroadCastMsg(String json) throws JSONException {
        try {
            return new Gson().fromJson(json, new TypeToken<ArrayList<ReplayStaticBroadCastMsg>>() {
            }.getType());
        } catch (JsonParseException e) {
            throw new JSONException(String.valueOf(e.getMessage()));
        }
    }
}
