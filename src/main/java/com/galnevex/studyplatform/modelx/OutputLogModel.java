/*
 * Holds one withdrawal record as delivered: an account, a trade number string, an int state and a
 * createTime counted in seconds, all set and read through plain accessors.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.AbstractModel;

/**
 * 提现记录，createTime 为秒。
 */
public class OutputLogModel extends AbstractModel {

    private String account;

    private long createTime;

    private String outTradeNo;

    /**
     * An int code that reads 0 until set; its meanings are not defined here.
     */
    private int state;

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

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
