// Stand-in for the CC live SDK's viewer in/out notice (com.bokecc.sdk.mobile.live.pojo.UserRedminAction):
// who came or left, parsed from the remind JSON; the kind is set by the caller.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class UserRedminAction {

    public enum ActionType {
        HDUSER_IN_REMIND,
        HDUSER_OUT_REMIND
    }

    private String userId;
    private String userName;
    private ActionType type;

    /** The notice in the JSON, or null when it names no viewer. */
    public static UserRedminAction getUserRemindAction(JSONObject json) {
        if (json == null || !json.has("userId")) return null;
        UserRedminAction action = new UserRedminAction();
        action.userId = json.optString("userId");
        action.userName = json.optString("userName");
        return action;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public ActionType getType() {
        return type;
    }

    public void setType(ActionType type) {
        this.type = type;
    }
}
