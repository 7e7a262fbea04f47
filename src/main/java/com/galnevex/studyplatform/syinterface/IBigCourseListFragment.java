/*
 * Declares one callback that delivers the package list as CoreCourseModel items.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.CoreCourseModel;

import java.util.List;

public interface IBigCourseListFragment {
    /**
     * 获取套餐列表
     * @param infoList
     */
    void onBigCourseList(List<CoreCourseModel> infoList);
}
