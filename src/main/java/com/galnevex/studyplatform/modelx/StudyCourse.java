/*
 * Holds one study course entry for a package: ids, names, picture links, expiry and turn-on times,
 * pause and extension counts, and a class state. Accessors pass values through unchanged.
 * isGuideCourse is the only derived check and is built on classState. It extends BaseObject.
 */
package com.galnevex.studyplatform.modelx;

import com.aldatra.xinling.base.abstracts.BaseObject;

public class StudyCourse extends BaseObject {

    private String id;
    /**
     * Primitive longs, so an unset time reads as 0 rather than null.
     */
    private long expiryTimeExt;
    private String packageId;
    /**
     * extTimes is text while pauseTimes is an int; neither is converted into the other.
     */
    private String extTimes;
    private int pauseTimes;
    private String packageName;
    private long turnOnTimeExt;
    private int classState; //0 开启
    /**
     * resumeTime is kept as text, unlike the two long time fields.
     */
    private String resumeTime;
    private String apppackBigUrlExt;//大课图
    private String apppackSmallUrlExt; //小课图

    public String getApppackBigUrlExt() {
        return apppackBigUrlExt;
    }

    public void setApppackBigUrlExt(String apppackBigUrlExt) {
        this.apppackBigUrlExt = apppackBigUrlExt;
    }

    public int getClassState() {
        return classState;
    }

    public void setClassState(int classState) {
        this.classState = classState;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getExtTimes() {
        return extTimes;
    }

    public void setExtTimes(String extTimes) {
        this.extTimes = extTimes;
    }

    public int getPauseTimes() {
        return pauseTimes;
    }

    public void setPauseTimes(int pauseTimes) {
        this.pauseTimes = pauseTimes;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getResumeTime() {
        return resumeTime;
    }

    public void setResumeTime(String resumeTime) {
        this.resumeTime = resumeTime;
    }

    public long getExpiryTimeExt() {
        return expiryTimeExt;
    }

    public void setExpiryTimeExt(long expiryTimeExt) {
        this.expiryTimeExt = expiryTimeExt;
    }

    public long getTurnOnTimeExt() {
        return turnOnTimeExt;
    }

    public void setTurnOnTimeExt(long turnOnTimeExt) {
        this.turnOnTimeExt = turnOnTimeExt;
    }

    public String getApppackSmallUrlExt() {
        return apppackSmallUrlExt;
    }

    public void setApppackSmallUrlExt(String apppackSmallUrlExt) {
        this.apppackSmallUrlExt = apppackSmallUrlExt;
    }

    /**
     * True only when classState is 1 or 2. Zero, which is the unset default, gives false, and so
     * does any other value such as 3 or -1.
     */
    public boolean isGuideCourse() {
        if (classState == 1 || classState == 2) {
            return true;
        } else
            return false;
    }
}
