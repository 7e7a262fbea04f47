/*
 * Callbacks deliver system and core course lists, both as CoreCourseModel items with an int page,
 * plus an unpaged TestModel list and an argument-free failure notice.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.modelx.TestModel;

import java.util.List;

public interface ISysCourseListActivity {

    void onSysCourseList(int page, List<CoreCourseModel> coreCourseList);

    void onGetFailed();

    void onCoreCourseList(int page, List<CoreCourseModel> mdata);

    void onTestList(List<TestModel> test);
}
