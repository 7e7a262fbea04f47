/*
 * Plain data holder for a call session record: order, student and talker ids, a room id, a start
 * time, three duration counters and a service state, each with a getter and setter. It carries no
 * table annotations, and toString prints every field on one line.
 */
package com.aldatra.xinling.base.model;

import com.aldatra.xinling.base.abstracts.AbstractModel;

public class PsychoCallPreModel extends AbstractModel {
    private int id;
    private int orderId;
    private int studentId;
    private int talkerId;

    /**
     * The room id is kept as text while the other ids are ints.
     */
    private String roomId;

    /**
     * Stored as the raw string received; nothing here parses or validates it.
     */
    private String startTime;
    /**
     * The three durations are independent ints; setting one does not adjust the other two.
     */
    private int totalDuration;
    private int surplusDuration;
    private int useDuration;

    /**
     * An int code whose values are not defined in this class.
     */
    private int serviceState; // 服务状态

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setTalkerId(int talkerId) {
        this.talkerId = talkerId;
    }

    public int getTalkerId() {
        return talkerId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setSurplusDuration(int surplusDuration) {
        this.surplusDuration = surplusDuration;
    }

    public int getSurplusDuration() {
        return surplusDuration;
    }

    public void setUseDuration(int useDuration) {
        this.useDuration = useDuration;
    }

    public int getUseDuration() {
        return useDuration;
    }

    public void setServiceState(int serviceState) {
        this.serviceState = serviceState;
    }

    public int getServiceState() {
        return serviceState;
    }

    /**
     * String fields are wrapped in single quotes and a null one prints as null; ints print as
     * plain numbers, for example id=3.
     */
    @Override
    public String toString() {
        return "PsychoCallPreModel{" +
                "id=" + id +
                ", orderId=" + orderId +
                ", studentId=" + studentId +
                ", talkerId=" + talkerId +
                ", roomId='" + roomId + '\'' +
                ", startTime='" + startTime + '\'' +
                ", totalDuration=" + totalDuration +
                ", surplusDuration=" + surplusDuration +
                ", useDuration=" + useDuration +
                ", serviceState=" + serviceState +
                '}';
    }
}
