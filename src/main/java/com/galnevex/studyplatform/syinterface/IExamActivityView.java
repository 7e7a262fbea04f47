/*
 * Declares callbacks delivering task packs as MajorListModel items and the ExamInfo for an exam's
 * task.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.activity.exam.model.MajorListModel;
import com.galnevex.studyplatform.modelx.ExamInfo;

import java.util.List;

public interface IExamActivityView {

    /**
     * 获取任务包列表
     *
     * @param taskPackList
     */
    void onGetTaskPackList(List<MajorListModel> taskPackList);

    /**
     * 获取考试对应任务信息
     *
     * @param exam
     */
    void onGetExamInfo(ExamInfo exam);
}
