package com.galnevex.studyplatform.activity.user.model;

import java.io.Serializable;

/**
 * The Alipay account withdrawals go to (app/user/account_info): the account and its holder's name.
 */
public class AliPayInfo implements Serializable {
    /**
     * Serializable, so an instance can be put in an Intent extra or a Bundle as a whole.
     */
    private String alipayAccount;
    private String alipayRealName;

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getAlipayRealName() {
        return alipayRealName;
    }

    public void setAlipayRealName(String alipayRealName) {
        this.alipayRealName = alipayRealName;
    }
}
