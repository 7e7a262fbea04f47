/*
 * Row model for the xUtils table my_course_menu, which holds both the user's own courses and
 * recommended ones in one table, told apart by the category column. Fields marked @Column are read
 * and written through the DbHelper database; the rest live only in memory. getMyCourseMenu and
 * getRecommendCourseMenu each select one category, and getDemoData builds a sample list without
 * touching the database.
 */
package com.galnevex.studyplatform.model;

import android.content.Context;

import com.aldatra.xinling.base.util.DbHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

@Table(name = "my_course_menu")
public class CourseMenu extends AbstractModel {

    /**
     * Open status codes stored in openStatus; both 0 and 2 carry a not-open name, so comparing
     * against only one of them does not cover the other.
     */
    public static final int OPEN_STATUS_NOT_OPEN2 = 0;
    public static final int OPEN_STATUS_OPENED = 1;// "课程已开课";
    public static final int OPEN_STATUS_NOT_OPEN = 2;
    public static final int OPEN_STATUS_SUSPEND = 3;// "课程已暂停";
    public static final int OPEN_STATUS_OVERDUE = 4;// "课程已过期";
    public static final int OPEN_STATUS_NOT_EXIST = 5;// "该课程不存在";

    /**
     * Values for the skipType field.
     */
    public static final String SkipTypeBigCourse="bigCourse"; //大课
    public static final String SkipTypeMultiselect="multiselect"; //多选课

    /**
     * Values stored in the category column; the two query helpers filter on exactly these.
     */
    public static final int CATEGORY_MY_CLASS=0; // 我的课
    public static final int CATEGORY_RECOMMEND=1;//推荐的课

    @Column(name = "pic_url")
    private String picUrl;

    /**
     * Stored in the column called name, so database queries on this value must use name, not
     * packageName.
     */
    @Column(name = "name")
    private String packageName;

    /**
     * Stored as text, like deadline and studyNum, so any numeric use needs parsing by the caller.
     */
    @Column(name = "surplus")
    private String surplus;
    @Column(name = "deadline")
    private String deadline;
    @Column(name = "study_num")
    private String studyNum;
    @Column(name = "recommend")
    private String recommendUrl; //推荐课程的url

    @Column(name = "type")
    private String courseType;
    @Column(name = "category")
    private int category; //0:我的 1:推荐的

    /**
     * Still mapped to the online column, so rows keep reading and writing it even though the
     * accessors are deprecated.
     */
    @Column(name = "online")
    @Deprecated
    private boolean online;
    @Column(name = "open_status")
    private int openStatus;
    @Column(name = "detail")
    private String detailsDesc;
    @Column(name = "remark")
    private String remark;
    @Column(name = "free_study")
    private String appFreeStudyUrl;

    @Column(name="courseLevel")
    private String courseLevel;     // 课程级别

    @Column(name="skip_type")
    private String skipType;

    @Column(isId = true,name="id")
    private String courseId;           // 课程id
    @Column(name="teacher")
    private String teacher;
    private int initOrderCount;         // 初始订单数
    private int maxPackNum;             // 总课包数

    public String getSkipType() {
        return skipType;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getMaxPackNum() {
        return maxPackNum;
    }

    public void setMaxPackNum(int maxPackNum) {
        this.maxPackNum = maxPackNum;
    }

    private boolean canOpenNewCourse;  // 是否可以再开课

    private int comingsoon;

    public String getCourseType() {
        return courseType;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSurplus() {
        return surplus;
    }

    public void setSurplus(String surplus) {
        this.surplus = surplus;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    /**
     * Returns studyNum as is, which is null when it was never set or was read back as null.
     */
    public String getStudyNum() {
        if (studyNum!=null){
            return studyNum;
        }
        return null;
    }

    public String getCourseLevel() {
        return courseLevel;
    }

    public void setCourseLevel(String courseLevel) {
        this.courseLevel = courseLevel;
    }

    public void setStudyNum(String studyNum) {
        this.studyNum = studyNum;
    }

    @Deprecated
    public boolean isOnline() {
        return online;
    }

    @Deprecated
    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public String getDetailsDesc() {
        return detailsDesc;
    }

    public void setDetailsDesc(String detailsDesc) {
        this.detailsDesc = detailsDesc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAppFreeStudyUrl() {
        return appFreeStudyUrl;
    }

    public void setAppFreeStudyUrl(String appFreeStudyUrl) {
        this.appFreeStudyUrl = appFreeStudyUrl;
    }

    public int getComingsoon() {
        return comingsoon;
    }

    public void setComingsoon(int comingsoon) {
        this.comingsoon = comingsoon;
    }

    public void setCanOpenNewCourse(boolean canOpenNewCourse) {
        this.canOpenNewCourse = canOpenNewCourse;
    }

    public boolean isCanOpenNewCourse() {
        return canOpenNewCourse;
    }

    /**
     * Returns the rows with category 0; a DbException is printed, and it or a null result from
     * findAll becomes an empty list, so callers always get a list.
     */
    public static List<CourseMenu> getMyCourseMenu(Context context){
        List<CourseMenu> myCourseList = null;
        try {
            myCourseList = DbHelper.getInstance(context).db().selector(CourseMenu.class).where("category","=", CATEGORY_MY_CLASS).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (myCourseList==null){
            myCourseList = new ArrayList<>();
        }

        return myCourseList;
    }

    /**
     * Returns the rows with category 1; on DbException it prints the error and returns a new empty
     * list, otherwise it passes on whatever findAll returned.
     */
    public static List<CourseMenu> getRecommendCourseMenu(Context context){
        List<CourseMenu> recomendCourseList;
        try {
            recomendCourseList = DbHelper.getInstance(context).db().selector(CourseMenu.class).where("category","=", CATEGORY_RECOMMEND).findAll();
        } catch (DbException e) {
            recomendCourseList = new ArrayList<>();
            e.printStackTrace();
        }

        return recomendCourseList;
    }

    /**
     * Builds one in-memory sample with picture, name, a remaining count of 365 and an empty type;
     * other fields keep their defaults, such as openStatus 0 and category 0, and nothing is saved.
     */
    public static List<CourseMenu> getDemoData(){
        CourseMenu item1 = new CourseMenu();
        item1.setPicUrl("http://www.demo-school.example/images/video01.jpg");
        item1.setPackageName("婚姻家庭咨询师 三级技能 ");
        item1.setSurplus("365");
        item1.setCourseType("");

        List<CourseMenu> list = new ArrayList<>();
        list.add(item1);

        return list;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public void setRecommendUrl(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public int getInitOrderCount() {
        return initOrderCount;
    }

    public void setInitOrderCount(int initOrderCount) {
        this.initOrderCount = initOrderCount;
    }
}
