/*
 * Read-only snapshot of one user's group move, filled once from a JSON object in the constructor
 * and exposed only through getters.
 */
package com.bokecc.sskt.base.bean;

import com.bokecc.robust.ChangeQuickRedirect;

import org.json.JSONObject;

/**
 * 移动分组变化对象
 */
public class GroupUserChangeInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String userId;

    private int groupNo;

    private int formGroup;

    private boolean isLeader;

    private String userName;

    /**
     * Missing keys fall back to the JSONObject defaults, an empty string or 0; a null argument
     * throws NullPointerException.
     */
    public GroupUserChangeInfo(JSONObject jsonObject) {
        userId = jsonObject.optString("userId");
        groupNo = jsonObject.optInt("groupNo");
        formGroup = jsonObject.optInt("formGroup");
        // Leader only when the value is exactly 1; 0, 2 or an absent key all give false.
        isLeader = jsonObject.optInt("isLeader") == 1 ? true : false;
        userName = jsonObject.optString("userName");
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public int getGroupNo() {
        return groupNo;
    }

    public boolean isLeader() {
        return isLeader;
    }

    public int getFormGroup() {
        return formGroup;
    }
}
