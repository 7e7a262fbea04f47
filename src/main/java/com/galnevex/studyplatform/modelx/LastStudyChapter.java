/*
 * Records a resume point for study as plain fields with accessors: pack, parent and course ids,
 * the chapter name, a diagram URL, the playback position and duration, and two int video codes. It
 * is Serializable and performs no checks, so any consistency between the ids is left to the code
 * that fills it.
 */
package com.galnevex.studyplatform.modelx;

import java.io.Serializable;

/**
 * Where the user last stopped studying (app/user/learn_history): the chapter (courseId) of the pack,
 * the position reached and the chapter's duration, in seconds.
 */
public class LastStudyChapter implements Serializable {
    private String packId;
    private String parentId;
    private String courseId;
    private String name;
    private String diagramUrl;
    /**
     * position and duration are boxed Integers and may be null. Unboxing a null one into an int
     * throws NullPointerException, so callers must check first. For example, position 90 and
     * duration 600 mean 90 of 600 seconds reached.
     */
    private Integer position;
    private Integer duration;
    private int videoChannel;
    private int videoState;

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDiagramUrl() {
        return diagramUrl;
    }

    public void setDiagramUrl(String diagramUrl) {
        this.diagramUrl = diagramUrl;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public int getVideoChannel() {
        return videoChannel;
    }

    public void setVideoChannel(int videoChannel) {
        this.videoChannel = videoChannel;
    }

    public int getVideoState() {
        return videoState;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }

}
