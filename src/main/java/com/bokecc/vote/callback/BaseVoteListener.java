/*
 * Receives vote-session events; subclasses must handle the init result, vote start with its
 * VoteBean, vote end and connection failure, while onConnect is optional.
 */
package com.bokecc.vote.callback;

import com.bokecc.vote.pojo.VoteBean;

public abstract class BaseVoteListener {


    //初始化成功
    public abstract void onInitSuccess();
    //初始化失败
    public abstract void onInitFailure();
    //投票
    public abstract void onVoteStart(VoteBean voteBean);
    // 投票结束
    public abstract void onVoteEnd();
    // 连接失败
    public abstract void onConnectFailure();

    // 连接成功
    public void onConnect(){
    }

}
