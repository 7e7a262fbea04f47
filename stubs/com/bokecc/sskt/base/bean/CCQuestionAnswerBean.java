// Stand-in for the small-class SDK bean CCQuestionAnswerBean: holds the values its callers set and read.
package com.bokecc.sskt.base.bean;

public class CCQuestionAnswerBean {

    private AnswerUser answerUser;
    private String content;
    private int isPrivate;
    private String questionId;
    private String time;

    public void setAnswerUser(AnswerUser answerUser) {
        this.answerUser = answerUser;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
