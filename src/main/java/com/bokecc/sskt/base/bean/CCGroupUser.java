/*
 * Holds one group member's room, user and session identifiers plus a numeric role code, filled
 * from a JSON object. parseQuery reads the three text fields directly and passes the role text
 * through getRoleStr to turn it into an int. Each method with a body first asks PatchProxy, and
 * when the result reports isSupported, that result is used instead of the code below.
 */
package com.bokecc.sskt.base.bean;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.Serializable;

import org.json.JSONObject;

public class CCGroupUser implements Serializable {

    private String roomId;
    private String userId;
    private String sessionId;
    private int role;
    public static ChangeQuickRedirect changeQuickRedirect;

    public void parseQuery(JSONObject json) {
        // json must not be null: this method does not check it, unlike CCGroupConfig.parse.
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 667, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        roomId = json.optString("roomId");
        userId = json.optString("userId");
        sessionId = json.optString("sessionId");
        // The role is stored only as its numeric code; the original text is not kept, and an
        // absent or unrecognised role ends up as 1.
        role = getRoleStr(json.optString("role"));
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    @Override
    public String toString() {
        // Prints the role as its numeric code, not the role name, with every value wrapped in
        // single quotes.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 668, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "CCGroupUser{" +
                "roomId='" + roomId + '\'' +
                ", userId='" + userId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", role='" + role + '\'' +
                '}';
    }

    /**
     * Maps a role name to an int code by exact, case-sensitive match. For example, "auditor" gives
     * 2, while "Auditor" or any unlisted name gives the default 1. No input ever produces 5 or 6.
     */
    private int getRoleStr(String roleName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{roleName}, this, changeQuickRedirect, false, 669, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int role;
        switch (roleName) {
            case "presenter":
                role = 0;
                break;
            case "auditor":
                role = 2;
                break;
            case "inspector":
                role = 3;
                break;
            case "assistant":
                role = 4;
                break;
            case "aul":
                role = 7;
                break;
            case "aum":
                role = 8;
                break;
            case "auh":
                role = 9;
                break;
            default:
                role = 1;
        }

        return role;
    }

}
