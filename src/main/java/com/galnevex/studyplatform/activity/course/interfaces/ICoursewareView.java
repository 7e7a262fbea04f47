/*
 * Receives courseware lists, a File result, failures, and transfer progress as total and current
 * values plus an upload flag.
 */
package com.galnevex.studyplatform.activity.course.interfaces;

import com.galnevex.studyplatform.activity.course.mode.CoursewareItem;

import java.io.File;
import java.util.List;

public  interface ICoursewareView {
    void getCourseWareList(List<CoursewareItem> coursewareItems);
    void  onUpApkonSuccess(File file);
    void onGetFailed();

    void onLoading(long total, long current, boolean isUploading);
}
