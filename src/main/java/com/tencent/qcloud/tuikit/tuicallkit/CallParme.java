/*
 * Holds the parameters of one consultation audio call: both parties' ids and names, a user
 * signature, avatar url, room id, order and duration figures, a timeout and the local call role.
 * It is Serializable, so the whole object can travel as an intent extra; the calling screen reads
 * it under the key CALL_PARME and passes it on to the call engine. Apart from toString it is plain
 * getters and setters with no checks, so any field may be null or zero.
 */
package com.tencent.qcloud.tuikit.tuicallkit;

import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;

import java.io.Serializable;

public class CallParme implements Serializable {
    private String userId;
    private String userName;
    private String userSign;
    private String faceUrl;
    private String callName;
    private long time;
    private String roomId;
    private String orderType;
    private long useDuration;
    private long surplusDuration;
    /**
     * The calling screen compares this with a counter that goes up once per second and with a
     * 180-second warning margin, so it is treated there as seconds.
     */
    private long timeOut;
    private String receiver_id;
    private String receiverName;
    /**
     * Caller or Called; from this value the calling screen picks its first panel and decides
     * whether to send an invitation.
     */
    private TUICallDefine.Role role;

    public String getCallName() {
        return callName;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }


    public long getSurplusDuration() {
        return surplusDuration;
    }

    public void setSurplusDuration(long surplusDuration) {
        this.surplusDuration = surplusDuration;
    }

    public long getUseDuration() {
        return useDuration;
    }

    public void setUseDuration(long useDuration) {
        this.useDuration = useDuration;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public TUICallDefine.Role getRole() {
        return role;
    }

    public void setRole(TUICallDefine.Role role) {
        this.role = role;
    }

    /**
     * Reads and writes the same receiver_id field as getReceiver_id and setReceiver_id, so either
     * pair can be used.
     */
    public String getReceiverId() {
        return receiver_id;
    }

    public void setReceiverId(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }



    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public String toString() {
        // Leaves out callName, receiverName, orderType, useDuration and surplusDuration, so log
        // lines built from it do not show them.
        return "CallParme{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userSign='" + userSign + '\'' +
                ", faceUrl='" + faceUrl + '\'' +
                ", time=" + time +
                ", roomId='" + roomId + '\'' +
                ", timeOut=" + timeOut +
                ", role=" + role +
                ", receiver_id='" + receiver_id + '\'' +
                '}';
    }
}
