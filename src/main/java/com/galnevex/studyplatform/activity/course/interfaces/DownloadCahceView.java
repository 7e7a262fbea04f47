/*
 * Receives a list of CourseStateMode entries through its single callback.
 */
package com.galnevex.studyplatform.activity.course.interfaces;

import com.galnevex.studyplatform.activity.course.mode.CourseStateMode;

import java.util.List;

public interface DownloadCahceView {
    void getCourseState(List<CourseStateMode> listState);

}
