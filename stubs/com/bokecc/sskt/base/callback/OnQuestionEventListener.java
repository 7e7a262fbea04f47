// Stand-in for the small-class SDK callback OnQuestionEventListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCQuestionAnswerBean;
import com.bokecc.sskt.base.bean.CCQuestionBean;

public interface OnQuestionEventListener {

    void onReceiveAllowQuestion(boolean allowQuestion);

    void onReceiverAnswerQuestion(CCQuestionAnswerBean answerBean);

    void onReceiverPublisQuestion(String json);

    void onReceviceAskQuestion(CCQuestionBean askBean);
}

