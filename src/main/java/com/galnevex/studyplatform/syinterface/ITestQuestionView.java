/*
 * Callbacks deliver TestQuestionModel items with an id string, and a submit outcome that carries
 * only a type string.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.TestQuestionModel;

import java.util.List;

public interface ITestQuestionView {
    void onGetQuestions(List<TestQuestionModel> mdata, String id);

    void onSubmitAnswer(String type);
}
