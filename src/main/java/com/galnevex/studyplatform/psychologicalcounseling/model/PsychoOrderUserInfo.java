/*
 * Carries the booking contact's phone together with an emergency contact's name and phone, all as
 * unchecked strings passed through getters and setters.
 */
package com.galnevex.studyplatform.psychologicalcounseling.model;

import com.galnevex.studyplatform.model.AbstractModel;

/**
 * 预约时填写的联系人信息。
 */
public class PsychoOrderUserInfo extends AbstractModel {

    private String phone;

    /**
     * The urgent name and the urgent phone are separate fields, so one can be set without the
     * other.
     */
    private String urgentName;

    private String urgentPhone;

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
}
