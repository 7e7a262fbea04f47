/*
 * Callback interface receiving whether a questionnaire submission succeeded, with a message.
 */
package com.bokecc.sdk.mobile.live.listener;

/**
 * 调查问卷提交结果的回调
 */
public interface QuestionnaireListener {

    void onSubmitResult(boolean isSuccess, String message);
}
