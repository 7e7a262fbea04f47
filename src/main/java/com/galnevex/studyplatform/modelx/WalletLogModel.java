/*
 * Holds one coin transaction line as plain fields. The amount and the time are kept as text, and
 * the trade kind as an int code, with no parsing or checks.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.AbstractModel;

/**
 * 学币流水，createTimeExt 为秒。
 */
public class WalletLogModel extends AbstractModel {

    private String transactionId;

    private String transactionDesc;

    /**
     * The amount is a String, so it keeps whatever sign and format it arrives with, and it must be
     * parsed before any arithmetic.
     */
    private String account;

    /**
     * Reads 0 when unset; this class gives the codes no meaning.
     */
    private int tradeType;

    /**
     * Seconds held as text; for example, "1700000000" must be parsed and multiplied by 1000 before
     * it can be used with millisecond clock APIs.
     */
    private String createTimeExt;

    private String diagramUrl;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionDesc() {
        return transactionDesc;
    }

    public void setTransactionDesc(String transactionDesc) {
        this.transactionDesc = transactionDesc;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public String getCreateTimeExt() {
        return createTimeExt;
    }

    public void setCreateTimeExt(String createTimeExt) {
        this.createTimeExt = createTimeExt;
    }

    public String getDiagramUrl() {
        return diagramUrl;
    }

    public void setDiagramUrl(String diagramUrl) {
        this.diagramUrl = diagramUrl;
    }
}
