// Stand-in for the CC live SDK's private chat message (com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo):
// parsed from a received message, or built by its fluent setters and sent as JSON.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateChatInfo {
    private String fromUserId;
    private String fromUserName;
    private String fromUserRole;
    private String toUserId;
    private String msg;
    private String time;

    public PrivateChatInfo() {
    }

    public PrivateChatInfo(JSONObject json) {
        fromUserId = json.optString("fromuserid");
        fromUserName = json.optString("fromusername");
        fromUserRole = json.optString("fromuserrole");
        toUserId = json.optString("touserid");
        msg = json.optString("msg");
        time = json.optString("time");
    }

    public PrivateChatInfo setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
        return this;
    }

    public PrivateChatInfo setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
        return this;
    }

    public PrivateChatInfo setFromUserRole(String fromUserRole) {
        this.fromUserRole = fromUserRole;
        return this;
    }

    public PrivateChatInfo setToUserId(String toUserId) {
        this.toUserId = toUserId;
        return this;
    }

    public PrivateChatInfo setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public PrivateChatInfo setTime(String time) {
        this.time = time;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public String getPrivateChatJsonStr() {
        try {
            return new JSONObject().put("fromuserid", fromUserId).put("fromusername", fromUserName)
                    .put("fromuserrole", fromUserRole).put("touserid", toUserId).put("msg", msg)
                    .put("time", time).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
