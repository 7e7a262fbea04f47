/*
 * Declares the vote feature's contract: init with a listener, host, user and room, then fetch
 * history, details or the current vote, submit chosen option ids, reconnect and release, with
 * results returned through IBaseCallBack.
 */
package com.bokecc.vote;

import com.bokecc.vote.callback.BaseVoteListener;
import com.bokecc.vote.pojo.VoteBean;
import com.bokecc.vote.pojo.VoteResult;

import java.util.List;

public interface IVoteManager {


    //初始化
    void init(BaseVoteListener baseVoteListener,String voteHost, String userId, String roomId);

    //获取历史投票列表
    void getVoteList(IBaseCallBack<List<VoteResult>> callBack);

    //获取投票详情
    void getVoteDetail(String activityId, IBaseCallBack<VoteBean> callBack);

    //获取当前投票
    void getVoting(IBaseCallBack<VoteBean> callBack);

    //投票
    void sendVote(String activityId, List<Integer> optionIds, IBaseCallBack<Object> callBack);

    //断开重连
    void reConnect();

    // 释放
    void release();
}
