/*
 * Declares comment callbacks: a praise notice, a page of CommentModel items with the overall
 * total, and a failure notice.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.CommentModel;

import java.util.List;

public interface ICommentFragment {
    /**
     * 点赞
     */
    void onPraise();

    /**
     * 获取评论
     *
     * @param commentTotalCount
     * @param commentList
     */
    void onComment(int commentTotalCount, List<CommentModel> commentList);

    void onGetFailed();
}
