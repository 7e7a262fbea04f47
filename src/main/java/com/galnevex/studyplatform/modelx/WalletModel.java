/*
 * Holds three balance figures as independent strings. Nothing here ties totalBalance to balance or
 * userBalance, and any sum between them must be parsed and checked by the code that reads them.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.AbstractModel;

/**
 * 钱包余额。
 */
public class WalletModel extends AbstractModel {

    private String balance;

    private String userBalance;

    private String totalBalance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public String getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(String totalBalance) {
        this.totalBalance = totalBalance;
    }
}
