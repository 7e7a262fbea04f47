/*
 * Declares one callback, butClick, that hands a single QuestionListModel to its implementer.
 */
package com.galnevex.studyplatform.activity.exam.question_bank;

import com.galnevex.studyplatform.activity.exam.model.QuestionListModel;

public interface ItemButClickListener {
    void butClick(QuestionListModel estionBeans);
}
