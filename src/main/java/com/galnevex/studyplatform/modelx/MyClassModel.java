/*
 * Carries a class's profile for display, with plain accessors only: id, name, start date, student
 * count, headmaster name with avatar URL, class picture, introduction and a copyStr text. It is
 * Serializable, no field is derived from another, and nothing is validated.
 */
package com.galnevex.studyplatform.modelx;

import java.io.Serializable;

/**
 * A class the user belongs to (app/user/class_info): its headmaster, picture and start date (seconds).
 */
public class MyClassModel implements Serializable {
    private String id;
    private String name;
    /**
     * Counted in seconds rather than milliseconds, so multiply by 1000 before using java.util.Date
     * or similar, e.g. 86400 becomes 86400000.
     */
    private long startDate;
    /**
     * An int that reads 0 until set, so 0 cannot be told apart from a missing count.
     */
    private int studentCount;
    private String headmaster;
    private String avatarUrl;
    private String classImg;
    private String introduce;
    private String copyStr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public String getHeadmaster() {
        return headmaster;
    }

    public void setHeadmaster(String headmaster) {
        this.headmaster = headmaster;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getClassImg() {
        return classImg;
    }

    public void setClassImg(String classImg) {
        this.classImg = classImg;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getCopyStr() {
        return copyStr;
    }

    public void setCopyStr(String copyStr) {
        this.copyStr = copyStr;
    }

}
