package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.model.ExamQuestion;

import java.util.List;
import java.util.Map;

/**
 * Exam question callbacks covering start, finish, bookmarking, timer, self scoring and error
 * removal.
 */
public interface IExamQuestionView {
    /**
     * 获取考试内容，控件开始考试
     *
     * @param examName
     * @param questionList
     * @param examTime
     * @param answer
     */
    void onStartExam(String examName, List<ExamQuestion> questionList, String examTime, Map<String, String> answer);

    /**
     * 结束考试，发送交互接口
     *
     * @param questionList
     */
    void onFinishExam(List<ExamQuestion> questionList);

    /**
     * 收藏题目
     *
     * @param questionId
     * @param collect
     */
    void onMarkQuestion(String questionId, int collect);

    /**
     * 获取考试剩余时间
     *
     * @param timeStr
     */
    void onGetTotalTime(String timeStr);

    /**
     * 提交自评成功
     */
    void onSubmitSelfScoreSuccess();

    /**
     * 提交自评失败
     */
    void onSubmitSelfScoreFail();

    /**
     * 删除错题
     */
    void onRemoveErrorQuestion();

    /**
     * Called after the exam data has been cached.
     */
    void onCache();
}
