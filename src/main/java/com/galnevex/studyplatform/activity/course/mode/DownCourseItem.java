/*
 * Serializable holder for one downloadable course item: parent, video and package ids, a
 * definition value, a purchase state, a package image url and name, and a video size with three
 * counts. All fields are private and reached only through accessors, which store and return values
 * unchanged.
 */
package com.galnevex.studyplatform.activity.course.mode;

import java.io.Serializable;

/**
 * Private fields are included in Java's default serialized form, so renaming or retyping any of
 * them changes what a written instance reads back as.
 */
public class DownCourseItem implements Serializable {
    private String parentId;
    /**
     * Starts as an empty string, unlike the other String fields, so getVideoId returns a non-null
     * value until a caller sets null.
     */
    private String videoId="";
    private String packId;
    /**
     * definition and buyState are ints, so both read 0 when never set.
     */
    private int definition;
    private int buyState;


    private String apppackBigUrlExt;

    private String packageName;

    /**
     * Counts default to 0, and nothing keeps notLearnedQuantity plus learningQuantity within
     * videoQuantity: values of 3 and 4 against 5 are stored unchanged.
     */
    private int allVideoSize;
    private int videoQuantity;
    private int notLearnedQuantity;
    private int learningQuantity;


    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public int getBuyState() {
        return buyState;
    }

    public void setBuyState(int buyState) {
        this.buyState = buyState;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public String getApppackBigUrlExt() {
        return apppackBigUrlExt;
    }

    public void setApppackBigUrlExt(String apppackBigUrlExt) {
        this.apppackBigUrlExt = apppackBigUrlExt;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getAllVideoSize() {
        return allVideoSize;
    }

    public void setAllVideoSize(int allVideoSize) {
        this.allVideoSize = allVideoSize;
    }

    public int getVideoQuantity() {
        return videoQuantity;
    }

    public void setVideoQuantity(int videoQuantity) {
        this.videoQuantity = videoQuantity;
    }

    public int getNotLearnedQuantity() {
        return notLearnedQuantity;
    }

    public void setNotLearnedQuantity(int notLearnedQuantity) {
        this.notLearnedQuantity = notLearnedQuantity;
    }

    public int getLearningQuantity() {
        return learningQuantity;
    }

    public void setLearningQuantity(int learningQuantity) {
        this.learningQuantity = learningQuantity;
    }


    /**
     * Prints only the image url, name, size and count fields, leaving out parentId, videoId,
     * packId, definition and buyState, and shows the int values inside quotes.
     */
    @Override
    public String toString() {
        return "DownCourseItem{" +
                "apppackBigUrlExt='" + apppackBigUrlExt + '\'' +
                ", packageName='" + packageName + '\'' +
                ", allVideoSize='" + allVideoSize + '\'' +
                ", videoQuantity='" + videoQuantity + '\'' +
                ", notLearnedQuantity='" + notLearnedQuantity + '\'' +
                ", learningQuantity='" + learningQuantity + '\'' +
                '}';
    }
}
