/*
 * Callbacks deliver child comments, a question together with its QAnswerModel list in a single
 * call, and an argument-free onAccept notice. onGetChildComment matches the IQuestionView
 * signature, so one class can satisfy both.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.QAnswerModel;
import com.galnevex.studyplatform.modelx.QCommentModel;
import com.galnevex.studyplatform.modelx.QuestionModel;

import java.util.List;

public interface IQuestionDetailView {

    public void onGetChildComment(List<QCommentModel> mdata);

    public void onGetQuestionDetail(QuestionModel model, List<QAnswerModel> answerModels);

    public void onAccept();
}
