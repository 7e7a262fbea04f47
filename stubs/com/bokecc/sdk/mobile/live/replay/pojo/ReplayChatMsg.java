// Stand-in for the CC live SDK's replay chat message (com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg):
// parsed from a chat JSON or taken from a recorded entry; messages order by time, then id.
package com.bokecc.sdk.mobile.live.replay.pojo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ReplayChatMsg implements Comparator<ReplayChatMsg>, Comparable<ReplayChatMsg> {
    private String chatId;
    private String userId;
    private String userName;
    private String userRole;
    private String content;
    private int time;

    public ReplayChatMsg() {
    }

    public ReplayChatMsg(JSONObject json) {
        chatId = json.optString("chatId");
        userId = json.optString("userId");
        userName = json.optString("userName");
        userRole = json.optString("userRole");
        content = json.optString("content");
        time = json.optInt("time");
    }

    public static List<ReplayChatMsg> toReplayChatMsgList(List<ReplayStaticChatMsg> entries) {
        List<ReplayChatMsg> list = new ArrayList<>();
        if (entries == null) return list;
        for (ReplayStaticChatMsg e : entries) {
            ReplayChatMsg msg = new ReplayChatMsg();
            msg.chatId = e.chatId;
            msg.userId = e.userId;
            msg.userName = e.userName;
            msg.userRole = e.userRole;
            msg.content = e.content;
            msg.time = e.time;
            list.add(msg);
        }
        return list;
    }

    @Override
    public int compare(ReplayChatMsg a, ReplayChatMsg b) {
        int c = Integer.compare(a.time, b.time);
        return c != 0 ? c : String.valueOf(a.chatId).compareTo(String.valueOf(b.chatId));
    }

    @Override
    public int compareTo(ReplayChatMsg other) {
        return compare(this, other);
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public int getTime() {
        return time;
    }
}
