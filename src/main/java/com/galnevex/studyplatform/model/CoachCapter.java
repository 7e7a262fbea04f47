/*
 * Data model for one coaching chapter entry, mapped by xUtils to the coach_capter table. Only id
 * (a generated key), courseType and broadcastTime carry @Column mappings; the remaining fields are
 * plain properties read and written through accessors. Two static helpers return fixed sample
 * data, and their course argument has no effect on what they return.
 */
package com.galnevex.studyplatform.model;

import java.util.Date;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="coach_capter")
public class CoachCapter extends AbstractModel {

    /**
     * Primary key generated by the database on insert, so a freshly built instance holds 0 until
     * it is saved.
     */
    @Column(name = "id",isId = true,autoGen = true)
    private int id;
    @Column(name = "course_type")
	private String courseType;
    @Column(name = "broadcast_time")
	private Date broadcastTime;

	private String coachName;



    private String packageId;
    private String picUrl;
    private String teacher;
    private String entityId;

	/**
	 * Has no column mapping; it holds whatever list setPartList was given, and stays null
	 * otherwise.
	 */
	private List<CoachPart> partList;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public Date getBroadcastTime() {
        return broadcastTime;
    }

    public void setBroadcastTime(Date broadcastTime) {
        this.broadcastTime = broadcastTime;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public List<CoachPart> getPartList() {
        return partList;
    }

    public void setPartList(List<CoachPart> partList) {
        this.partList = partList;
    }

	/**
	 * Returns the same two category labels for any argument, null included.
	 */
	public static String[] getDemoCategoryArray(String course) {

        return new String[]{"基础理论串讲","操作技能串讲"};
    }
	
	/**
	 * Fills a 2×3 grid with six separate instances that share teacher, course type and coach name.
	 * Each instance's broadcastTime is the moment it was created, while packageId, picUrl,
	 * entityId and partList stay null.
	 */
	public static CoachCapter[][] getDemoCapter(String cource){
        
        CoachCapter[][] coachCapters = new CoachCapter[2][3];
        for (int i=0;i<2;i++){
            for (int j=0;j<3;j++){
                CoachCapter coachCapter = new CoachCapter();
                coachCapter.setTeacher("王芳");
                coachCapter.setCourseType("基础理论串讲");
                coachCapter.setCoachName("心理咨询师课程导学");
                coachCapter.setBroadcastTime(new Date());
                coachCapters[i][j] = coachCapter;
            }
        }
         
		return coachCapters;
	}

}
