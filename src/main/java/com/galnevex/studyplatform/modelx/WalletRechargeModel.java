/*
 * Holds one top-up record's amount and time, both as text. The time is in seconds, so it must be
 * parsed and multiplied by 1000 before use with millisecond clock APIs.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.AbstractModel;

/**
 * 充值记录，createTimeExt 为秒。
 */
public class WalletRechargeModel extends AbstractModel {

    private String account;

    private String createTimeExt;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCreateTimeExt() {
        return createTimeExt;
    }

    public void setCreateTimeExt(String createTimeExt) {
        this.createTimeExt = createTimeExt;
    }
}
