/*
 * Carries the query values for a feedback list: feedback type, package and course ids, a
 * mine-or-others switch, a page number and a time sort order. It has no logic. Each getter returns
 * its field unchanged and each setter overwrites it.
 */
package com.galnevex.studyplatform.model;

public class QaRequestBean extends AbstractModel {

    /**
     * 意见类型
     */
    private String feedbackType;

    /**
     * 包Id
     */
    private String packId;

    /**
     * 课程id
     */
    private String courseId;

    /**
     * 我的（我的=1 其他=0）
     */
    private String myState;

    /**
     * 分页页码
     */
    private int page;

    /**
     * 时间排序
     */
    private String timeSortType;

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getMyState() {
        return myState;
    }

    public void setMyState(String myState) {
        this.myState = myState;
    }

    /**
     * page is an int, so it reads 0 until setPage is called, while the String fields read null
     * until set.
     */
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getTimeSortType() {
        return timeSortType;
    }

    public void setTimeSortType(String timeSortType) {
        this.timeSortType = timeSortType;
    }
}
