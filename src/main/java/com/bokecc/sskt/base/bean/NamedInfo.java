/*
 * Plain holder for one rollcall notice: duration, rollcall id, publisher id and a version flag,
 * filled either by the four-argument constructor or by setters after the empty one.
 */
package com.bokecc.sskt.base.bean;

import com.bokecc.robust.ChangeQuickRedirect;

/**
 * 点名转对象
 */
public class NamedInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 点名时长
    private int mDuration;
    // 点名id
    private String mRollcallId;
    // 发布者id
    private String mPublisherId;
    // 是否是新点名
    private int newVersion;

    /**
     * Leaves the duration and version at 0 and both ids null until the setters run.
     */
    public NamedInfo() {
    }

    /**
     * Takes the values in field order and stores them without checks.
     */
    public NamedInfo(int duration, String rollcallId, String publisherId, int newVersion) {
        this.mDuration = duration;
        this.mRollcallId = rollcallId;
        this.mPublisherId = publisherId;
        this.newVersion = newVersion;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    public String getPublisherId() {
        return mPublisherId;
    }

    public void setPublisherId(String mPublisherId) {
        this.mPublisherId = mPublisherId;
    }

    public String getRollcallId() {
        return mRollcallId;
    }

    public void setRollcallId(String mRollcallId) {
        this.mRollcallId = mRollcallId;
    }

    public int getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(int newVersion) {
        this.newVersion = newVersion;
    }
}
