/*
 * Declares one callback that hands a view a list of ranking models, two strings and an integer.
 */
package com.galnevex.studyplatform.activity.exam.question_bank;

import com.galnevex.studyplatform.activity.exam.model.MyRankingModel;

import java.util.List;

public interface IRankingView {
    void onGetRanking(List<MyRankingModel> rankingListBeans, String totalCount, String rankTop, int inRank);
}
