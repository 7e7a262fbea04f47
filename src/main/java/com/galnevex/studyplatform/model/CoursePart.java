/*
 * Middle level of the course tree: a name, a video URL and a list of CourseUnit below it.
 */
package com.galnevex.studyplatform.model;

import java.util.List;

/**
 * 课程节，下分若干单元。
 */
public class CoursePart extends AbstractModel {

    private String name;

    private String videoUrl;

    /**
     * Stays null until set, so code walking the tree must allow for a missing list.
     */
    private List<CourseUnit> courseUnits;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public List<CourseUnit> getCourseUnits() {
        return courseUnits;
    }

    public void setCourseUnits(List<CourseUnit> courseUnits) {
        this.courseUnits = courseUnits;
    }
}
