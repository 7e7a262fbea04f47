/*
 * Holds one chat message's id, content and sender details, read from a JSON object once in the
 * constructor. There are no setters, so the values are fixed after construction.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;

import org.json.JSONException;
import org.json.JSONObject;

public class CCChatTopBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String content;
    private String fromViewerAvatar;
    private String fromViewerGroupId;
    private String fromViewerId;
    private String fromViewerName;
    private int fromViewerRole;
    private String id;

    /**
     * A null object leaves every string null and the role 0. Each key is checked with has() first,
     * so a missing key leaves its field null instead of taking the empty string that optString
     * returns for absent keys. optInt yields 0 when the role value cannot be read as a number.
     */
    public CCChatTopBean(JSONObject json) throws JSONException {
        if (json != null) {
            if (json.has("id")) {
                this.id = json.optString("id");
            }
            if (json.has("content")) {
                this.content = json.optString("content");
            }
            if (json.has("fromViewerId")) {
                this.fromViewerId = json.optString("fromViewerId");
            }
            if (json.has("fromViewerName")) {
                this.fromViewerName = json.optString("fromViewerName");
            }
            if (json.has("fromViewerAvatar")) {
                this.fromViewerAvatar = json.optString("fromViewerAvatar");
            }
            if (json.has("fromViewerGroupId")) {
                this.fromViewerGroupId = json.optString("fromViewerGroupId");
            }
            if (json.has("fromViewerRole")) {
                this.fromViewerRole = json.optInt("fromViewerRole");
            }
        }
    }

    public String getContent() {
        return this.content;
    }

    public String getFromViewerAvatar() {
        return this.fromViewerAvatar;
    }

    public String getFromViewerGroupId() {
        return this.fromViewerGroupId;
    }

    public String getFromViewerId() {
        return this.fromViewerId;
    }

    public String getFromViewerName() {
        return this.fromViewerName;
    }

    public int getFromViewerRole() {
        return this.fromViewerRole;
    }

    public String getId() {
        return this.id;
    }
}
