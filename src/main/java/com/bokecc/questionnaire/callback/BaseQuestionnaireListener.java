/*
 * Callback contract for the questionnaire entry: subclasses must handle init success and failure,
 * connection failure and the start of a questionnaire with its data, while the connect-success
 * hook does nothing unless overridden.
 */
package com.bokecc.questionnaire.callback;

import com.bokecc.questionnaire.pojo.QuestionnaireListBean;
import com.bokecc.robust.ChangeQuickRedirect;

/**
 * 问卷入口监听
 */
public abstract class BaseQuestionnaireListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 初始化成功
     */
    public abstract void onInitSuccess();

    /**
     * 初始化失败
     */
    public abstract void onInitFailure();

    /**
     * 连接成功
     */
    public void onConnect() {
    }

    /**
     * 连接失败
     */
    public abstract void onConnectFailure();

    /**
     * 问卷开启
     */
    public abstract void onQuestionnaireStart(QuestionnaireListBean.DataDTO dataDTO);
}
