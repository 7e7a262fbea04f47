/*
 * Callbacks for closing a form panel and for pushing a form.
 */
package com.bokecc.questionnaire.ui;

public interface IQuestionnaireMainListener {

    //关闭表单
    void onCloseClick();

    //发布表单
    void onQuestionnairePush();

}
