/*
 * Holds a detailed profile record as a mutable, serializable bean. It has flat fields for
 * identity, contact numbers with country codes, prices, counts and integer state codes, plus lists
 * of nested records: int k / String v pairs, training entries, comments with their tags,
 * certificates and appointment groups. Data goes in only through setters and comes out only
 * through getters. No method computes, validates or copies anything, so fields can be filled in
 * any order, and a field never set keeps its Java default or its initializer. Each nested type is
 * static and extends AbstractModel, so it can be created without an outer instance and placed
 * straight into the outer lists.
 */
package com.galnevex.studyplatform.psychologicalcounseling.model;

import com.galnevex.studyplatform.model.AbstractModel;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class declares Serializable directly rather than extending AbstractModel like its
 * nested types. Java serialization writes every non-null field, so the nested objects and the
 * concrete List implementations stored here must be serializable as well, or writing an instance
 * fails with NotSerializableException.
 */
public class PsychoDetailModel implements Serializable{
    /**
     * Both country-code fields start at "86" when the object is constructed, before any setter can
     * run, so a record whose codes are never set still reports "86". The setters do no checking,
     * so passing null replaces the default with null.
     */
    private String nationCode = "86";//国际区号
    private String urgentNationCode = "86";//紧急联系人国际区号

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

    /**
     * None of the fields below has an initializer. Strings and lists read as null, and numbers
     * read as 0, until their setter is called. A stored 0 therefore looks the same as a value that
     * was never set.
     */
    private String nickname;
    private String avatarUrl;
    /**
     * This is an int here, while PsychoListModel1 keeps studentId as a long, so copying an id from
     * that model into this one needs an explicit (int) cast.
     */
    private int studentId;
    private double account;
    /**
     * This rate is a double, while consultFavorableRate below is an int, so the two cannot hold
     * the same fractional value. For example, 98.5 fits here, but 98.5 cast to int becomes 98.
     */
    private double favorableRate;
    private String personalName;
    private String personalSign;
    private String personalMessage;//个人留言
    private String personalProfile;
    private int certificateLevel;
    private int practiceCount;
    private int serviceType;
    private int serviceMode;
    private String qualification;
    private int serviceState;
    private int serviceCount;
    private int serviceDuration;
    /**
     * The consult price is a float, while servicePrice is a double. Widening a float exposes its
     * rounding: 0.1f read as a double is 0.10000000149011612, so comparing or adding the two
     * prices can give results off in the low digits.
     */
    private float consultServicePrice;
    private int consultFavorableRate;
    private int consultServiceCount;
    private int consultServiceDuration;
    private int couponState;
    private String phone;
    private String urgentName;
    private String urgentPhone;
    private int orderId;
    private int codeState;
    private int onlineTipState;
    private int followState;
    private double servicePrice;//线上咨询价格
    /**
     * Each list and the single CertificateLevelBean stay null until set. Their getters return the
     * stored reference itself, so callers must check for null, and any change made to a returned
     * list shows up in this model.
     */
    private List<GoodAtAreaList> goodAtAreaList;
    private List<GoodAtGroupList> goodAtGroupList;
    private List<GoodAtSectList> goodAtSectList;
    private CertificateLevelBean certificateLevelBean;
    private List<TrainInfoList> trainInfoList;
    private List<CommentList> commentList;
    private List<AppointList> appointList;
    private List<CertificateList> certificateList;
    private String specialRemarks;
    private String personalAvatarUrl;//个人头像

    public String getPersonalAvatarUrl() {
        return personalAvatarUrl;
    }

    public void setPersonalAvatarUrl(String personalAvatarUrl) {
        this.personalAvatarUrl = personalAvatarUrl;
    }

    public String getSpecialRemarks() {
        return specialRemarks;
    }

    public void setSpecialRemarks(String specialRemarks) {
        this.specialRemarks = specialRemarks;
    }

    public String getPersonalMessage() {
        return personalMessage;
    }

    public void setPersonalMessage(String personalMessage) {
        this.personalMessage = personalMessage;
    }

    /**
     * This setter and getter, like every accessor in the class, pass the reference straight
     * through with no copy. Two models given the same list share it.
     */
    public List<CertificateList> getCertificateList() {
        return certificateList;
    }

    public void setCertificateList(List<CertificateList> certificateList) {
        this.certificateList = certificateList;
    }

    /**
     * The plain accessors that follow accept any value, including negative counts, negative prices
     * or null strings. Keeping values in range is left to whoever fills the model.
     */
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

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getStudentId() {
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

    /**
     * The parameter is a float, so a double argument will not compile without a cast or an f
     * suffix. setConsultServicePrice(99.9) is rejected, while setConsultServicePrice(99.9f) or a
     * (float) cast is accepted.
     */
    public void setConsultServicePrice(float consultServicePrice) {
        this.consultServicePrice = consultServicePrice;
    }

    public float getConsultServicePrice() {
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

    /**
     * This online price is held as a double with no link to consultServicePrice. Setting one never
     * updates the other.
     */
    public void setServicePrice(double servicePrice) {
        this.servicePrice = servicePrice;
    }

    public double getServicePrice() {
        return servicePrice;
    }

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

    public void setTrainInfoList(List<TrainInfoList> trainInfoList) {
        this.trainInfoList = trainInfoList;
    }

    public List<TrainInfoList> getTrainInfoList() {
        return trainInfoList;
    }

    public void setCommentList(List<CommentList> commentList) {
        this.commentList = commentList;
    }

    public List<CommentList> getCommentList() {
        return commentList;
    }

    /**
     * Appointments are nested two levels deep. This outer list holds AppointList groups, and each
     * group has its own getAppointList returning a List<PsychoAppoint>. The two methods share a
     * name but return different element types.
     */
    public void setAppointList(List<AppointList> appointList) {
        this.appointList = appointList;
    }

    public List<AppointList> getAppointList() {
        return appointList;
    }

    /**
     * This is a static nested holder for an int k and a String v. Because it is static, new
     * PsychoDetailModel.GoodAtAreaList() works without an outer instance, unlike the inner classes
     * of PsychoListModel1, whose k is a String.
     */
    public static class GoodAtAreaList extends AbstractModel{
        private int k;
        private String v;

        public void setK(int k) {
            this.k = k;
        }

        public int getK() {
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
     * This has the same int k / String v shape as GoodAtAreaList, but as a separate type, so the
     * compiler rejects putting one kind of element into the other's list.
     */
    public static class GoodAtGroupList  extends AbstractModel{
        private int k;
        private String v;

        public void setK(int k) {
            this.k = k;
        }

        public int getK() {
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
     * This is another int k / String v holder with the same layout, kept distinct so that each
     * outer list accepts only its own element type.
     */
    public static class GoodAtSectList  extends AbstractModel{
        private int k;
        private String v;

        public void setK(int k) {
            this.k = k;
        }

        public int getK() {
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
     * This int k / String v holder is stored as a single object, not a list. It sits beside the
     * plain int certificateLevel field, and nothing in the class keeps the two in agreement.
     */
    public static class CertificateLevelBean  extends AbstractModel{
        private int k;
        private String v;

        public void setK(int k) {
            this.k = k;
        }

        public int getK() {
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
     * The start and end values are kept as raw strings with no parsing or ordering check, so an
     * end before its start is stored as given. The int sort is only held here; no code in this
     * class orders trainInfoList by it.
     */
    public static class TrainInfoList  extends AbstractModel{
        private int id;
        private int studentId;
        private String trainName;
        private String qualificationName;
        private String trainStart;
        private String trainEnd;
        private int sort;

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

        public void setTrainName(String trainName) {
            this.trainName = trainName;
        }

        public String getTrainName() {
            return trainName;
        }

        public void setQualificationName(String qualificationName) {
            this.qualificationName = qualificationName;
        }

        public String getQualificationName() {
            return qualificationName;
        }

        public void setTrainStart(String trainStart) {
            this.trainStart = trainStart;
        }

        public String getTrainStart() {
            return trainStart;
        }

        public void setTrainEnd(String trainEnd) {
            this.trainEnd = trainEnd;
        }

        public String getTrainEnd() {
            return trainEnd;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getSort() {
            return sort;
        }
    }

    /**
     * A comment entry carries its own nickname, avatar and anonymity flag. No accessor here
     * consults anonymState, so a getter returns the nickname and avatar whatever that flag holds.
     * Any hiding has to happen in the code that reads the entry.
     */
    public static class CommentList  extends AbstractModel{
        // 商家评论id
        private int id;
        // 用户昵称
        private String nickname;
        // 用户头像
        private String avatarUrl;
        // 评论模块 1：服务开关，2：匿名开关
        private int commentModuleState;
        // 学生id
        private int studentId;
        // 匿名状态 2：不匿名，评论用户是否是匿名用户，1：匿名
        private int anonymState;
        // 学生id
        private int resourceStudentId;
        // 评论内容
        private String comment;
        // 商家评论标签列表
        private List<CommentTagList> commentTagList;
        // 添加日期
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

        public void setCommentTagList(List<CommentTagList> commentTagList) {
            this.commentTagList = commentTagList;
        }

        public List<CommentTagList> getCommentTagList() {
            return commentTagList;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }
    }

    /**
     * This int k / String v holder is used only inside CommentList. Each comment owns its own tag
     * list, which may be null if never set.
     */
    public static class CommentTagList  extends AbstractModel{
        private int k;
        private String v;

        public void setK(int k) {
            this.k = k;
        }

        public int getK() {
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
     * This has the same int k / String v pair as the other holders plus a desc string. Its
     * accessors for desc come first but work the same way.
     */
    public static class CertificateList  extends  AbstractModel{
        private int k;
        private String v;
        private String desc;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setK(int k) {
            this.k = k;
        }

        public int getK() {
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
     * One appointment group holds three date strings, the appointments under them, a remaining
     * count and a selection flag. The flag is plain state with no link to the other fields.
     */
    public static class AppointList  extends AbstractModel{
        private String dayOfWeek;
        private String dayOfMonth;
        private String appointDate;
        private List<PsychoAppoint> appointList;
        private int surplusCount;
        private boolean isSelect;

        /**
         * surplusCount starts at -1 instead of Java's default 0, so a fresh AppointList reports -1
         * until setSurplusCount runs. A caller can compare against -1 to tell an untouched count
         * from a real 0, but calling setSurplusCount(-1) makes the two cases look the same again.
         */
        public AppointList(){
            surplusCount = -1;
        }

        /**
         * The accessors follow the bean pattern for a boolean property named select
         * (isSelect/setSelect), while the backing field itself is named isSelect. Binding by
         * accessor sees select, and binding by field sees isSelect. The field starts false because
         * no constructor sets it.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setDayOfWeek(String dayOfWeek) {
            this.dayOfWeek = dayOfWeek;
        }

        public String getDayOfWeek() {
            return dayOfWeek;
        }

        public void setDayOfMonth(String dayOfMonth) {
            this.dayOfMonth = dayOfMonth;
        }

        public String getDayOfMonth() {
            return dayOfMonth;
        }

        public void setAppointDate(String appointDate) {
            this.appointDate = appointDate;
        }

        public String getAppointDate() {
            return appointDate;
        }

        public void setAppointList(List<PsychoAppoint> appointList) {
            this.appointList = appointList;
        }

        public List<PsychoAppoint> getAppointList() {
            return appointList;
        }

        /**
         * Any int is accepted here, including values below -1, and the setter never resets
         * isSelect or touches the appointment list.
         */
        public void setSurplusCount(int surplusCount) {
            this.surplusCount = surplusCount;
        }

        public int getSurplusCount() {
            return surplusCount;
        }
    }

}
