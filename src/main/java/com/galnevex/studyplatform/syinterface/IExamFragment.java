/*
 * Callback that receives a fetched CoachCourse list and, separately, a course id string.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.model.CoachCourse;

import java.util.List;

public interface IExamFragment {

    void onFetchExamCourse(List<CoachCourse> noteList);

    void onFetchExam(String courseId);
}
