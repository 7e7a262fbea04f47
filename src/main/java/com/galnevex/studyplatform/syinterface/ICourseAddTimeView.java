/*
 * Declares callbacks delivering the SuspendInfo for a course extension and the CoursePauseModel
 * pause description.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.CoursePauseModel;
import com.galnevex.studyplatform.modelx.SuspendInfo;

public interface ICourseAddTimeView {
    /**
     * 延期课程
     */
    void onCourseAddTime(SuspendInfo suspendInfo);

    void onGetPauseDesc(CoursePauseModel coursePause);
}
