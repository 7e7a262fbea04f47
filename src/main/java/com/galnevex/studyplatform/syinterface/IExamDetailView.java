/*
 * Declares callbacks for the latest exam, overloaded to take an ExamDetail or a String, plus
 * remaining seconds from an exam check.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.model.ExamDetail;

public interface IExamDetailView {

    /**
     * 获取最新考试
     *
     * @param examDetail
     */
    void onGetExamDetail(ExamDetail examDetail);

    /**
     * 获取最新考试
     *
     * @param success
     */
    void onGetExamDetail(String success);

    void onGetCheckExam(int remainingSeconds);
}
