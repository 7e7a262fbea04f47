/*
 * Callbacks a main vote view reports to its host: vote started, close button clicked, vote ended.
 */
package com.bokecc.vote.ui;

public interface IVoteMainListener {

    /**
     * 投票开始
     */
    public void onVoteStart();

    /**
     * 关闭按钮被点击
     */
    public void onCloseClick();

    /**
     * 投票结束
     */
    public void onVoteEnd();
}
