/*
 * Holds one order's full detail as plain fields. Each field has a matching getter and setter that
 * store or return the value with no checks, conversion or side effects. Besides the order, payment
 * and time fields, it carries talker and student profile data and three nested parts typed from
 * PsychoOrderDetailModel: an appointment, a detail record and a comment list. It also declares its
 * own inner Appoint, OrderDetail and CommentList classes, which are separate types from the ones
 * those fields hold. No method reads another field, so setters can be called in any order.
 */
package com.galnevex.studyplatform.psychologicalcounseling.model;

import com.galnevex.studyplatform.model.AbstractModel;

import java.util.List;

/**
 * No constructor or initializer in the outer class sets a field, so every field starts at the Java
 * default (0, 0.0 or null). A caller that never sets a field reads that default back, so a 0 can
 * mean either unset or a real zero.
 */
public class PsychoMyOrderDetailModel extends AbstractModel {

    private int id;

    private int studentId;

    private int talkerId;

    private String openid;

    private String orderNo;

    private int orderType;

    private int orderSource;

    private int talkType;

    /**
     * realFee and orderFee are doubles, while refundFee below is an int. No method here relates
     * the three amounts, so any sum or difference between them is left to the caller.
     */
    private double realFee;

    private String transactionId;

    /**
     * Every time value in this class is a String, so its format is whatever the setter's caller
     * passes. Nothing here parses, validates or compares these strings.
     */
    private String overdueTime;

    private String effectiveTime;

    private String effectiveAcceptTime;

    private String effectiveRefundTime;

    private String consultationEndTime;

    private String payTime;

    private String createTime;

    private int payType;

    private int commentState;

    private int useDuration;

    private int talkDirection;

    /**
     * The text form is kept apart from the talkDirection code above. Setting one never updates the
     * other, so a caller that changes the code must set this too if both are shown.
     */
    private String talkDirectionStr;

    private String receiptTime;

    private String cancelTime;

    private String talkerAvatarUrl;

    private String talkerPhone;

    private String talkerNickName;

    private int serviceState;

    private int serviceCount;

    private int serviceDuration;

    /**
     * The talker's rate is a double here, while consultFavorableRate further down is an int, so
     * the two can't carry the same precision.
     */
    private double favorableRate;

    private int activeState;

    private int consultServiceCount;

    private int consultServiceDuration;

    /**
     * Because this is an int, a fractional rate such as 97.5 can't be stored. A cast like (int)
     * 97.5 drops the fraction and stores 97.
     */
    private int consultFavorableRate;

    private int orderState;

    /**
     * The string form sits beside effectiveTime with no link between them. Changing one leaves the
     * other as it was.
     */
    private String effectiveTimeStr;

    /**
     * These accessors sit between field declarations. Java allows fields to be declared below the
     * methods that use them, so this order has no effect on behavior.
     */
    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getReceiptTime() {
        return receiptTime;
    }

    public void setReceiptTime(String receiptTime) {
        this.receiptTime = receiptTime;
    }

    /**
     * The type is PsychoOrderDetailModel.Appoint, not the Appoint declared inside this class. Only
     * instances of that other nested class fit here, and the same holds for orderDetail and
     * commentList below. All three are null until set.
     */
    private PsychoOrderDetailModel.Appoint appoint;

    private PsychoOrderDetailModel.OrderDetail orderDetail;

    /**
     * The list is held by reference and is null until set, so a caller that iterates it without a
     * null check throws NullPointerException.
     */
    private List<PsychoOrderDetailModel.CommentList> commentList;

    private int appointId;

    private int finishType;

    private double orderFee;

    /**
     * Unlike orderFee and realFee, this holds whole numbers only.
     */
    private int refundFee;

    /**
     * consultationTime pairs with consultationEndTime above. No setter checks that the start comes
     * before the end.
     */
    private String consultationTime;

    private String nickname;

    private String avatarUrl;

    private String realName;

    private String studentPhone;

    /**
     * Nothing ties this to useDuration. No setter keeps the used part within the total, so a
     * caller can store 30 here and 45 there.
     */
    private int totalDuration;

    public int getFinishType() {
        return finishType;
    }

    public void setFinishType(int finishType) {
        this.finishType = finishType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealName() {
        return realName;
    }

    public void setStudentPhone(String studentPhone) {
        this.studentPhone = studentPhone;
    }

    public String getStudentPhone() {
        return studentPhone;
    }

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

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    public int getOrderSource() {
        return orderSource;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayType() {
        return payType;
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

    /**
     * Stores the amount as given, including negative values or NaN, since no range check is made.
     */
    public void setOrderFee(double orderFee) {
        this.orderFee = orderFee;
    }

    public double getOrderFee() {
        return orderFee;
    }

    /**
     * Like setOrderFee, this accepts any double with no relation to orderFee checked, so realFee
     * may be larger or smaller than orderFee.
     */
    public void setRealFee(double realFee) {
        this.realFee = realFee;
    }

    public double getRealFee() {
        return realFee;
    }

    /**
     * Takes an int, so a caller holding a double refund must convert first. A cast such as (int)
     * 12.9 drops the fraction and stores 12.
     */
    public void setRefundFee(int refundFee) {
        this.refundFee = refundFee;
    }

    public int getRefundFee() {
        return refundFee;
    }

    /**
     * Replaces the total without touching useDuration, so the two can drift apart.
     */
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

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionId() {
        return transactionId;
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

    public void setEffectiveRefundTime(String effectiveRefundTime) {
        this.effectiveRefundTime = effectiveRefundTime;
    }

    public String getEffectiveRefundTime() {
        return effectiveRefundTime;
    }

    public void setEffectiveAcceptTime(String effectiveAcceptTime) {
        this.effectiveAcceptTime = effectiveAcceptTime;
    }

    public String getEffectiveAcceptTime() {
        return effectiveAcceptTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setConsultationTime(String consultationTime) {
        this.consultationTime = consultationTime;
    }

    public String getConsultationTime() {
        return consultationTime;
    }

    public void setConsultationEndTime(String consultationEndTime) {
        this.consultationEndTime = consultationEndTime;
    }

    public String getConsultationEndTime() {
        return consultationEndTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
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

    public void setTalkerPhone(String talkerPhone) {
        this.talkerPhone = talkerPhone;
    }

    public String getTalkerPhone() {
        return talkerPhone;
    }

    public void setTalkerNickName(String talkerNickName) {
        this.talkerNickName = talkerNickName;
    }

    public String getTalkerNickName() {
        return talkerNickName;
    }

    public void setServiceState(int serviceState) {
        this.serviceState = serviceState;
    }

    public int getServiceState() {
        return serviceState;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public void setServiceDuration(int serviceDuration) {
        this.serviceDuration = serviceDuration;
    }

    public int getServiceDuration() {
        return serviceDuration;
    }

    /**
     * Accepts any double, with no bound to a 0 to 100 or 0 to 1 range.
     */
    public void setFavorableRate(double favorableRate) {
        this.favorableRate = favorableRate;
    }

    public double getFavorableRate() {
        return favorableRate;
    }

    public void setActiveState(int activeState) {
        this.activeState = activeState;
    }

    public int getActiveState() {
        return activeState;
    }

    public void setConsultServiceCount(int consultServiceCount) {
        this.consultServiceCount = consultServiceCount;
    }

    public int getConsultServiceCount() {
        return consultServiceCount;
    }

    public void setConsultServiceDuration(int consultServiceDuration) {
        this.consultServiceDuration = consultServiceDuration;
    }

    public int getConsultServiceDuration() {
        return consultServiceDuration;
    }

    /**
     * Any fraction must be removed before calling, because the parameter is an int.
     */
    public void setConsultFavorableRate(int consultFavorableRate) {
        this.consultFavorableRate = consultFavorableRate;
    }

    public int getConsultFavorableRate() {
        return consultFavorableRate;
    }

    public void setTalkDirectionStr(String talkDirectionStr) {
        this.talkDirectionStr = talkDirectionStr;
    }

    public String getTalkDirectionStr() {
        return talkDirectionStr;
    }

    /**
     * Passing an instance of this class's own inner Appoint fails to compile, because the
     * parameter type is PsychoOrderDetailModel.Appoint.
     */
    public void setAppoint(PsychoOrderDetailModel.Appoint appoint) {
        this.appoint = appoint;
    }

    public PsychoOrderDetailModel.Appoint getAppoint() {
        return appoint;
    }

    /**
     * Accepts only PsychoOrderDetailModel.OrderDetail. The OrderDetail declared below, with its -1
     * defaults, is a different type and doesn't fit here.
     */
    public void setOrderDetail(PsychoOrderDetailModel.OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    public PsychoOrderDetailModel.OrderDetail getOrderDetail() {
        return orderDetail;
    }

    /**
     * Stores the list reference it is given, and the getter returns that same reference. Adding or
     * removing items through either side shows up in this object.
     */
    public void setCommentList(List<PsychoOrderDetailModel.CommentList> commentList) {
        this.commentList = commentList;
    }

    public List<PsychoOrderDetailModel.CommentList> getCommentList() {
        return commentList;
    }

    public void setEffectiveTimeStr(String effectiveTimeStr) {
        this.effectiveTimeStr = effectiveTimeStr;
    }

    public String getEffectiveTimeStr() {
        return effectiveTimeStr;
    }

    /**
     * This is an inner (non-static) class, so creating one needs an existing outer instance,
     * written as outer.new Appoint(). Each Appoint keeps a hidden reference to that outer object,
     * and the same applies to OrderDetail and CommentList below.
     */
    public class Appoint extends AbstractModel{

        private int id;

        private int talkerId;

        /**
         * Date, start and end are three separate strings. Nothing joins them or checks that the
         * start falls before the end.
         */
        private String appointDate;

        private String appointStartTime;

        private String appointEndTime;

        /**
         * Left at 0 until set, like every other int in this nested class, since none has an
         * initializer.
         */
        private int appointState;

        /**
         * Stored and returned as given. Nothing in this class derives it from appointDate or the
         * start and end times.
         */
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

    /**
     * Most int fields here start at -1 rather than 0, so a reader can tell a never-set field from
     * one set to 0. orderId has no initializer and reads 0 until set.
     */
    public class OrderDetail extends AbstractModel{
        /**
         * Starts as the string "1", not null, so a fresh OrderDetail already reports a cancel type
         * without any setter being called.
         */
        private String orderCancelType = "1";

        public String getOrderCancelType() {
            return orderCancelType;
        }

        public void setOrderCancelType(String orderCancelType) {
            this.orderCancelType = orderCancelType;
        }

        public String getOrderCancelDesc() {
            return orderCancelDesc;
        }

        public void setOrderCancelDesc(String orderCancelDesc) {
            this.orderCancelDesc = orderCancelDesc;
        }

        /**
         * orderCancelDesc has no initializer, so it stays null until set, unlike orderCancelType.
         * It is declared after its accessors, which Java permits.
         */
        private String orderCancelDesc;
        private int orderId;

        private String studentNickname;

        /**
         * -1 marks an answer that was never set. A check for a given answer should test against
         * -1, since 0 is an ordinary value a setter can store.
         */
        private int learnState = -1;

        private String phone;

        private String urgentName;

        private String urgentPhone;

        private String dateOfBirth;

        /**
         * The -1 default means an unset gender reads -1, and a setter call is the only way to move
         * it off that value.
         */
        private int gender = -1;

        private int relationType = -1;

        private int consultState = -1;

        private int consultPlaceType = -1;

        private int consultCountType = -1;

        private int spiritState = -1;

        private int spiritDefiniteType = -1;

        private int selfHarmState = -1;

        /**
         * The -1 default applies to this id too, so an unset city reads -1 rather than 0.
         */
        private int cityId = -1;

        private int educationType = -1;

        private int troublesType = -1;

        /**
         * Free text is kept separately from troublesType. Neither setter updates the other, and
         * this one starts null.
         */
        private String troublesDesc;

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setStudentNickname(String studentNickname) {
            this.studentNickname = studentNickname;
        }

        public int getLearnState() {
            return learnState;
        }

        /**
         * Any int is accepted, including -1, so a caller can reset the field back to its unset
         * marker.
         */
        public void setLearnState(int learnState) {
            this.learnState = learnState;
        }

        public String getStudentNickname() {
            return studentNickname;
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

        public void setDateOfBirth(String dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
        }

        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getGender() {
            return gender;
        }

        public void setRelationType(int relationType) {
            this.relationType = relationType;
        }

        public int getRelationType() {
            return relationType;
        }

        public void setConsultState(int consultState) {
            this.consultState = consultState;
        }

        public int getConsultState() {
            return consultState;
        }

        public void setConsultPlaceType(int consultPlaceType) {
            this.consultPlaceType = consultPlaceType;
        }

        public int getConsultPlaceType() {
            return consultPlaceType;
        }

        public void setConsultCountType(int consultCountType) {
            this.consultCountType = consultCountType;
        }

        public int getConsultCountType() {
            return consultCountType;
        }

        public void setSpiritState(int spiritState) {
            this.spiritState = spiritState;
        }

        public int getSpiritState() {
            return spiritState;
        }

        public void setSpiritDefiniteType(int spiritDefiniteType) {
            this.spiritDefiniteType = spiritDefiniteType;
        }

        public int getSpiritDefiniteType() {
            return spiritDefiniteType;
        }

        public void setSelfHarmState(int selfHarmState) {
            this.selfHarmState = selfHarmState;
        }

        public int getSelfHarmState() {
            return selfHarmState;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public int getCityId() {
            return cityId;
        }

        public void setEducationType(int educationType) {
            this.educationType = educationType;
        }

        public int getEducationType() {
            return educationType;
        }

        public void setTroublesType(int troublesType) {
            this.troublesType = troublesType;
        }

        public int getTroublesType() {
            return troublesType;
        }

        public void setTroublesDesc(String troublesDesc) {
            this.troublesDesc = troublesDesc;
        }

        public String getTroublesDesc() {
            return troublesDesc;
        }
    }

    /**
     * Each instance holds one comment's fields, all starting at Java defaults since none has an
     * initializer.
     */
    public class CommentList extends AbstractModel{

        private int id;

        private String nickname;

        private String avatarUrl;

        private int commentModuleState;

        private int studentId;

        /**
         * Nothing in this class hides nickname or avatarUrl when this state is set. Any masking
         * has to happen where the comment is read.
         */
        private int anonymState;

        /**
         * Kept beside studentId with no link between them, so either can be set without the other.
         */
        private int resourceStudentId;

        private String comment;

        /**
         * The tags use PsychoDetailInfoModel.CommentTagList, a class nested in yet another model.
         * The list is null until set, so iterating it unchecked throws NullPointerException.
         */
        private List<PsychoDetailInfoModel.CommentTagList> commentTagList;

        /**
         * Only a string form of the creation time is kept here, with no separate raw time beside
         * it.
         */
        private String createTimeStr;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNickname() {
            return nickname;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setCommentModuleState(int commentModuleState) {
            this.commentModuleState = commentModuleState;
        }

        public int getCommentModuleState() {
            return commentModuleState;
        }

        public void setStudentId(int studentId) {
            this.studentId = studentId;
        }

        public int getStudentId() {
            return studentId;
        }

        public void setAnonymState(int anonymState) {
            this.anonymState = anonymState;
        }

        public int getAnonymState() {
            return anonymState;
        }

        public void setResourceStudentId(int resourceStudentId) {
            this.resourceStudentId = resourceStudentId;
        }

        public int getResourceStudentId() {
            return resourceStudentId;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getComment() {
            return comment;
        }

        /**
         * Stores the given list reference, so later changes to that list are visible through
         * getCommentTagList.
         */
        public void setCommentTagList(List<PsychoDetailInfoModel.CommentTagList> commentTagList) {
            this.commentTagList = commentTagList;
        }

        public List<PsychoDetailInfoModel.CommentTagList> getCommentTagList() {
            return commentTagList;
        }

        /**
         * Stored exactly as passed, so the shown format depends entirely on the caller.
         */
        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }
    }

}
