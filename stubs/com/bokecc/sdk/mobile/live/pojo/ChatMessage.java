// Stand-in for the CC live SDK's chat message (com.bokecc.sdk.mobile.live.pojo.ChatMessage), parsed
// from a chat JSON (a live message or a history entry).
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class ChatMessage {
    private String chatId;
    private String userId;
    private String userName;
    private String userRole;
    private String avatar;
    private String message;
    private String time;
    private boolean isPublic;

    public ChatMessage() {
    }

    public ChatMessage(JSONObject json, boolean isPublic) {
        this.isPublic = isPublic;
        read(json);
    }

    public void setHistoryChat(JSONObject json) {
        isPublic = true;
        read(json);
    }

    private void read(JSONObject json) {
        chatId = json.optString("chatId");
        userId = json.optString("userid");
        userName = json.optString("username");
        userRole = json.optString("userrole");
        avatar = json.optString("useravatar");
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
