/*
 * Parses a whiteboard activity notice from JSON once in the constructor, then exposes its status,
 * activity id, duration, start time and publisher as mutable bean fields. Status is a raw int
 * whose values the six STATUS_ constants name, and setStatus accepts any int without checking.
 */
package com.bokecc.sskt.base.bean;

import com.bokecc.robust.ChangeQuickRedirect;

import org.json.JSONObject;

/**
 * 白板转对象
 */
public class WhiteBoardInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 白板状态：
     *
     * @see #STATUS_CLOSE
     * @see #STATUS_OPEN
     * @see #STATUS_RELEASE
     */
    private int status = 0;

    /**
     * 关闭状态
     */
    public static final int STATUS_CLOSE = 0;

    /**
     * 打开状态
     */
    public static final int STATUS_OPEN = 1;

    /**
     * 暂停状态
     */
    public static final int STATUS_RELEASE = 2;

    /**
     * 收集状态
     */
    public static final int STATUS_COLLECTION = 3;

    /**
     * 发布状态
     */
    public static final int STATUS_PUBLISH = 4;

    /**
     * 重新发布状态
     */
    public static final int STATUS_REPUBLISH = 5;
    /**
     * activity id
     */
    private String activity;
    /**
     * 活动持续时间
     */
    private int duration = 0;
    /**
     * 开始白板时间
     */
    private long start_time;
    /**
     * 发布人id
     */
    private String public_user_id;
    /**
     * 发布人名称
     */
    private String public_user_name;

    /**
     * Missing keys yield the JSONObject defaults: 0 for status and duration, an empty string for
     * the ids and name, and 0L for start_time, so an absent status reads as STATUS_CLOSE. A null
     * argument throws NullPointerException.
     */
    public WhiteBoardInfo(JSONObject json) {
        setStatus(json.optInt("status"));
        setDuration(json.optInt("duration"));
        // The activity id is read from the key "id", not "activity".
        setActivity(json.optString("id"));
        setPublic_user_id(json.optString("public_user_id"));
        setPublic_user_name(json.optString("public_user_name"));
        // Read as a long; no unit is assumed or converted here.
        setStart_time(json.optLong("start_time"));
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public String getPublic_user_id() {
        return public_user_id;
    }

    public void setPublic_user_id(String public_user_id) {
        this.public_user_id = public_user_id;
    }

    public String getPublic_user_name() {
        return public_user_name;
    }

    public void setPublic_user_name(String public_user_name) {
        this.public_user_name = public_user_name;
    }
}
