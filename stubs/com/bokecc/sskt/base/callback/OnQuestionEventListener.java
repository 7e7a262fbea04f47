// Stand-in for the small-class SDK callback OnQuestionEventListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCQuestionAnswerBean;
import com.bokecc.sskt.base.bean.CCQuestionBean;

public interface OnQuestionEventListener {

    void onReceiveAllowQuestion(boolean p0);

    void onReceiverAnswerQuestion(CCQuestionAnswerBean p0);

    void onReceiverPublisQuestion(String p0);

    void onReceviceAskQuestion(CCQuestionBean p0);
}

