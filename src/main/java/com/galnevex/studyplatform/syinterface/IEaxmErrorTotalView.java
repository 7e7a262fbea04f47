/*
 * Declares a no-argument error total notice and a callback delivering an ExamErrorIndexModel.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.activity.exam.model.ExamErrorIndexModel;

public interface IEaxmErrorTotalView {
    /**
     * 保存考试错题总数
     */
    void OnErrorTotalInfo();

    void OnExamTotalInfo(ExamErrorIndexModel info);
}
