/*
 * Holds the profile fields being edited as plain values. The String fields may be null. The two
 * int fields read 0 until set, so a 0 cannot be told apart from a value that was never chosen.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.AbstractModel;

/**
 * 修改个人资料提交的内容。
 */
public class UpdateUser extends AbstractModel {

    private String nickname;

    /**
     * sex is text, not an enum or number, so any string is accepted.
     */
    private String sex;

    private String province;

    private String city;

    /**
     * dateOfBirth is held as text; this class fixes no date format.
     */
    private String dateOfBirth;

    /**
     * industry and profession are int codes whose meaning lives outside this class.
     */
    private int industry;

    private int profession;

    private String personalDesc;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public int getIndustry() {
        return industry;
    }

    public void setIndustry(int industry) {
        this.industry = industry;
    }

    public int getProfession() {
        return profession;
    }

    public void setProfession(int profession) {
        this.profession = profession;
    }

    public String getPersonalDesc() {
        return personalDesc;
    }

    public void setPersonalDesc(String personalDesc) {
        this.personalDesc = personalDesc;
    }
}
