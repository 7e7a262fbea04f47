/*
 * Holds the signed-in user's profile as a row of the "user" table through the xUtils ORM, mostly
 * as getters and setters over annotated columns. save replaces the whole table with this object
 * and reports the sign-in to the MobclickAgent analytics agent. getUser reads the first row back,
 * and logout clears user data and the login string kept through MMKVUtils. isLogin reads only that
 * login string, not the database, and save does not write it, so a saved user row and a logged-in
 * state are separate pieces of state.
 */
package com.aldatra.xinling.base.model;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.aldatra.xinling.base.abstracts.AbstractModel;
import com.aldatra.xinling.base.util.DbHelper;
import com.aldatra.xinling.base.util.MMKVUtils;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * The column names below, not the Java field names, are what the table uses, so several fields are
 * stored under names that differ from the field.
 */
@Table(name = "user")
public class User extends AbstractModel {

    /**
     * Primary key column "id". It starts as the empty string rather than null and is also the id
     * passed to analytics on save.
     */
    @Column(isId = true, name = "id")
    private String studentId = "";

    /**
     * These counts and scoreCount are kept as strings, so they are stored and returned as text
     * with no numeric checks.
     */
    @Column(name = "couponCount")
    private String couponCount;//优惠券数

    @Column(name = "followCount")
    private String followCount;//关注

    @Column(name = "praiseCount")
    private String praiseCount;//点赞

    @Column(name = "myFollowCount")
    private String myFollowCount;//关注我的

    @Column(name = "invite_url")
    private String inviteUrl;


    /**
     * Stored in column "img"; personalAvatarUrl below has its own column and the two are
     * independent.
     */
    @Column(name = "img")
    private String avatarUrlExt;//用户头像extend

    @Column(name = "sex")
    private String sex;//性别 M、F、U

    /**
     * An int with no default, so a user never given a nation reads back 0.
     */
    @Column(name = "nation")
    private int nation;

    @Column(name = "personalAvatarUrl")
    private String personalAvatarUrl;


    /**
     * Column "name" holds the nickname, while the separate "username" column holds userName.
     */
    @Column(name = "name")
    private String nickname;//昵称

    @Column(name = "talkerNickName")
    private String talkerNickName;//昵称

    @Column(name = "real_name")
    private String realName;//用户真实名称

    @Column(name = "user_name_state")
    private String userNameState;//个人信息更新状态

    @Column(name = "id_number")
    private String idNumber;//用户身份证号

    @Column(name = "username")
    private String userName;//用户名

    @Column(name = "unionid")
    private String unionid;//微信唯一ID

    @Column(name = "studentNo")
    private String studentNo;

    @Column(name = "nickname2")
    private String nickname2;

    @Column(name = "user_star")
    private int userStar;

    @Column(name = "personalDesc")
    private String personalDesc;//个人描述


    /**
     * Column "phone" maps to validPhoneExt.
     */
    @Column(name = "phone")
    private String validPhoneExt;//有效手机

    @Column(name = "phone_state")
    private String phoneState;//手机状态01；已绑定；02：未绑定；


    @Column(name = "province")
    private String province;//省

    @Column(name = "city")
    private String city;//市

    /**
     * Its own column beside province and city, so setting those two does not update it.
     */
    @Column(name = "province_city")
    private String provinceCity;//省市ext

    @Column(name = "industry")
    private String industry;//主营行业

    @Column(name = "profession")
    private String profession;//主营职业

    /**
     * The birth date is kept as an unparsed string.
     */
    @Column(name = "birth")
    private String dateOfBirthExt;//出生日期

    @Column(name = "score")
    private String scoreCount;//积分

    @Column(name = "industry_ext")
    private String industryExt;//行业ext

    @Column(name = "profession_ext")
    private String professionExt;//职业ext

    /**
     * classState and saleBuyState default to 0, while talkerState and serviceState start at -1, so
     * for those two an unset value differs from an explicit 0.
     */
    @Column(name = "classState")
    private int classState;

    @Column(name = "sale_Buy_State")
    private int saleBuyState;

    @Column(name = "talkerState")
    private int talkerState = -1;

    @Column(name = "register_state")
    private String registerState;

    @Column(name = "serviceState")
    private int serviceState = -1;

    private TalkerGuardianRespVO guardianVO;

    public int getSaleBuyState() {
        return saleBuyState;
    }

    /**
     * Must be set again after loading, since the database does not restore it.
     */
    public void setGuardianVO(TalkerGuardianRespVO guardianVO) {
        this.guardianVO = guardianVO;
    }

    public TalkerGuardianRespVO getGuardianVO() {
        return guardianVO;
    }

    public int getNation() {
        return nation;
    }

    public void setNation(int nation) {
        this.nation = nation;
    }

    public void setSaleBuyState(int saleBuyState) {
        this.saleBuyState = saleBuyState;
    }

    public int getUserStar() {
        return userStar;
    }

    public void setUserStar(int userStar) {
        this.userStar = userStar;
    }

    public String getRegisterState() {
        return registerState;
    }

    public void setRegisterState(String registerState) {
        this.registerState = registerState;
    }

    /**
     * Returns -1 until a value is set or loaded.
     */
    public int getTalkerState() {
        return talkerState;
    }

    public void setTalkerState(int talkerState) {
        this.talkerState = talkerState;
    }

    public String getTalkerNickName() {
        return talkerNickName;
    }

    public void setTalkerNickName(String talkerNickName) {
        this.talkerNickName = talkerNickName;
    }

    public String getPersonalAvatarUrl() {
        return personalAvatarUrl;
    }

    public void setPersonalAvatarUrl(String personalAvatarUrl) {
        this.personalAvatarUrl = personalAvatarUrl;
    }

    /**
     * Like getTalkerState, returns -1 until a value is set or loaded.
     */
    public int getServiceState() {
        return serviceState;
    }

    public void setServiceState(int serviceState) {
        this.serviceState = serviceState;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickname2() {
        return nickname2;
    }

    public void setNickname2(String nickname2) {
        this.nickname2 = nickname2;
    }

    public String getPersonalDesc() {
        return personalDesc;
    }

    public void setPersonalDesc(String personalDesc) {
        this.personalDesc = personalDesc;
    }

    public int getClassState() {
        return classState;
    }

    public void setClassState(int classState) {
        this.classState = classState;
    }

    /**
     * This value is the row's primary key and the analytics sign-in id used by save.
     */
    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getMyFollowCount() {
        return myFollowCount;
    }

    public void setMyFollowCount(String myFollowCount) {
        this.myFollowCount = myFollowCount;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public String getProvinceCity() {
        return provinceCity;
    }

    public void setProvinceCity(String provinceCity) {
        this.provinceCity = provinceCity;
    }

    public String getIndustryExt() {
        return industryExt;
    }

    public void setIndustryExt(String industryExt) {
        this.industryExt = industryExt;
    }

    public String getProfessionExt() {
        return professionExt;
    }

    public void setProfessionExt(String professionExt) {
        this.professionExt = professionExt;
    }

    public String getUserNameState() {
        return userNameState;
    }

    public void setUserNameState(String userNameState) {
        this.userNameState = userNameState;
    }

    public String getPhoneState() {
        return phoneState;
    }

    public void setPhoneState(String phoneState) {
        this.phoneState = phoneState;
    }

    /**
     * Returns the value stored in column "phone".
     */
    public String getValidPhoneExt() {
        return validPhoneExt;
    }

    public void setValidPhoneExt(String validPhoneExt) {
        this.validPhoneExt = validPhoneExt;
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

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getDateOfBirthExt() {
        return dateOfBirthExt;
    }

    public void setDateOfBirthExt(String dateOfBirthExt) {
        this.dateOfBirthExt = dateOfBirthExt;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getScoreCount() {
        return scoreCount;
    }

    public void setScoreCount(String scoreCount) {
        this.scoreCount = scoreCount;
    }

    /**
     * Returns the value stored in column "img".
     */
    public String getAvatarUrlExt() {
        return avatarUrlExt;
    }

    public void setAvatarUrlExt(String avatarUrlExt) {
        this.avatarUrlExt = avatarUrlExt;
    }

    /**
     * The analytics sign-in runs before the table is dropped. Errors from dropping are printed and
     * do not stop the save. A failed save is also only printed, so the caller gets no signal
     * either way.
     */
    public void save(Context context) {
        try {
            MobclickAgent.onProfileSignIn(studentId);
            // Dropping the table removes every earlier user row, so after a successful save
            // getUser's findFirst can only return this one.
            DbHelper.getInstance(context).db().dropTable(User.class);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            // always store the current user, even if dropping the table failed
            try {
                DbHelper.getInstance(context).db().save(this);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs in order: analytics sign-off; deletion of all cached pull data, all user rows and
     * CourseMenu rows with category 0; then clearing of the login string. These share one try, so
     * a DbException in any delete skips the remaining steps and leaves the login string set, and
     * isLogin can then still return true.
     */
    public static void logout(Context context) {
        try {
            MobclickAgent.onProfileSignOff();
            DbHelper.getInstance(context).db().delete(PullDataCache.class);
            DbHelper.getInstance(context).db().delete(User.class);
            // Only menus with category 0 are removed; menus of other categories survive logout.
            DbHelper.getInstance(context).db().delete(CourseMenu.class, WhereBuilder.b("category", "=", 0));
            MMKVUtils.putLogin(null);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first user row, which after save is the only one; a database error is printed
     * and gives null.
     */
    public static User getUser(Context context) {
        try {
            return DbHelper.getInstance(context).db().findFirst(User.class);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * The context is only checked for null and is not otherwise used. Login state is whether
     * MMKVUtils returns a non-null login string, independent of the user table.
     */
    public static boolean isLogin(Context context) {
        if (context == null) {
            return false;
        }
        return MMKVUtils.getLoginString() != null;
    }


}
