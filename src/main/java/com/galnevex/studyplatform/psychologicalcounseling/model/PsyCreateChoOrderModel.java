/*
 * Carries the data of one counseling order, together with its booked appointment, as a mutable
 * bean. The outer class holds the order's identity, the ids of the student, talker and
 * appointment, fee amounts, duration counters, contact and time strings, and a list of comment
 * strings. The inner Appoint class holds the slot's date, start and end times, and state. Every
 * accessor only stores or returns its field, so this code never validates a value, derives one
 * value from another, or keeps two values consistent.
 */
package com.galnevex.studyplatform.psychologicalcounseling.model;

import com.galnevex.studyplatform.model.AbstractModel;

import java.util.List;

public class PsyCreateChoOrderModel extends AbstractModel {
    /**
     * Unset int fields read as 0, so a 0 from getId or any other int getter cannot be told apart
     * from a value that was never set.
     */
    private int id;
    private int studentId;
    private int talkerId;
    /**
     * appointId and the nested appoint object are set by separate setters, and nothing here checks
     * that appoint's own id matches appointId.
     */
    private int appointId;
    private String orderNo;
    private int orderType;
    private int orderState;
    private String avatarUrl;
    private int talkDirection;
    private int talkType;
    /**
     * Both fees are doubles, which store binary approximations; for example 0.1 + 0.2 evaluates to
     * 0.30000000000000004, so arithmetic on these values can show such trailing digits.
     */
    private double orderFee;
    private double realFee;
    /**
     * totalDuration and useDuration are independent ints; no code here keeps useDuration at or
     * below totalDuration or computes a remainder.
     */
    private int totalDuration;
    private int useDuration;
    private String phone;
    private String urgentName;
    private String urgentPhone;
    /**
     * Times are kept as raw strings, and no parsing or format check happens in this class.
     */
    private String overdueTime;
    private String effectiveTime;
    /**
     * effectiveTimeStr is a separate field from effectiveTime and is not computed from it; setting
     * one leaves the other unchanged.
     */
    private String effectiveTimeStr;
    private int commentState;
    private String talkerAvatarUrl;
    private int activeState;
    /**
     * getCommentList returns the stored list reference itself, so changes a caller makes to that
     * list are seen by this model; the field is null until setCommentList is called.
     */
    private List<String> commentList;
    private Appoint appoint;

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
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

    public void setAppointId(int appointId) {
        this.appointId = appointId;
    }

    public int getAppointId() {
        return appointId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setTalkDirection(int talkDirection) {
        this.talkDirection = talkDirection;
    }

    public int getTalkDirection() {
        return talkDirection;
    }

    public void setTalkType(int talkType) {
        this.talkType = talkType;
    }

    public int getTalkType() {
        return talkType;
    }

    public void setOrderFee(double orderFee) {
        this.orderFee = orderFee;
    }

    public double getOrderFee() {
        return orderFee;
    }

    public void setRealFee(double realFee) {
        this.realFee = realFee;
    }

    public double getRealFee() {
        return realFee;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setUseDuration(int useDuration) {
        this.useDuration = useDuration;
    }

    public int getUseDuration() {
        return useDuration;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setUrgentName(String urgentName) {
        this.urgentName = urgentName;
    }

    public String getUrgentName() {
        return urgentName;
    }

    public void setUrgentPhone(String urgentPhone) {
        this.urgentPhone = urgentPhone;
    }

    public String getUrgentPhone() {
        return urgentPhone;
    }

    public void setOverdueTime(String overdueTime) {
        this.overdueTime = overdueTime;
    }

    public String getOverdueTime() {
        return overdueTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setCommentState(int commentState) {
        this.commentState = commentState;
    }

    public int getCommentState() {
        return commentState;
    }

    public void setTalkerAvatarUrl(String talkerAvatarUrl) {
        this.talkerAvatarUrl = talkerAvatarUrl;
    }

    public String getTalkerAvatarUrl() {
        return talkerAvatarUrl;
    }

    public void setActiveState(int activeState) {
        this.activeState = activeState;
    }

    public int getActiveState() {
        return activeState;
    }

    public void setAppoint(Appoint appoint) {
        this.appoint = appoint;
    }

    public Appoint getAppoint() {
        return appoint;
    }

    public void setCommentList(List<String> commentList) {
        this.commentList = commentList;
    }

    public List<String> getCommentList() {
        return commentList;
    }

    public void setEffectiveTimeStr(String effectiveTimeStr) {
        this.effectiveTimeStr = effectiveTimeStr;
    }

    public String getEffectiveTimeStr() {
        return effectiveTimeStr;
    }

    /**
     * Appoint is a non-static inner class, so each instance is tied to an enclosing
     * PsyCreateChoOrderModel; when built directly in Java, it is created as order.new Appoint().
     */
    public class Appoint extends AbstractModel {
        /**
         * These fields match those of PsychoAppoint apart from its select and click flags, but the
         * two types are unrelated, and nothing here converts one into the other.
         */
        private int id;
        /**
         * This talkerId and the outer talkerId are set separately and can hold different values.
         */
        private int talkerId;
        private String appointDate;
        private String appointStartTime;
        private String appointEndTime;
        private int appointState;
        private String dateFix;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setTalkerId(int talkerId) {
            this.talkerId = talkerId;
        }

        public int getTalkerId() {
            return talkerId;
        }

        public void setAppointDate(String appointDate) {
            this.appointDate = appointDate;
        }

        public String getAppointDate() {
            return appointDate;
        }

        public void setAppointStartTime(String appointStartTime) {
            this.appointStartTime = appointStartTime;
        }

        public String getAppointStartTime() {
            return appointStartTime;
        }

        public void setAppointEndTime(String appointEndTime) {
            this.appointEndTime = appointEndTime;
        }

        public String getAppointEndTime() {
            return appointEndTime;
        }

        public void setAppointState(int appointState) {
            this.appointState = appointState;
        }

        public int getAppointState() {
            return appointState;
        }

        public void setDateFix(String dateFix) {
            this.dateFix = dateFix;
        }

        public String getDateFix() {
            return dateFix;
        }
    }
}
