/*
 * Callbacks deliver a QaModel list with a type string passed alongside it, a list of
 * CourseStateMode items and an argument-free failure notice.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.activity.course.mode.CourseStateMode;
import com.galnevex.studyplatform.modelx.QaModel;

import java.util.List;

public interface IQaFragment {
    void onComment(String type, List<QaModel> mdata);

    void onCourseState(List<CourseStateMode> courseStateModes);

    void onGetFailed();
}
