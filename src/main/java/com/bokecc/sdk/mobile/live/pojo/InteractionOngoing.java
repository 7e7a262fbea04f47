/*
 * Describes one interaction currently in progress by an id string and an int type code read from
 * JSON. The constants list the codes 1 to 9 that type may carry. A missing key leaves id null or
 * type 0, and 0 matches none of the constants. Setters let callers replace either value after
 * parsing.
 */
package com.bokecc.sdk.mobile.live.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractionOngoing {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Codes 6 to 9 sit alongside the commented codes 1 to 5 below; the constructor stores type
     * without checking it against any of them.
     */
    public static final int TYPE_INTERACT_LIVE_COMMERCE = 8;
    public static final int TYPE_INTERACT_QUESTIONNAIRE = 9;
    public static final int TYPE_INTERACT_RED_PACKET = 6;
    public static final int TYPE_INTERACT_VOTE = 7;
    // 抽奖
    public static final int TYPE_LOTTERY = 1;
    // 答题卡
    public static final int TYPE_PRACTICE = 3;
    // 打卡
    public static final int TYPE_PUNCH = 2;
    // 表单
    public static final int TYPE_QUESTIONNAIRE = 4;
    // 红包
    public static final int TYPE_RED_PACKET = 5;
    private String id;
    private int type;

    /**
     * Reads only through has and opt calls, so mistyped values fall back to opt defaults instead
     * of throwing the declared exception.
     */
    public InteractionOngoing(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has("id")) {
            id = jsonObject.optString("id");
        }
        if (jsonObject.has("type")) {
            type = jsonObject.optInt("type");
        }
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1185, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The id is wrapped in single quotes, so a null id prints as 'null'.
        return "InteractionOngoing{id='" + id + "'" + ", type=" + type + "}";
    }
}
