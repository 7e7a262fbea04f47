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
     * @param flag the flag the list was requested with (the tab index, or "" for the first load)
     * @param coreCourseList
     */
    void onCoreCourseList(String flag, List<CoreCourseModel> coreCourseList);
}
