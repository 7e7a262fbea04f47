/*
 * Data holder for the user part of a log Session: a token and a user id, kept as plain strings
 * with no checks.
 */
package com.aldatra.xinling.base.debug;

import com.aldatra.xinling.base.abstracts.AbstractModel;

/**
 * 日志会话中的用户信息。
 */
public class UserInfo extends AbstractModel {

    private String token;

    private String user_id;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
