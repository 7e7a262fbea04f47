/*
 * One row of an invite ranking: the sharer's id, name and head URL, their count, and whether the
 * row is the current user. It can be built empty and filled by setters, or read from JSON, where
 * absent keys leave 0, false or null.
 */
package com.bokecc.invitationcard.pojo;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationCardRankBean {

    /** 分享者id **/
    private String fromUserId;

    /** 分享者昵称 **/
    private String fromUsername;

    /** 分享者头像 **/
    private String fromHeadUrl;

    /** 次数 **/
    private int count;

    /** 是否当前用户 **/
    private boolean self;

    /**
     * Leaves every field at its default for filling through the setters.
     */
    public InvitationCardRankBean() {}

    public InvitationCardRankBean(JSONObject json) throws JSONException {
        // A null object gives the same all-default row as the no-argument constructor.
        if (json == null) {
            return;
        }
        if (json.has("fromUserId")) {
            fromUserId = json.optString("fromUserId");
        }
        if (json.has("fromUsername")) {
            fromUsername = json.optString("fromUsername");
        }
        if (json.has("fromHeadUrl")) {
            fromHeadUrl = json.optString("fromHeadUrl");
        }
        if (json.has("count")) {
            count = json.optInt("count");
        }
        // optBoolean accepts a boolean or the strings true and false; any other value gives false.
        if (json.has("self")) {
            self = json.optBoolean("self");
        }
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUsername() {
        return fromUsername;
    }

    public String getFromHeadUrl() {
        return fromHeadUrl;
    }

    public int getCount() {
        return count;
    }

    public boolean isSelf() {
        return self;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUsername(String fromUsername) {
        this.fromUsername = fromUsername;
    }

    public void setFromHeadUrl(String fromHeadUrl) {
        this.fromHeadUrl = fromHeadUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
