/*
 * Collects a visitor's intake answers for a counseling order as plain string properties, with one
 * getter and one setter each and no checks. Every coded answer is held as a String rather than a
 * number, so callers must compare values with equals, not ==, and an answer never set stays null.
 * Nothing here ties fields together, so related answers can disagree.
 */
package com.galnevex.studyplatform.psychologicalcounseling.model;

import com.aldatra.xinling.base.abstracts.BaseObject;

public class PsychoVisitorInfoParam extends BaseObject {
    /**
     * Order key kept as text; nothing here checks that it is set before the object is used.
     */
    private String orderId;
    /**
     * Coded as a string: "2" and " 2" are different values, so callers should send the exact code
     * text.
     */
    private String consultState;//'正在接受的咨询:1:否  2:是',
    private String selfHarmState;//'是否有自伤或自残:1:否  2:是',
    private String spiritState;//'是否确诊过精神问题:1:否  2:是',
    /**
     * Stored independently of spiritState; no rule here clears it when spiritState changes.
     */
    private String spiritDefiniteType;//'定位精神问题的主体:1:父母   2:学校   3:本人',
    private String name;//'姓名',
    private String gender;//'性别:1:男  2:女',
    /**
     * Free text: no date format is parsed or enforced, so whatever string the caller sets is
     * returned unchanged by the getter.
     */
    private String dateOfBirth;//'出生日期',
    private String relationType;//'来访者与咨询者关系:1:本人   2:父母',
    private String phone;//'来访者联系方式',
    /**
     * troublesDesc is a separate field, so picking a type never fills in or clears the
     * description.
     */
    private String troublesType;//'困惑的类型   1:婚恋   2:职场   3:其他',
    private String troublesDesc;//'困惑的描述',
    private String urgentName;//'紧急联系人姓名',
    private String urgentPhone;//'紧急联系人联系方式',
    /**
     * Held as a String, so leading zeros or non-numeric ids pass through unchanged.
     */
    private String cityId;//'所在城市',
    private String educationType;//'1:高中  2:大学  3:硕士  4:博士',
    private String studentNickname;//'学校名称',
    private String learnState;//'1:占读  2:未毕业  3:已毕业',
    private String consultPlaceType;//'1:线上  2:线下',
    private String consultCountType;//'1:单次  2:多次',
    /**
     * Both code fields sit apart from phone and urgentPhone, and nothing here checks that a code
     * is set whenever its number is.
     */
    private String nationCode;
    private String urgentNationCode;

    public String getNationCode() {
        return nationCode;
    }

    /**
     * Plain assignment: null or empty strings are stored as given, which lets a caller clear a
     * field by passing null.
     */
    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    public String getUrgentNationCode() {
        return urgentNationCode;
    }

    public void setUrgentNationCode(String urgentNationCode) {
        this.urgentNationCode = urgentNationCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrgentName() {
        return urgentName;
    }

    public void setUrgentName(String urgentName) {
        this.urgentName = urgentName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStudentNickname() {
        return studentNickname;
    }

    public void setStudentNickname(String studentNickname) {
        this.studentNickname = studentNickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUrgentPhone() {
        return urgentPhone;
    }

    public void setUrgentPhone(String urgentPhone) {
        this.urgentPhone = urgentPhone;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public String getConsultState() {
        return consultState;
    }

    /**
     * Accepts any string; values outside the documented codes are stored as is and only fail
     * wherever they are later read.
     */
    public void setConsultState(String consultState) {
        this.consultState = consultState;
    }

    public String getConsultPlaceType() {
        return consultPlaceType;
    }

    public void setConsultPlaceType(String consultPlaceType) {
        this.consultPlaceType = consultPlaceType;
    }

    public String getConsultCountType() {
        return consultCountType;
    }

    public void setConsultCountType(String consultCountType) {
        this.consultCountType = consultCountType;
    }

    public String getSpiritState() {
        return spiritState;
    }

    public void setSpiritState(String spiritState) {
        this.spiritState = spiritState;
    }

    public String getSpiritDefiniteType() {
        return spiritDefiniteType;
    }

    public void setSpiritDefiniteType(String spiritDefiniteType) {
        this.spiritDefiniteType = spiritDefiniteType;
    }

    public String getSelfHarmState() {
        return selfHarmState;
    }

    public void setSelfHarmState(String selfHarmState) {
        this.selfHarmState = selfHarmState;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getEducationType() {
        return educationType;
    }

    public void setEducationType(String educationType) {
        this.educationType = educationType;
    }

    public String getLearnState() {
        return learnState;
    }

    public void setLearnState(String learnState) {
        this.learnState = learnState;
    }

    public String getTroublesType() {
        return troublesType;
    }

    public void setTroublesType(String troublesType) {
        this.troublesType = troublesType;
    }

    public String getTroublesDesc() {
        return troublesDesc;
    }

    public void setTroublesDesc(String troublesDesc) {
        this.troublesDesc = troublesDesc;
    }
}
