/*
 * Declares course list callbacks: a List of CoreCourseModel on success and a no-argument failure
 * notice.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.CoreCourseModel;

import java.util.List;

public interface ICourseListFragment {
    /**
     * 我的课程
     *
     * @param courseModelList
     */
    void onGetRecentSaleCourseList(List<CoreCourseModel> courseModelList);

    void onGetFailed();
}
