/*
 * Callbacks deliver one CoreCourseModel and a CourseCreditData body. getCreditInit returns void,
 * so despite its get prefix it receives data rather than supplying it.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.activity.course.mode.CourseCreditData;
import com.galnevex.studyplatform.modelx.CoreCourseModel;

public interface ISysCourseSaledActivity {

    void onCourseDetail(CoreCourseModel coreCourseModel);

    void getCreditInit(CourseCreditData body);
}
