/*
 * Callbacks for onFlag and onDelFlag each receive type and flag strings. The others deliver child
 * comments and an argument-free onDelQuestion notice.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.QCommentModel;

import java.util.List;

public interface IQuestionView {

    void onDelFlag(String type, String flag);

    void onGetChildComment(List<QCommentModel> mdata);

    void onFlag(String type, String flag);

    void onDelQuestion();
}
