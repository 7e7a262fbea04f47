// Stand-in for the CC live SDK's recorded chat entry (com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticChatMsg):
// one entry of a replay's chat file, read with Gson.
package com.bokecc.sdk.mobile.live.replay.pojo;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

public class ReplayStaticChatMsg {
    String chatId;
    String userId;
    String userName;
    String userRole;
    String userAvatar;
    String content;
    int time;

    public static List<ReplayStaticChatMsg> toReplayChatMsgTreeSet(String json) throws JSONException {
        try {
            return new Gson().fromJson(json, new TypeToken<List<ReplayStaticChatMsg>>() {
            }.getType());
        } catch (JsonParseException e) {
            throw new JSONException(String.valueOf(e.getMessage()));
        }
    }
}
