/*
 * Recursive bean: child holds more VideoItem objects, so one class serves every level of the tree.
 * position and watchDuration are 0 and videoStatus is null until set. The two-argument constructor
 * sets only the name and URL, for entries built in code.
 */
package com.galnevex.studyplatform.model;

import java.util.List;

/**
 * 视频目录项（旧版课程/辅导页）：章下的 child 为节，节下为视频。
 */
public class VideoItem extends AbstractModel {

    private String videoResourceId;

    private String name;

    private String videoUrl;

    private String picUrl;

    private String teacher;

    private String teacherProfile;

    private String avatarUrl;

    private String profile;

    private String liveDate;

    /**
     * An int, so it is 0 until set.
     */
    private int position;

    /**
     * An int, so it is 0 until set; nothing here converts it to other units.
     */
    private int watchDuration;

    /**
     * An enum reference, so it is null until set; check it before a switch, since switching on
     * null throws.
     */
    private EnumVideoStatus videoStatus;

    /**
     * Holds the next level down; it is null on entries that were never given children.
     */
    private List<VideoItem> child;

    public String getVideoResourceId() {
        return videoResourceId;
    }

    public void setVideoResourceId(String videoResourceId) {
        this.videoResourceId = videoResourceId;
    }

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

    public String getTeacherProfile() {
        return teacherProfile;
    }

    public void setTeacherProfile(String teacherProfile) {
        this.teacherProfile = teacherProfile;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getLiveDate() {
        return liveDate;
    }

    public void setLiveDate(String liveDate) {
        this.liveDate = liveDate;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getWatchDuration() {
        return watchDuration;
    }

    public void setWatchDuration(int watchDuration) {
        this.watchDuration = watchDuration;
    }

    public EnumVideoStatus getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(EnumVideoStatus videoStatus) {
        this.videoStatus = videoStatus;
    }

    public List<VideoItem> getChild() {
        return child;
    }

    public void setChild(List<VideoItem> child) {
        this.child = child;
    }

    /**
     * Declaring the two-argument constructor removes Java's default one, so this no-argument form
     * is written out to keep new VideoItem() working.
     */
    public VideoItem() {
    }

    /**
     * Every field other than name and videoUrl keeps its default (null or 0).
     */
    public VideoItem(String name, String videoUrl) {
        this.name = name;
        this.videoUrl = videoUrl;
    }
}
