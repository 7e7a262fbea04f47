/*
 * Data holder, built on BaseObject, for a course package's pause details. It holds the package
 * name, expiry days and expiry time, two pause counts, a turn-on time and a nested SuspendInfo. It
 * only stores values. No getter computes one field from another, so expiryDays and expiryTime are
 * not kept consistent by this class.
 */
package com.galnevex.studyplatform.modelx;

import com.aldatra.xinling.base.abstracts.BaseObject;

public class CoursePauseModel extends BaseObject {

    private String packName;
    private long expiryDays;
    private long expiryTime;
    private int pauseTimes;
    private int monthTimes;
    private long turnOnTime;
    /**
     * suspendInfo stays null until setSuspendInfo is called, so readers of getSuspendInfo must
     * allow for null.
     */
    private SuspendInfo suspendInfo;

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public long getExpiryDays() {
        return expiryDays;
    }

    public void setExpiryDays(long expiryDays) {
        this.expiryDays = expiryDays;
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public int getPauseTimes() {
        return pauseTimes;
    }

    public void setPauseTimes(int pauseTimes) {
        this.pauseTimes = pauseTimes;
    }

    public int getMonthTimes() {
        return monthTimes;
    }

    public void setMonthTimes(int monthTimes) {
        this.monthTimes = monthTimes;
    }

    public long getTurnOnTime() {
        return turnOnTime;
    }

    public void setTurnOnTime(long turnOnTime) {
        this.turnOnTime = turnOnTime;
    }

    public SuspendInfo getSuspendInfo() {
        return suspendInfo;
    }

    public void setSuspendInfo(SuspendInfo suspendInfo) {
        this.suspendInfo = suspendInfo;
    }
}
