/*
 * Holds the data for one counselor detail view as a plain mutable bean: profile, pricing, contact
 * and status fields at the top level, plus nested static classes for tag lists, training entries,
 * comments and bookable days. No method computes, checks or converts anything; each accessor reads
 * or writes one field, so values come back exactly as set, with numeric fields at 0, the boolean
 * at false and object fields at null until a setter runs. The types form a tree: the detail holds
 * lists of CommentList and AppointList, each CommentList holds CommentTagList entries, and each
 * AppointList holds PsychoAppoint entries. The outer class implements Serializable, while all nine
 * nested classes extend AbstractModel instead.
 */
package com.galnevex.studyplatform.psychologicalcounseling.model;

import com.galnevex.studyplatform.model.AbstractModel;

import java.io.Serializable;
import java.util.List;

/*
描述:心理咨询详情模型
 */
public class PsychoDetailInfoModel implements Serializable {

    /**
     * None of these scalar fields is checked on set, so any int, double or String, including null
     * or a negative number, is stored as given and read back unchanged.
     */
    private String nickname;
    private String avatarUrl;
    /**
     * Has the same name as the studentId fields in TrainInfoList and CommentList, but the three
     * are separate fields and nothing in this class links or compares them.
     */
    private int studentId;
    /**
     * Kept as a double with no rounding, so a caller showing it as money must do its own
     * formatting.
     */
    private double account;
    /**
     * Stored as a double here, while consultFavorableRate below is an int, so moving a value
     * between the two needs a conversion that can drop the fraction.
     */
    private double favorableRate;
    /**
     * An int flag rather than a boolean, with no allowed values enforced, so readers must agree on
     * what each number means.
     */
    private int couponState;//专家是否有优惠券
    private String personalName;
    private String personalSign;
    private String personalProfile;
    private String personalAvatarUrl;//头像
    /**
     * An int kept apart from certificateLevelBean, which carries its own int k and String v;
     * setting one never updates the other, so both must be set if both are read.
     */
    private int certificateLevel;
    private int practiceCount;
    private int serviceType;
    private int serviceMode;
    /**
     * Elements are PsychoDetailModel.CertificateList, not the CertificateList class nested below,
     * so changing that nested class has no effect on what this list holds.
     */
    private List<PsychoDetailModel.CertificateList> certificateList;
    private String qualification;
    private int serviceState;
    private int serviceCount;
    private int serviceDuration;
    private String personalMessage;
    /**
     * One of two price doubles, with servicePrice further down; each has its own setter and
     * neither is derived from the other.
     */
    private double consultServicePrice;
    private int consultFavorableRate;
    private int consultServiceCount;
    private int consultServiceDuration;
    /**
     * phone, urgentName and urgentPhone are plain Strings with no format or emptiness check.
     */
    private String phone;
    private String urgentName;
    private String urgentPhone;
    private String specialRemarks;
    /**
     * An int left at 0 when the data carries no order, so 0 can't tell "no order" apart from an
     * order numbered 0.
     */
    private int orderId;
    /**
     * codeState, onlineTipState, followState and serviceState are bare ints; this class gives none
     * of their values a meaning.
     */
    private int codeState;
    private int onlineTipState;
    private int followState;

    /**
     * Separate from consultServicePrice above; reading one never falls back to the other when it
     * is 0.
     */
    private double servicePrice;//价格

    //擅长领域
    private List<GoodAtAreaList> goodAtAreaList;
    //擅长流派
    private List<GoodAtGroupList> goodAtGroupList;
    //擅长年段
    private List<GoodAtSectList> goodAtSectList;
    //证书等级
    private CertificateLevelBean certificateLevelBean;
    //培训经历
    private List<TrainInfoList> trainInfoList;

    //预约评论
    private List<CommentList> commentList;
    //专家预约时间
    private List<AppointList> appointList;

    public String getPersonalAvatarUrl() {
        return personalAvatarUrl;
    }

    public void setPersonalAvatarUrl(String personalAvatarUrl) {
        this.personalAvatarUrl = personalAvatarUrl;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
     * this model's list, and it returns null if the setter was never called.
     */
    public List<PsychoDetailModel.CertificateList> getCertificateList() {
        return certificateList;
    }

    /**
     * Keeps the caller's list reference, so later edits made through that reference show up here
     * too.
     */
    public void setCertificateList(List<PsychoDetailModel.CertificateList> certificateList) {
        this.certificateList = certificateList;
    }

    public String getPersonalMessage() {
        return personalMessage;
    }

    public void setPersonalMessage(String personalMessage) {
        this.personalMessage = personalMessage;
    }

    public String getSpecialRemarks() {
        return specialRemarks;
    }

    public void setSpecialRemarks(String specialRemarks) {
        this.specialRemarks = specialRemarks;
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

    public void setServicePrice(double servicePrice) {
        this.servicePrice = servicePrice;
    }

    public double getServicePrice() {
        return servicePrice;
    }

    /**
     * Like every list setter in this class, stores the reference as passed; an empty list and null
     * are both accepted and stay distinct.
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
     * Each AppointList day in this outer list has its own appointList of PsychoAppoint, so the
     * same name refers to two levels of the tree.
     */
    public void setAppointList(List<AppointList> appointList) {
        this.appointList = appointList;
    }

    public List<AppointList> getAppointList() {
        return appointList;
    }


    /**
     * Adds a desc String to the int k and String v shape shared by the other nested classes;
     * getters return null or 0 for anything never set.
     */
    public static class CertificateList extends AbstractModel {
        private String desc;
        private int k;
        private String v;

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
     * GoodAtAreaList, GoodAtGroupList, GoodAtSectList, CertificateLevelBean and CommentTagList
     * have the same fields, an int k and a String v, yet are distinct types, so a list of one
     * can't be assigned to a field typed for another.
     */
    public static class GoodAtAreaList extends AbstractModel {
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
     * Same shape as GoodAtAreaList, kept as its own type so goodAtGroupList stays typed
     * separately.
     */
    public static class GoodAtGroupList extends AbstractModel {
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
     * Same shape again, used only by goodAtSectList.
     */
    public static class GoodAtSectList extends AbstractModel {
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
     * Used as a single object, not a list; the outer certificateLevelBean stays null until set
     * even if certificateLevel has been set.
     */
    public static class CertificateLevelBean extends AbstractModel {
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
     * One training entry; trainStart and trainEnd are Strings stored as given, with no date
     * parsing or check that the start comes before the end.
     */
    public static class TrainInfoList extends AbstractModel {

        private int id;
        private int studentId;
        private String trainName;
        private String qualificationName;
        private String trainStart;
        private String trainEnd;
        /**
         * An int stored as given; nothing in this class orders trainInfoList by it, so the list
         * keeps whatever order it was set in.
         */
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
     * One comment entry with its own nickname and avatarUrl, unrelated to the outer class's fields
     * of the same names.
     */
    public static class CommentList extends AbstractModel {

        private String nickname;
        private String avatarUrl;
        private int commentModuleState;
        private int studentId;
        /**
         * An int stored as given; nothing here hides nickname or avatarUrl based on it, so any
         * masking must happen where the data is shown.
         */
        private int anonymState;
        private int resourceStudentId;
        private String comment;
        /**
         * May be null or empty; a reader that walks the tags must handle both.
         */
        private List<CommentTagList> commentTagList;
        /**
         * Kept as the text it was set with; no date type or parsing is involved, so sorting by it
         * compares strings.
         */
        private String createTimeStr;
        private int id;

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
     * The tag type inside CommentList, holding the same int k and String v pair as the other small
     * nested classes.
     */
    public static class CommentTagList extends AbstractModel {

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
     * One bookable day, carrying its date texts, a remaining count, the day's PsychoAppoint
     * entries and a selection flag that can be changed after loading.
     */
    public static class AppointList extends AbstractModel {

        private String dayOfWeek;
        private String dayOfMonth;
        private String appointDate;
        /**
         * Stored as given, not computed from the size of appointList, so the two can differ.
         */
        private int surplusCount;
        /**
         * Same name as the outer class's appointList but one level down, holding PsychoAppoint
         * entries for this day only.
         */
        private List<PsychoAppoint> appointList;
        //判断选中

        private boolean isSelect;

        /**
         * Together with setSelect this follows bean naming for a property called select, while the
         * field itself is named isSelect, so tools that map by accessors and tools that map by
         * fields see different names.
         */
        public boolean isSelect() {
            return isSelect;
        }

        /**
         * Starts false for every new day; this class never clears other days when one is set, so
         * keeping a single selection is up to the caller.
         */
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

        public void setSurplusCount(int surplusCount) {
            this.surplusCount = surplusCount;
        }
        public int getSurplusCount() {
            return surplusCount;
        }

    }
}
