/*
 * Callback that receives ExamDetail items to display and a course id string.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.model.ExamDetail;

import java.util.List;

public interface IExamFinish {

    void onShowExam(List<ExamDetail> noteList);

    void onStartExam(String courseId);
}
