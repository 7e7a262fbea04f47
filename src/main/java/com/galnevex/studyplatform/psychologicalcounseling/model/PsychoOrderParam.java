/*
 * Carries the values sent to create a counselling order, and every field is a String, including
 * the ids and type codes. Each setter stores its argument unchanged, with no parsing, trimming or
 * checking, so blank or non-numeric text passes straight through to whatever reads the getters.
 * Unlike OrderDetail in the detail model, nationCode and urgentNationCode have no default and read
 * null until set.
 */
package com.galnevex.studyplatform.psychologicalcounseling.model;

import com.aldatra.xinling.base.abstracts.BaseObject;

/**
 * 创建订单参数
 */
public class PsychoOrderParam extends BaseObject{

    /**
     * code is stored and returned as given; this class attaches no meaning to it.
     */
    private String code;

    /**
     * talkerId, appointId and couponId are text here but ints in PsychoOrderDetailModel and
     * PsychoOrderDiscountModel, so a reader has to convert them. Integer.parseInt, for instance,
     * throws NumberFormatException for null, for "" and for text such as "12a".
     */
    private String talkerId;
    private String appointId;
    private String couponId;
    private String goodAt;
    private String orderType;
    private String talkType;
    /**
     * phone, urgentName and urgentPhone share names with OrderDetail fields, but nothing here
     * copies them across; whoever builds the order detail has to move each value.
     */
    private String phone;
    private String urgentName;
    private String urgentPhone;
    /**
     * openid also appears on PsychoOrderDetailModel; the two fields are independent.
     */
    private String openid;
    //用户国家代码
    private String nationCode;

    //紧急联系人国家代码
    private String urgentNationCode;


    public String getNationCode() {
        return nationCode;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    public String getUrgentNationCode() {
        return urgentNationCode;
    }

    public void setUrgentNationCode(String urgentNationCode) {
        this.urgentNationCode = urgentNationCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTalkerId() {
        return talkerId;
    }

    public void setTalkerId(String talkerId) {
        this.talkerId = talkerId;
    }

    public String getAppointId() {
        return appointId;
    }

    public void setAppointId(String appointId) {
        this.appointId = appointId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getTalkType() {
        return talkType;
    }

    public void setTalkType(String talkType) {
        this.talkType = talkType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUrgentName() {
        return urgentName;
    }

    public void setUrgentName(String urgentName) {
        this.urgentName = urgentName;
    }

    public String getUrgentPhone() {
        return urgentPhone;
    }

    public void setUrgentPhone(String urgentPhone) {
        this.urgentPhone = urgentPhone;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
