package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.CoreCourseModel;

import java.util.List;

/**
 * Activity callback that delivers the list of main courses.
 */
public interface ICoreCourseActivity {
    /**
     * 大课列表获取
     *
     * @param coreCourseList
     */
    void onCoreCourseList(List<CoreCourseModel> coreCourseList);
}
