/*
 * Declares course detail callbacks: free trial chapters as ChapterTreeItem items, the course
 * detail or its failure, adding a free course, and the last studied chapter.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.modelx.LastStudyChapter;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;

import java.util.List;

public interface ICoreCourseActivityDetail {
    /**
     * 获取试听章节
     */
    void onGetFreeTryList(List<ChapterTreeItem> freeTryList);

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

    /**
     * 添加免费试听课到我的课程
     */
    void onAddFreeCourse();

    /**
     * 获取上次学习视频信息
     *
     * @param details
     */
    void onGetLastStudy(LastStudyChapter details);

}
