/*
 * Maps rows of the xUtils "live" table to live session records: description, teacher, date, time
 * range, meeting and web numbers, picture, type and maximum number of users. getDirectPlayList
 * reads every stored row through the DbHelper database. getDemoData builds one sample session in
 * memory. Field and column names do not always match, so queries must use the column names given
 * in the @Column annotations.
 */
package com.galnevex.studyplatform.model;

import android.content.Context;

import com.aldatra.xinling.base.util.DbHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

/**
 * 直播列表
 *
 */
@Table(name = "live")
public class LiveModel extends AbstractModel {

    /**
     * Primary key of the live table.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "max_users")
    private int maxUsers;
    @Column(name = "live_info")
    private String liveInfo;
    @Column(name = "teacher")
    private String teacher;
    /**
     * Stored as a Date column, while the time of day is kept separately as text in liveTime.
     */
    @Column(name = "live_date")
    private Date liveDate;
    @Column(name = "live_time")
    private String liveTime;
    @Column(name = "meeting_no")
    private String meetingNo;
    /**
     * The field k is stored under the column "client_num" and is read and written through getK and
     * setK.
     */
    @Column(name = "client_num")
    private String k;

    @Column(name = "web_num")
    private String webNum;

    @Column(name = "pic_url")
    private String picUrl;
    @Column(name = "live_type")
    private String liveType;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMaxUsers() {
        return maxUsers;
    }

    public void setMaxUsers(int maxUsers) {
        this.maxUsers = maxUsers;
    }

    public String getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(String liveInfo) {
        this.liveInfo = liveInfo;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public Date getLiveDate() {
        return liveDate;
    }

    public void setLiveDate(Date liveDate) {
        this.liveDate = liveDate;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getMeetingNo() {
        return meetingNo;
    }

    public void setMeetingNo(String meetingNo) {
        this.meetingNo = meetingNo;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getWebNum() {
        return webNum;
    }

    public void setWebNum(String webNum) {
        this.webNum = webNum;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    /**
     * Returns every stored live row. If DbException is thrown, the stack trace is printed and a
     * new empty list is returned instead.
     */
    public static List<LiveModel> getDirectPlayList(Context context) {
        try {
            return DbHelper.getInstance(context).db().findAll(LiveModel.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<LiveModel>();
    }

    /**
     * 得到模拟的_直播列表类.数据
     *
     * @return
     */
    public static List<LiveModel> getDemoData() {
        // Builds sample data only. id and maxUsers stay 0, and the meeting number, web number,
        // client number and type stay null.
        List<LiveModel> liveList = new ArrayList<LiveModel>();
        LiveModel liveModel = new LiveModel();
        liveModel.setLiveInfo("心理二级答疑");
        liveModel.setPicUrl("http://www.school.example/attachments/live.thumb.jpg");
        liveModel.setTeacher("李明");
        // The date is the current time at the moment of the call, so each call yields a different
        // liveDate.
        liveModel.setLiveDate(new Date());
        liveModel.setLiveTime("19:00-21:00");
        liveList.add(liveModel);
        return liveList;
    }

}
