/*
 * Receives credit-screen results: the initial credit data, a history list, common Q&A entries, or
 * a failure signal that carries no detail.
 */
package com.galnevex.studyplatform.activity.course.interfaces;

import com.galnevex.studyplatform.activity.course.mode.CourseCreditData;
import com.galnevex.studyplatform.activity.course.mode.CourseCreditHistoryItem;
import com.galnevex.studyplatform.modelx.CommonQAModel;

import java.util.List;

public interface CourseCreditView {
    void getCreditInit(CourseCreditData courseCreditData);
    void getHistoryList(List<CourseCreditHistoryItem>list);
    void onGetCommonQA(List<CommonQAModel> list);
    void onGetFailed();
}
