/*
 * Holds one start-up ad's settings as plain fields. Timing values are bare numbers or text, so
 * units come only from the class comment, and no conversion happens here.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.AbstractModel;

/**
 * 启动广告：类型 0 为图片，1 为链接；endDate 为秒；spaceDuration 为间隔小时数。
 */
public class StartAd extends AbstractModel {

    private String id;

    /**
     * An adType that was never set reads 0, which the class comment lists as the image type.
     */
    private int adType;

    private String adName;

    private String adImg;

    /**
     * This class attaches no unit to showDuration.
     */
    private int showDuration;

    private int spaceDuration;

    /**
     * The seconds value is held as text, so it must be parsed before it can be compared with a
     * clock; for example, "1700000000" becomes 1700000000 × 1000 milliseconds.
     */
    private String endDate;

    private int resourceType;

    /**
     * Kept as raw text rather than a ResourceData object; this class does no conversion between
     * the two.
     */
    private String resourceData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getAdImg() {
        return adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public int getShowDuration() {
        return showDuration;
    }

    public void setShowDuration(int showDuration) {
        this.showDuration = showDuration;
    }

    public int getSpaceDuration() {
        return spaceDuration;
    }

    public void setSpaceDuration(int spaceDuration) {
        this.spaceDuration = spaceDuration;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceData() {
        return resourceData;
    }

    public void setResourceData(String resourceData) {
        this.resourceData = resourceData;
    }
}
