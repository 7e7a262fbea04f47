/*
 * Declares live calendar callbacks: a month's live dates as Strings with a current-month flag, one
 * date's courses as PubCourseModel items, and study states as CourseBean items.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.CourseBean;
import com.galnevex.studyplatform.modelx.PubCourseModel;

import java.util.List;

public interface ILiveDateList {
    /**
     * 月份直播课列表
     * @param activityList
     */
    void onMonthLiveDateList(List<String> activityList, boolean currentMonth);

    /**
     * 某一直播日期的直播课列表
     * @param courseList;
     */
    void onLiveDateList(List<PubCourseModel> courseList);

    /**
     * 课程状态
     *
     * @param studyState
     */
    void onCourseState(List<CourseBean> studyState);
}
