/*
 * Holds a list-view profile record as a mutable bean that extends AbstractModel, with setters and
 * getters only and no computation or checking. Many field names match PsychoDetailModel, but
 * several types differ. studentId is a long and consultServicePrice is a double. trainInfoList,
 * commentList and appointList hold plain strings. The four k/v holders are non-static inner
 * classes whose k is a String. Moving data between the two models therefore needs explicit casts
 * or conversions, not a direct assignment of fields or lists.
 */
package com.galnevex.studyplatform.psychologicalcounseling.model;

import com.galnevex.studyplatform.model.AbstractModel;

import java.util.List;

public class PsychoListModel1  extends AbstractModel{
    private String nickname;
    private String avatarUrl;
    /**
     * This is a long here and an int in PsychoDetailModel. Casting to int keeps only the low 32
     * bits, so 2147483648L becomes -2147483648.
     */
    private long studentId;
    private double account;
    private double favorableRate;
    private String personalName;
    private String personalSign;
    private String personalProfile;
    private int certificateLevel;
    private int practiceCount;
    private int serviceType;
    /**
     * This field is declared in the middle of the others, with its accessors placed right after
     * it. Field order has no effect on behavior.
     */
    private String personalAvatarUrl;//个人头像

    public String getPersonalAvatarUrl() {
        return personalAvatarUrl;
    }

    public void setPersonalAvatarUrl(String personalAvatarUrl) {
        this.personalAvatarUrl = personalAvatarUrl;
    }

    private int serviceMode;
    private String qualification;
    private int serviceState;
    private int serviceCount;
    private int serviceDuration;
    /**
     * This is a double here but a float in the detail model, so handing it to that model's setter
     * needs a (float) cast, which rounds to about seven significant digits.
     */
    private double consultServicePrice;
    private int consultFavorableRate;
    private int consultServiceCount;
    private int consultServiceDuration;
    private int couponState;
    private int orderId;
    private int codeState;
    private int onlineTipState;
    private int followState;
    private double servicePrice;
    private List<GoodAtAreaList> goodAtAreaList;
    private List<GoodAtGroupList> goodAtGroupList;
    private List<GoodAtSectList> goodAtSectList;
    /**
     * This CertificateLevelBean and the GoodAt types in the lists above resolve to this class's
     * own inner classes, not to the same-named static classes in PsychoDetailModel. A list of one
     * kind cannot be assigned to a field of the other.
     */
    private CertificateLevelBean certificateLevelBean;
    /**
     * These three lists hold bare strings, not structured entries, so any structure inside an
     * element has to be parsed by the reader. They stay null until set.
     */
    private List<String> trainInfoList;
    private List<String> commentList;
    private List<String> appointList;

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

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public long getStudentId() {
        return studentId;
    }

    public void setAccount(double account) {
        this.account = account;
    }

    public double getAccount() {
        return account;
    }

    public void setFavorableRate(double favorableRate) {
        this.favorableRate = favorableRate;
    }

    public double getFavorableRate() {
        return favorableRate;
    }

    public void setPersonalName(String personalName) {
        this.personalName = personalName;
    }

    public String getPersonalName() {
        return personalName;
    }

    public void setPersonalSign(String personalSign) {
        this.personalSign = personalSign;
    }

    public String getPersonalSign() {
        return personalSign;
    }

    public void setPersonalProfile(String personalProfile) {
        this.personalProfile = personalProfile;
    }

    public String getPersonalProfile() {
        return personalProfile;
    }

    public void setCertificateLevel(int certificateLevel) {
        this.certificateLevel = certificateLevel;
    }

    public int getCertificateLevel() {
        return certificateLevel;
    }

    public void setPracticeCount(int practiceCount) {
        this.practiceCount = practiceCount;
    }

    public int getPracticeCount() {
        return practiceCount;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceMode(int serviceMode) {
        this.serviceMode = serviceMode;
    }

    public int getServiceMode() {
        return serviceMode;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getQualification() {
        return qualification;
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

    public void setConsultServicePrice(double consultServicePrice) {
        this.consultServicePrice = consultServicePrice;
    }

    public double getConsultServicePrice() {
        return consultServicePrice;
    }

    public void setConsultFavorableRate(int consultFavorableRate) {
        this.consultFavorableRate = consultFavorableRate;
    }

    public int getConsultFavorableRate() {
        return consultFavorableRate;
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

    public void setCouponState(int couponState) {
        this.couponState = couponState;
    }

    public int getCouponState() {
        return couponState;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setCodeState(int codeState) {
        this.codeState = codeState;
    }

    public int getCodeState() {
        return codeState;
    }

    public void setOnlineTipState(int onlineTipState) {
        this.onlineTipState = onlineTipState;
    }

    public int getOnlineTipState() {
        return onlineTipState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public int getFollowState() {
        return followState;
    }

    public void setServicePrice(double servicePrice) {
        this.servicePrice = servicePrice;
    }

    public double getServicePrice() {
        return servicePrice;
    }

    /**
     * Each list setter stores the given reference unchanged, and the getter hands back that same
     * object, so edits made through either side are shared.
     */
    public void setGoodAtAreaList(List<GoodAtAreaList> goodAtAreaList) {
        this.goodAtAreaList = goodAtAreaList;
    }

    public List<GoodAtAreaList> getGoodAtAreaList() {
        return goodAtAreaList;
    }

    public void setGoodAtGroupList(List<GoodAtGroupList> goodAtGroupList) {
        this.goodAtGroupList = goodAtGroupList;
    }

    public List<GoodAtGroupList> getGoodAtGroupList() {
        return goodAtGroupList;
    }

    public void setGoodAtSectList(List<GoodAtSectList> goodAtSectList) {
        this.goodAtSectList = goodAtSectList;
    }

    public List<GoodAtSectList> getGoodAtSectList() {
        return goodAtSectList;
    }

    public void setCertificateLevelBean(CertificateLevelBean certificateLevelBean) {
        this.certificateLevelBean = certificateLevelBean;
    }

    public CertificateLevelBean getCertificateLevelBean() {
        return certificateLevelBean;
    }

    public void setTrainInfoList(List<String> trainInfoList) {
        this.trainInfoList = trainInfoList;
    }

    public List<String> getTrainInfoList() {
        return trainInfoList;
    }

    public void setCommentList(List<String> commentList) {
        this.commentList = commentList;
    }

    public List<String> getCommentList() {
        return commentList;
    }

    public void setAppointList(List<String> appointList) {
        this.appointList = appointList;
    }

    public List<String> getAppointList() {
        return appointList;
    }

    /**
     * This is an inner class, not a static one, so constructing it needs an enclosing instance,
     * such as model.new GoodAtAreaList(), and each instance keeps a reference to that outer
     * object. It does not extend AbstractModel, and both k and v are Strings.
     */
    public class GoodAtAreaList {
        private String k;
        private String v;

        public void setK(String k) {
            this.k = k;
        }

        public String getK() {
            return k;
        }

        public void setV(String v) {
            this.v = v;
        }

        public String getV() {
            return v;
        }
    }

    /**
     * This has the same String k / String v layout and inner-class rule as GoodAtAreaList, as a
     * separate type for the group list.
     */
    public class GoodAtGroupList {
        private String k;
        private String v;

        public void setK(String k) {
            this.k = k;
        }

        public String getK() {
            return k;
        }

        public void setV(String v) {
            this.v = v;
        }

        public String getV() {
            return v;
        }
    }

    /**
     * This has the same String k / String v layout and inner-class rule again, typed separately
     * for the third list.
     */
    public class GoodAtSectList {
        private String k;
        private String v;

        public void setK(String k) {
            this.k = k;
        }

        public String getK() {
            return k;
        }

        public void setV(String v) {
            this.v = v;
        }

        public String getV() {
            return v;
        }
    }

    /**
     * k is a String here but an int in PsychoDetailModel.CertificateLevelBean. Converting with
     * Integer.parseInt turns "3" into 3 but throws NumberFormatException for null or non-numeric
     * text such as "A".
     */
    public class CertificateLevelBean {
        private String k;
        private String v;

        public void setK(String k) {
            this.k = k;
        }

        public String getK() {
            return k;
        }

        public void setV(String v) {
            this.v = v;
        }

        public String getV() {
            return v;
        }
    }
}
