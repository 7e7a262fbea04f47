/*
 * Maps one course package to a row of the local my_course_menu table through xUtils annotations,
 * with plain getters and setters for each field. The category column splits rows into the user's
 * own courses and recommended ones, and the static query helpers read rows back by that value
 * through the shared DbHelper database. Fields without @Column, such as maxPackNum,
 * canOpenNewCourse, initOrderCount and comingsoon, are not part of the table and exist only on the
 * in-memory object.
 */
package com.aldatra.xinling.base.model;

import android.content.Context;

import com.aldatra.xinling.base.abstracts.AbstractModel;
import com.aldatra.xinling.base.util.DbHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

@Table(name = "my_course_menu")
public class CourseMenu extends AbstractModel {

	/**
	 * Values written to the category column; getMyCourseMenu filters on 0 and
	 * getRecommendCourseMenu filters on 1.
	 */
	public static final int CATEGORY_MY_CLASS = 0;
	public static final int CATEGORY_RECOMMEND = 1;
	
	/**
	 * String primary key; isId marks this column as the row identity for xUtils.
	 */
	@Column(isId = true, name = "id")
	private String courseId;
	
	@Column(name = "pic_url")
	private String picUrl;
	
	@Column(name = "name")
	private String packageName;
	
	@Column(name = "deadline")
	private String deadline; // 过期时间
	
	@Column(name = "surplus")
	private String surplus; // 剩余天数
	
	@Column(name = "free_study")
	private String appFreeStudyUrl;
	
	/**
	 * Plain int, so a new object defaults to 0, the CATEGORY_MY_CLASS value.
	 */
	@Column(name = "category")
	private int category;
	
	@Column(name = "type")
	private String courseType;
	
	@Column(name = "study_num")
	private String studyNum; // 学习人数
	
	@Column(name = "courseLevel")
	private String courseLevel; // 课程等级
	
	/**
	 * Deprecated but still mapped to the online column, so rows keep loading and saving it.
	 */
	@Deprecated	
	@Column(name = "online")
	private boolean online;
	
	/**
	 * Holds one of the OPEN_STATUS_* codes declared below; a new object starts at 0.
	 */
	@Column(name = "open_status")
	private int openStatus;
	
	@Column(name = "detail")
	private String detailsDesc;
	
	@Column(name = "remark")
	private String remark;
	
	@Column(name = "recommend")
	private String recommendUrl;

	@Column(name = "skip_type")
	private String skipType;

	/**
	 * Known skipType strings; the skip_type column itself accepts any text.
	 */
	public static final String SkipTypeBigCourse = "bigCourse";
	public static final String SkipTypeMultiselect = "multiselect";

	public String getSkipType() {
		return skipType;
	}

	public void setSkipType(String skipType) {
		this.skipType = skipType;
	}

	private int maxPackNum; //最大可订课包数量
	private boolean canOpenNewCourse; //是否可开新课
	private int initOrderCount; // 初始订单数
	
	// 老师
	@Column(name = "teacher")
	private String teacher;

	/**
	 * Also unmapped; kept as an int on the object only.
	 */
	private int comingsoon; // 即将推出的课程
	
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
	 * Returns the stored text unchanged, null included.
	 */
	public String getStudyNum() {
		if (studyNum == null) {
			return null;
		} else {
			return studyNum;
		}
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

	/**
	 * Codes for openStatus; 0 and 2 are distinct values, so a comparison must check the specific
	 * code that was stored.
	 */
	public static final int OPEN_STATUS_NOT_OPEN2 = 0;
	public static final int OPEN_STATUS_OPENED = 1;
	public static final int OPEN_STATUS_NOT_OPEN = 2;
	public static final int OPEN_STATUS_SUSPEND = 3; // 暂停
	public static final int OPEN_STATUS_OVERDUE = 4; // 过期
	public static final int OPEN_STATUS_NOT_EXIST = 5;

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

	public void setCanOpenNewCourse(boolean canOpenNewCourse){
		this.canOpenNewCourse = canOpenNewCourse;
	}

	public boolean isCanOpenNewCourse(){
		return canOpenNewCourse;
	}
	
	/**
	 * Never returns null: a DbException is printed and swallowed, and a null result from findAll
	 * is replaced with an empty list.
	 */
	public static List<CourseMenu> getMyCourseMenu(Context context) {
		List<CourseMenu> courseMenuList = null;
		try {
			DbHelper dbHelper = DbHelper.getInstance(context);
			courseMenuList = dbHelper.db().selector(CourseMenu.class).where("category", "=", CATEGORY_MY_CLASS).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return ((courseMenuList == null) ? new ArrayList<CourseMenu>() : courseMenuList);
	}

	/**
	 * On DbException returns a fresh empty list; otherwise returns the result of findAll as it
	 * stands, without the null substitution that getMyCourseMenu applies.
	 */
	public static List<CourseMenu> getRecommendCourseMenu(Context context) {
		List<CourseMenu> courseMenuList = null;
		try {
			DbHelper dbHelper = DbHelper.getInstance(context);
			courseMenuList = dbHelper.db().selector(CourseMenu.class).where("category", "=", CATEGORY_RECOMMEND).findAll();
		} catch (DbException e) {
			e.printStackTrace();
			courseMenuList = new ArrayList<CourseMenu>();
		}
		return courseMenuList;
	}
	
	/**
	 * Builds a one-item list in memory only; nothing is written to the database, and fields not
	 * set here keep their defaults, for example category 0.
	 */
	public static List<CourseMenu> getDemoData() {
		CourseMenu courseMenu = new CourseMenu();
		courseMenu.setPicUrl("http://www.course.example/templates/theme4.0/images/custom/zy-video01.jpg");
		courseMenu.setPackageName("婚姻家庭咨询师 三级技能 ");
		courseMenu.setSurplus("365");
		courseMenu.setCourseType("");
		List<CourseMenu> courseMenuList = new ArrayList<CourseMenu>();
		courseMenuList.add(courseMenu);
		return courseMenuList;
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
