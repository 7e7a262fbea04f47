/*
 * Holds the state of one rush-to-answer round: its id, room, the user who won the rush, a
 * duration, a status code and a result code. It can be built empty and filled by setters, or
 * filled in one step from a JSON object whose keys match the field names.
 */
package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

public class CCRushAnswerInfo {
    /**
     * 抢答编号
     */
    private String rushAnswerId;
    /**
     * 房间号
     */
    private String roomId;
    /**
     * 抢答用户编号
     */
    private String rushUserId;
    /**
     * 开始抢答操作时间
     */
    private int duration;
    /**
     * 抢答信息状态：1.服务器返回的抢答开始状态，本地默认不传
     * 2.老师在一个抢答中开启另一个抢答或关闭重点 时，系统判定作答无效通知所有人
     * 3.老师没有在规定时间内进行主观题判定时自动判定作答无效，通知所有人
     * 4.主观题老师手动判定做答结果时，概念状态，老师判定学生作答结果通知全部人
     */
    private int status;
    /**
     * 抢答结果
     */
    private int rushResut;

    public CCRushAnswerInfo(){

    }

    /**
     * Uses the opt readers, so a missing key gives 0 for the int fields and an empty string for
     * the string fields instead of throwing; a null argument throws NullPointerException at the
     * first call.
     */
    public CCRushAnswerInfo(JSONObject optJSONObject) {
        setDuration(optJSONObject.optInt("duration"));
        setRoomId(optJSONObject.optString("roomId"));
        setRushAnswerId(optJSONObject.optString("rushAnswerId"));
        setRushUserId(optJSONObject.optString("rushUserId"));
        setStatus(optJSONObject.optInt("status"));
        setRushResut(optJSONObject.optInt("rushResut"));
    }

    public String getRushAnswerId() {
        return rushAnswerId;
    }

    public void setRushAnswerId(String rushAnswerId) {
        this.rushAnswerId = rushAnswerId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRushUserId() {
        return rushUserId;
    }

    public void setRushUserId(String rushUserId) {
        this.rushUserId = rushUserId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRushResut() {
        return rushResut;
    }

    public void setRushResut(int rushResut) {
        this.rushResut = rushResut;
    }

}
