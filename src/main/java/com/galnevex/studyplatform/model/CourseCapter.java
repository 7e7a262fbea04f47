/*
 * Bean with a name, a picture URL and a list of CoursePart; with CoursePart and CourseUnit it
 * forms a three-level tree.
 */
package com.galnevex.studyplatform.model;

import java.util.List;

/**
 * 课程章（旧版课程页），下分若干节。
 */
public class CourseCapter extends AbstractModel {

    private String name;

    private String picUrl;

    /**
     * Stays null until set, so code walking the tree must allow for a missing list.
     */
    private List<CoursePart> courseParts;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public List<CoursePart> getCourseParts() {
        return courseParts;
    }

    public void setCourseParts(List<CoursePart> courseParts) {
        this.courseParts = courseParts;
    }
}
