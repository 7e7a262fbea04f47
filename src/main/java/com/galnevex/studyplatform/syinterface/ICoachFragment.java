/*
 * Callbacks a view implements to receive a refreshed coach course list and a fetched Course.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.model.CoachCourse;
import com.galnevex.studyplatform.model.Course;

import java.util.List;

public interface ICoachFragment {
    void refreshCourseList(List<CoachCourse> list);
    void onFetchCoachCapter(Course course);
}
