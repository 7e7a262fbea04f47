package com.galnevex.studyplatform.activity.course.mode;

/** One page of a course's courseware ({@code app/course/ppt}): v names the file, img is its download address. */
public class CoursewareItem {
    private String v;
    /**
     * The download address as a plain string, not parsed or checked here.
     */
    private String img;

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
