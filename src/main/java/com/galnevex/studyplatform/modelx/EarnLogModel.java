/*
 * Holds one answer-income record: an account string, a question name and a long createTime, each
 * set and read through plain accessors with no validation. Java APIs that take milliseconds need
 * createTime multiplied by 1000 first, e.g. 60 becomes 60000.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.AbstractModel;

/**
 * 答题收入记录，createTime 为秒。
 */
public class EarnLogModel extends AbstractModel {

    private String account;

    private long createTime;

    private String questionName;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }
}
