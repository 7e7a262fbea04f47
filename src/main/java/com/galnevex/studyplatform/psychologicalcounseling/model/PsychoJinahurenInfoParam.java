/*
 * Gathers a guardian's submitted details as plain strings, plus a list of material strings. The
 * class only carries the values and does no checking of the name, ID card or phone format.
 */
package com.galnevex.studyplatform.psychologicalcounseling.model;

import com.galnevex.studyplatform.model.AbstractModel;
import java.util.List;

/**
 * 提交的监护人信息。
 */
public class PsychoJinahurenInfoParam extends AbstractModel {

    private String realName;

    private String idCard;

    private String phone;

    private String relationType;

    /**
     * The setter keeps the caller's list reference, so later changes to that list show up here.
     * The field stays null until it is set.
     */
    private List<String> materialList;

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

    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public List<String> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<String> materialList) {
        this.materialList = materialList;
    }
}
