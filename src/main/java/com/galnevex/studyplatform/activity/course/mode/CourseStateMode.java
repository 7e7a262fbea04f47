/*
 * Mutable, serializable snapshot of one course package as a list entry: id, name, type, counts,
 * several state flags, image and detail urls, and an expiry value. buyState is the only int, and
 * every other value, including counts and rate, is a String left as received. Fields are
 * package-private, no toString is defined, and there is no validation, so callers must parse and
 * null-check each value.
 */
package com.galnevex.studyplatform.activity.course.mode;

import java.io.Serializable;

/**
 * Implements Serializable with no explicit serialVersionUID, so the default version is computed
 * from the class structure, and adding or removing fields makes instances written by a different
 * build fail to deserialize.
 */
public class CourseStateMode  implements Serializable {


    String packageId;
    String packageName;
    /**
     * isParent is a String rather than a boolean, so any test on it must compare text.
     */
    String isParent;
    String packageType;
    /**
     * chapterCount, rate and initOrderCount are numeric-looking strings; a rate of "4.5" must be
     * parsed before any arithmetic.
     */
    String chapterCount;
    String rate;
    String initOrderCount;
    /**
     * buyState is a primitive int, so an unset value reads 0 rather than null, and callers cannot
     * tell never-set from 0.
     */
    int buyState;
    /**
     * The Ext-suffixed fields hold url and expiry text as given; none of them is parsed or checked
     * here.
     */
    String apppackBigUrlExt;
    String diagramUrlExt;
    String liveState;
    String taskState;
    String stage;
    String doneState;
    String videoState;
    String videoChannel;
    String examState;
    String apppackSmallUrlExt;
    String apppackDetailUrlExt;
    String expiryTimeExt;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIsParent() {
        return isParent;
    }

    public void setIsParent(String isParent) {
        this.isParent = isParent;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getInitOrderCount() {
        return initOrderCount;
    }

    public void setInitOrderCount(String initOrderCount) {
        this.initOrderCount = initOrderCount;
    }

    public String getExamState() {
        return examState;
    }

    public void setExamState(String examState) {
        this.examState = examState;
    }

    public String getVideoState() {
        return videoState;
    }

    public void setVideoState(String videoState) {
        this.videoState = videoState;
    }

    public String getVideoChannel() {
        return videoChannel;
    }

    public void setVideoChannel(String videoChannel) {
        this.videoChannel = videoChannel;
    }

    public int getBuyState() {
        return buyState;
    }

    public void setBuyState(int buyState) {
        this.buyState = buyState;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(String chapterCount) {
        this.chapterCount = chapterCount;
    }

    public String getDoneState() {
        return doneState;
    }

    public void setDoneState(String doneState) {
        this.doneState = doneState;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getTaskState() {
        return taskState;
    }

    public void setTaskState(String taskState) {
        this.taskState = taskState;
    }

    public String getLiveState() {
        return liveState;
    }

    public void setLiveState(String liveState) {
        this.liveState = liveState;
    }

    public String getDiagramUrlExt() {
        return diagramUrlExt;
    }

    public void setDiagramUrlExt(String diagramUrlExt) {
        this.diagramUrlExt = diagramUrlExt;
    }

    public String getApppackBigUrlExt() {
        return apppackBigUrlExt;
    }

    public void setApppackBigUrlExt(String apppackBigUrlExt) {
        this.apppackBigUrlExt = apppackBigUrlExt;
    }

    public String getApppackSmallUrlExt() {
        return apppackSmallUrlExt;
    }

    public void setApppackSmallUrlExt(String apppackSmallUrlExt) {
        this.apppackSmallUrlExt = apppackSmallUrlExt;
    }

    public String getApppackDetailUrlExt() {
        return apppackDetailUrlExt;
    }

    public void setApppackDetailUrlExt(String apppackDetailUrlExt) {
        this.apppackDetailUrlExt = apppackDetailUrlExt;
    }

    public String getExpiryTimeExt() {
        return expiryTimeExt;
    }

    public void setExpiryTimeExt(String expiryTimeExt) {
        this.expiryTimeExt = expiryTimeExt;
    }


}
