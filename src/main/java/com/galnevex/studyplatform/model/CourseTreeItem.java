/*
 * One node of a recursive tree: courseInfos holds children of the same class, so the tree can be
 * any depth. A node whose courseInfos is null or empty has no children, and code walking the tree
 * must check for null before iterating.
 */
package com.galnevex.studyplatform.model;

import java.util.List;

/**
 * 课程目录项，courseInfos 为下一级。
 */
public class CourseTreeItem extends AbstractModel {

    private String id;

    private String name;

    private String content;

    private String videoId;

    /**
     * passTime is kept as the String it arrives as; nothing here parses it.
     */
    private String passTime;

    /**
     * Holds the next level down, made of the same class.
     */
    private List<CourseTreeItem> courseInfos;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getPassTime() {
        return passTime;
    }

    public void setPassTime(String passTime) {
        this.passTime = passTime;
    }

    public List<CourseTreeItem> getCourseInfos() {
        return courseInfos;
    }

    public void setCourseInfos(List<CourseTreeItem> courseInfos) {
        this.courseInfos = courseInfos;
    }
}
