/*
 * Nine void callbacks hand an implementer its results: lists or single models for banners, live
 * courses, questions, core and system courses, tests and unread messages. None returns a value, so
 * data flows one way into the implementer.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.BannerModel;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.modelx.MsgUnreadModel;
import com.galnevex.studyplatform.modelx.PubCourseModel;
import com.galnevex.studyplatform.modelx.QuestionModel;
import com.galnevex.studyplatform.modelx.TestModel;

import java.util.List;

public interface IMainFragement {

    public void onBannerList(List<BannerModel> test);

    public void onLiveDetail(PubCourseModel data);

    public void onLiveBook();

    public void onQuestionList(List<QuestionModel> mdata, int actionModel);

    public void onGetPromoteLive(List<PubCourseModel> pubCourseList);

    public void onCoreCourseList(List<CoreCourseModel> mdata);

    public void onSysCourseList(List<CoreCourseModel> mdata);

    public void onTestList(List<TestModel> mdata);

    /**
     * The capital O must be matched exactly. IMessageView, ITaskCurrView and IUserFragment declare
     * the same signature, so a single method can satisfy all four.
     */
    public void OnGetUnreadMessage(MsgUnreadModel msg);

}
