/*
 * Declares course pause callbacks: photo upload URL, large-course pause, sub-package choices as
 * KVModel pairs, the pause description, and the SuspendInfo for a paused small course.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.CoursePauseModel;
import com.galnevex.studyplatform.modelx.KVModel;
import com.galnevex.studyplatform.modelx.SuspendInfo;

import java.util.List;

public interface HelpStudyCenterPauseView {

    /**
     * 上传图片成功
     *
     * @param picUrl
     */
    void onUploadPhotoSuccess(String picUrl);

    /**
     * 暂停大课获取
     */
    void onPauseGuideCourse();

    /**
     * 获取暂停小课模块组合
     *
     * @param pauseSmallCourseList
     */
    void onGetSubPackList(List<KVModel> pauseSmallCourseList);

    /**
     * ICourseAddTimeView declares this same signature.
     */
    void onGetPauseDesc(CoursePauseModel coursePause);

    /**
     * 暂停小课
     */
    void onPauseSmallCourse(SuspendInfo suspendInfo);
}
