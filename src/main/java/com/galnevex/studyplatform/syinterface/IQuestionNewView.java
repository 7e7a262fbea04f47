/*
 * A callback delivers TagModel items, and an argument-free onNewQuestion notice carries no data.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.TagModel;

import java.util.List;

public interface IQuestionNewView {

    void onGetTag(List<TagModel> tagList);

    void onNewQuestion();
}
