/*
 * Receives a list of courseware file items, or a failure signal that carries no reason.
 */
package com.galnevex.studyplatform.activity.course.interfaces;

import com.galnevex.studyplatform.activity.course.mode.CoursewareFileItem;

import java.util.List;

public interface ICoursewareFileListView {
    void getCourseWareFileList(List<CoursewareFileItem> coursewareFileItemList );
    void onGetFailed();
}
