/*
 * Declares exam history callbacks: a ContactRecordsModel list, an ExamHistoryModel, and a result
 * tip delivered together with a ScoreBean.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.activity.exam.model.ContactRecordsModel;
import com.galnevex.studyplatform.activity.exam.model.ExamHistoryResultTipModel;
import com.galnevex.studyplatform.activity.exam.model.ScoreBean;
import com.galnevex.studyplatform.modelx.ExamHistoryModel;

import java.util.List;

public interface IExamHistoryView {

    /**
     * 获取考试历史
     * @param examHistory
     */
    void onGetTestHistory(List<ContactRecordsModel> examHistory);

    void onGetHistory(ExamHistoryModel examHistory);
    void onGetResultTip(ExamHistoryResultTipModel examHistoryResultTipModel, ScoreBean scoreBean);
}
