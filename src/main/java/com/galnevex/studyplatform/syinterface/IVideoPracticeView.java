/*
 * An argument-free onCache notice, ExamQuestion practice items for a course id, and the finished
 * ExamQuestion list are delivered through separate callbacks.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.model.ExamQuestion;

import java.util.List;

public interface IVideoPracticeView {

    void onCache();

    void onGetPractice(String courseId, List<ExamQuestion> mdata);

    void onFinishExam(List<ExamQuestion> mdata);
}
