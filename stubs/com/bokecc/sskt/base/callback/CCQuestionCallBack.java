// Stand-in for the small-class SDK callback CCQuestionCallBack: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface CCQuestionCallBack {

    void isAllowAskQuestion(boolean allowQuestion);
}

