/*
 * Declares callbacks delivering a loaded CoreCourseModel detail, or a no-argument failure notice.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.CoreCourseModel;

public interface ICourseVideoActivity {
    /**
     * 获取大课详情
     *
     * @param coreCourseModel
     */
    void onCourseDetail(CoreCourseModel coreCourseModel);

    /**
     * 获取大课详情失败
     */
    void onCourseDetailFail();
}
