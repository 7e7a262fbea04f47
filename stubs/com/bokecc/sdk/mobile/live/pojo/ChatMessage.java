// Stand-in for the CC live SDK's chat message (com.bokecc.sdk.mobile.live.pojo.ChatMessage), parsed
// from a chat JSON (a live message or a history entry).
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class ChatMessage {
    private String userId;
    private String userName;
    private String message;
    private String time;

    public ChatMessage() {
    }

    public ChatMessage(JSONObject json, boolean isPublic) {
        read(json);
    }

    public void setHistoryChat(JSONObject json) {
        read(json);
    }

    private void read(JSONObject json) {
        userId = json.optString("userid");
        userName = json.optString("username");
        message = json.optString("msg");
        time = json.optString("time");
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

}
