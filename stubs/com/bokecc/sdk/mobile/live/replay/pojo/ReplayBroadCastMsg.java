// Stand-in for the CC live SDK's replay broadcast (com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg):
// from JSON or from a recorded entry.
package com.bokecc.sdk.mobile.live.replay.pojo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ReplayBroadCastMsg {
    private String id;
    private String content;
    private int time;

    private ReplayBroadCastMsg() {
    }

    public ReplayBroadCastMsg(JSONObject json) {
        id = json.optString("id");
        content = json.optString("content");
        time = json.optInt("time");
    }

    public static ArrayList<ReplayBroadCastMsg> toReplayBroadCastMsgList(List<ReplayStaticBroadCastMsg> entries) {
        ArrayList<ReplayBroadCastMsg> list = new ArrayList<>();
        if (entries == null) return list;
        for (ReplayStaticBroadCastMsg e : entries) {
            ReplayBroadCastMsg msg = new ReplayBroadCastMsg();
            msg.id = e.id;
            msg.content = e.content;
            msg.time = e.time;
            list.add(msg);
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getTime() {
        return time;
    }
}
