// Stand-in for the small-class SDK bean CCQuestionBean: holds the values its callers set and read.
package com.bokecc.sskt.base.bean;

import java.util.ArrayList;

public class CCQuestionBean {

    private String id;
    private ArrayList<CCQuestionAnswerBean> answerBeans;
    private String content;
    private int publish;
    private QuestionUser questionUser;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAnswerBeans(ArrayList<CCQuestionAnswerBean> answerBeans) {
        this.answerBeans = answerBeans;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPublish(int publish) {
        this.publish = publish;
    }

    public void setQuestionUser(QuestionUser questionUser) {
        this.questionUser = questionUser;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
