/*
 * Declares the questionnaire operations. init takes a listener, token, user id and user name, and
 * release and reConnect take no arguments. Every query, the submit call and getSts return void and
 * report through an IBaseCallBack: onSuccess carries the typed result, and onFailed carries an
 * error code and message.
 */
package com.bokecc.questionnaire;

import com.bokecc.questionnaire.callback.BaseQuestionnaireListener;
import com.bokecc.questionnaire.pojo.QuestionnaireListBean;
import com.bokecc.questionnaire.pojo.StsBean;
import com.bokecc.questionnaire.pojo.UserCodeResponse;

public interface IQuestionnaireManager {
    void init(BaseQuestionnaireListener baseQuestionnaireListener, String token, String userId, String userName);

    void release();

    //重连
    void reConnect();

    //查询活动的问卷列表
    void getQuestionnaireList(final IBaseCallBack<QuestionnaireListBean> iBaseCallBack);

    void getQuestionnaireIsComplete(String id, final IBaseCallBack<Integer> iBaseCallBack);

    //查询问卷详情
    void getQuestionnaireDetail(String questionnaireId, String type, final IBaseCallBack<QuestionnaireListBean.DataDTO> iBaseCallBack);

    //提交问卷
    void submit(String questionnaireId, String answer, final IBaseCallBack<Object> iBaseCallBack);

    //返回sts
    void getSts(String vid, final IBaseCallBack<StsBean> iBaseCallBack);

    void getUserCodeByToken(IBaseCallBack<UserCodeResponse> listener);
}
