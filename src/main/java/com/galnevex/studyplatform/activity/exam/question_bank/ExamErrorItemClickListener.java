/*
 * Declares three callbacks that each receive a MajorListModels; only the first one also receives
 * the item's position.
 */
package com.galnevex.studyplatform.activity.exam.question_bank;

import com.galnevex.studyplatform.activity.exam.model.MajorListModels;

/**
 * 错题本接口回调
 */
public interface ExamErrorItemClickListener {
    void onOneClick(MajorListModels mMajor, int position);

    void onTwoClick(MajorListModels mMajor);

    void onThreeClick(MajorListModels mMajor);
}
