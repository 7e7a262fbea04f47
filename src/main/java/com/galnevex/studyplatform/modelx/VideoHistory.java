/*
 * Holds the location of the course video that a task points at, as plain serializable fields, so
 * it can travel inside a serialized TaskModel. The ids are strings here, unlike the int ids in
 * TaskModel and TaskPackageModel.
 */
package com.galnevex.studyplatform.modelx;

import java.io.Serializable;

/**
 * The course video a video task points at: its pack, parent course and player channel (1 = Tencent).
 */
public class VideoHistory implements Serializable {
    /**
     * packId is a String here, while TaskPackageModel keeps packId as an int.
     */
    private String packId;
    private String parentId;
    private String courseId;
    private String packageName;
    /**
     * A channel that was never set reads 0, which is not the value 1 named in the class comment.
     */
    private int videoChannel;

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

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getVideoChannel() {
        return videoChannel;
    }

    public void setVideoChannel(int videoChannel) {
        this.videoChannel = videoChannel;
    }
}
