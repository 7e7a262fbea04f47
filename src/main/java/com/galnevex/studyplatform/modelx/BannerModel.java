/*
 * Serializable, so it can be put into an Intent or Bundle as an extra. Which of hrefUrl,
 * resourceId and courseId is used depends on adType, so the other two may be null.
 */
package com.galnevex.studyplatform.modelx;

import java.io.Serializable;

/**
 * An advertising banner (app/common/ad). adType 0/1 open hrefUrl in a web page, 3 a live (resourceId),
 * any other a course (courseId); imgUrl is the picture shown.
 */
public class BannerModel implements Serializable {
    /**
     * For example, adType 1 uses hrefUrl, adType 3 uses resourceId, and adType 2 or 5 falls
     * through to courseId.
     */
    private int adType;
    private String name;
    /**
     * The picture is shown for every adType.
     */
    private String imgUrl;
    private String hrefUrl;
    private String courseId;
    private String resourceId;

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getHrefUrl() {
        return hrefUrl;
    }

    public void setHrefUrl(String hrefUrl) {
        this.hrefUrl = hrefUrl;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

}
