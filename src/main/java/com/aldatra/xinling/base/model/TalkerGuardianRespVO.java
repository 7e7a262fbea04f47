/*
 * Data holder for a guardian's details as returned in a response: name, ID card, phone, relation
 * type, an image list of materials and two status codes. It only stores values; nothing here
 * validates the ID card or phone or interprets relationType.
 */
package com.aldatra.xinling.base.model;

import com.aldatra.xinling.base.abstracts.AbstractModel;

import java.util.List;

/**
 * 监护人信息（未成年人咨询）：姓名、身份证、手机、与本人关系、证明材料与审核/认证状态。
 */
public class TalkerGuardianRespVO extends AbstractModel {

    private String realName;

    private String idCard;

    private String phone;

    /**
     * Relation code kept as an int; its meanings are not defined in this class.
     */
    private int relationType;

    /** 证明材料图片地址 */
    private List<String> materialList;

    /** 审核状态，1 通过 */
    private int auditState;

    /** 人脸认证状态，1 已认证 */
    private int authState;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    /**
     * Returns the stored list itself, so the caller's changes also change this object. It is null
     * if never set.
     */
    public List<String> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<String> materialList) {
        this.materialList = materialList;
    }

    public int getAuditState() {
        return auditState;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    public int getAuthState() {
        return authState;
    }

    public void setAuthState(int authState) {
        this.authState = authState;
    }
}
