/*
 * Gathers a user's profile for the counseling feature in one mutable bean. It holds identity
 * numbers, name fields, location, contact and avatar data, a set of counts, a set of int state
 * codes and a nested guardian object. Every getter returns its field and every setter overwrites
 * it with no validation, so this class never keeps related fields such as province, city and
 * provinceCity in step. Unset ints read as 0 and unset references as null.
 */
package com.galnevex.studyplatform.psychologicalcounseling.model;

import com.galnevex.studyplatform.model.AbstractModel;

public class PsychoConsultUserInfo extends AbstractModel {
    /**
     * studentId, studentNo and userAccount are separate ints, and none is derived from another
     * here. As ints they keep no leading zeros or formatting, unlike the String fields.
     */
    private int studentId;
    private int studentNo;
    private int userAccount;
    /**
     * userScore and userStar default to 0, and no check in this class bounds them.
     */
    private int userScore;
    private int userStar;
    private String userName;
    private String nickname;
    private String realName;
    /**
     * idNumber is a String, so it keeps the exact characters it is given, including leading zeros
     * or letters.
     */
    private String idNumber;
    /**
     * sex is free text, and no allowed set of values is enforced.
     */
    private String sex;
    private String province;
    private String city;
    /**
     * tokenIm is only stored and returned; no code here creates, checks or refreshes it.
     */
    private String tokenIm;
    private int authState;
    /**
     * talkerNickName is separate from nickname; each has its own setter, and neither falls back to
     * the other.
     */
    private String talkerNickName;
    private String avatarUrlExt;
    /**
     * dateOfBirthExt is an int rather than a date type, so any date encoding it uses is decided
     * outside this class, and nothing here validates it.
     */
    private int dateOfBirthExt;
    /**
     * validPhoneExt holds text only; phoneState is a separate int that nothing here updates when
     * the phone text changes.
     */
    private String validPhoneExt;
    private int saleBuyState;
    /**
     * industryExt and industry are an independent text and int pair, and so are professionExt and
     * profession; setting the code does not update the text, or the reverse.
     */
    private String industryExt;
    private int industry;
    private String professionExt;
    private int profession;
    /**
     * provinceCity and county are set apart from province and city, so provinceCity is not built
     * from those two strings here.
     */
    private String provinceCity;
    private int county;
    private String personalDesc;
    /**
     * personalAvatarUrl and avatarUrlExt are two distinct fields, and each getter returns only its
     * own field with no fallback to the other.
     */
    private String personalAvatarUrl;
    /**
     * The count fields are plain ints, so they hold values from -2147483648 to 2147483647, and no
     * code here keeps them non-negative.
     */
    private int followCount;
    private int praiseCount;
    private int scoreCount;
    private int myFollowCount;
    private int couponCount;
    private int couponTalkerCount;
    /**
     * These state codes default to 0 when never set, and this class attaches no meaning to any
     * particular value.
     */
    private int classState;
    private int registerState;
    private int checkState;
    private int userNameState;
    private int phoneState;
    private int talkerOrderState;
    private int talkerState;
    private int serviceState;
    /**
     * getGuardianVO returns the stored object reference itself, so changes made through it are
     * seen by this bean; the field is null until setGuardianVO is called.
     */
    private TalkerGuardianRespVO guardianVO;

    public TalkerGuardianRespVO getGuardianVO() {
        return guardianVO;
    }

    public void setGuardianVO(TalkerGuardianRespVO guardianVO) {
        this.guardianVO = guardianVO;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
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

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince() {
        return province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setTokenIm(String tokenIm) {
        this.tokenIm = tokenIm;
    }

    public String getTokenIm() {
        return tokenIm;
    }

    public void setAuthState(int authState) {
        this.authState = authState;
    }

    public int getAuthState() {
        return authState;
    }

    public void setStudentNo(int studentNo) {
        this.studentNo = studentNo;
    }

    public int getStudentNo() {
        return studentNo;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    public int getUserScore() {
        return userScore;
    }

    public void setUserStar(int userStar) {
        this.userStar = userStar;
    }

    public int getUserStar() {
        return userStar;
    }

    public void setUserAccount(int userAccount) {
        this.userAccount = userAccount;
    }

    public int getUserAccount() {
        return userAccount;
    }

    public void setIndustry(int industry) {
        this.industry = industry;
    }

    public int getIndustry() {
        return industry;
    }

    public void setProfession(int profession) {
        this.profession = profession;
    }

    public int getProfession() {
        return profession;
    }

    public void setUserNameState(int userNameState) {
        this.userNameState = userNameState;
    }

    public int getUserNameState() {
        return userNameState;
    }

    public void setPhoneState(int phoneState) {
        this.phoneState = phoneState;
    }

    public int getPhoneState() {
        return phoneState;
    }

    public void setIndustryExt(String industryExt) {
        this.industryExt = industryExt;
    }

    public String getIndustryExt() {
        return industryExt;
    }

    public void setProfessionExt(String professionExt) {
        this.professionExt = professionExt;
    }

    public String getProfessionExt() {
        return professionExt;
    }

    public void setProvinceCity(String provinceCity) {
        this.provinceCity = provinceCity;
    }

    public String getProvinceCity() {
        return provinceCity;
    }

    public void setCounty(int county) {
        this.county = county;
    }

    public int getCounty() {
        return county;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public int getCheckState() {
        return checkState;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setSaleBuyState(int saleBuyState) {
        this.saleBuyState = saleBuyState;
    }

    public int getSaleBuyState() {
        return saleBuyState;
    }

    public void setScoreCount(int scoreCount) {
        this.scoreCount = scoreCount;
    }

    public int getScoreCount() {
        return scoreCount;
    }

    public void setMyFollowCount(int myFollowCount) {
        this.myFollowCount = myFollowCount;
    }

    public int getMyFollowCount() {
        return myFollowCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponTalkerCount(int couponTalkerCount) {
        this.couponTalkerCount = couponTalkerCount;
    }

    public int getCouponTalkerCount() {
        return couponTalkerCount;
    }

    public void setClassState(int classState) {
        this.classState = classState;
    }

    public int getClassState() {
        return classState;
    }

    public void setTalkerOrderState(int talkerOrderState) {
        this.talkerOrderState = talkerOrderState;
    }

    public int getTalkerOrderState() {
        return talkerOrderState;
    }

    public void setRegisterState(int registerState) {
        this.registerState = registerState;
    }

    public int getRegisterState() {
        return registerState;
    }

    public void setPersonalDesc(String personalDesc) {
        this.personalDesc = personalDesc;
    }

    public String getPersonalDesc() {
        return personalDesc;
    }

    public void setTalkerState(int talkerState) {
        this.talkerState = talkerState;
    }

    public int getTalkerState() {
        return talkerState;
    }

    public void setServiceState(int serviceState) {
        this.serviceState = serviceState;
    }

    public int getServiceState() {
        return serviceState;
    }

    public void setTalkerNickName(String talkerNickName) {
        this.talkerNickName = talkerNickName;
    }

    public String getTalkerNickName() {
        return talkerNickName;
    }

    public void setPersonalAvatarUrl(String personalAvatarUrl) {
        this.personalAvatarUrl = personalAvatarUrl;
    }

    public String getPersonalAvatarUrl() {
        return personalAvatarUrl;
    }

    public void setAvatarUrlExt(String avatarUrlExt) {
        this.avatarUrlExt = avatarUrlExt;
    }

    public String getAvatarUrlExt() {
        return avatarUrlExt;
    }

    public void setDateOfBirthExt(int dateOfBirthExt) {
        this.dateOfBirthExt = dateOfBirthExt;
    }

    public int getDateOfBirthExt() {
        return dateOfBirthExt;
    }

    public void setValidPhoneExt(String validPhoneExt) {
        this.validPhoneExt = validPhoneExt;
    }

    public String getValidPhoneExt() {
        return validPhoneExt;
    }
}
