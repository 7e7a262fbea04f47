/*
 * Holds one wallet transaction record: a trade type, the change amount, the balance after that
 * change, a source number, a description and a creation time. Values are plain fields with getters
 * and setters, and no arithmetic happens here.
 */
package com.galnevex.studyplatform.psychologicalcounseling.model;

import com.galnevex.studyplatform.model.AbstractModel;

public class PsychoWalletModel extends AbstractModel{
    private int id;								// 主键
    private int studentId;						// 用户id
    private int tradeType;						// 交易类型
    /**
     * Kept apart from balance; nothing here recomputes balance from account, so a caller setting
     * one must set the other to match.
     */
    private float account;							// 账户余额变更金额
    private float balance;							// 变更后账户余额
    /**
     * An int key, unlike createTime and tradeDesc, which are strings.
     */
    private int sourceId;				// 单号
    private String tradeDesc;							// 账户变更描述
    /**
     * Kept as text; no date parsing or formatting happens in this class.
     */
    private String createTime;		// 创建时间

    public void setId(int id)
    {
        this.id=id;
    }
    public int getId()
    {
        return id;
    }
    public void setStudentId(int student_id)
    {
        this.studentId=student_id;
    }
    public int getStudentId()
    {
        return studentId;
    }
    public void setTradeType(int trade_type)
    {
        this.tradeType=trade_type;
    }
    public int getTradeType()
    {
        return tradeType;
    }
    public void setAccount(float account)
    {
        this.account=account;
    }
    public float getAccount()
    {
        return account;
    }
    public void setBalance(float balance)
    {
        this.balance=balance;
    }
    public float getBalance()
    {
        return balance;
    }
    public void setSourceId(int source_id)
    {
        this.sourceId=source_id;
    }
    public int getSourceId()
    {
        return sourceId;
    }
    public void setTradeDesc(String trade_desc)
    {
        this.tradeDesc=trade_desc;
    }
    public String getTradeDesc()
    {
        return tradeDesc;
    }
    public void setCreateTime(String create_time)
    {
        this.createTime=create_time;
    }
    public String getCreateTime()
    {
        return createTime;
    }
}
