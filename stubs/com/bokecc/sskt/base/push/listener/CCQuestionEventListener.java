// Stand-in for the small-class SDK callback CCQuestionEventListener: the methods its callers call or implement.
package com.bokecc.sskt.base.push.listener;

import com.bokecc.sskt.base.bean.CCQuestionAnswerBean;
import com.bokecc.sskt.base.bean.CCQuestionBean;

public interface CCQuestionEventListener {

    void receiveAllowQuestion(boolean allowQuestion);

    void receiverQuestionAnswerBean(CCQuestionAnswerBean answerBean);

    void receiverQuestionAskBean(CCQuestionBean askBean);

    void reciverQuestionPublish(String json);
}

