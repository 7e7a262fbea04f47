/*
 * Holds the vote service endpoints, each built by appending a path to HOST; VOTE_DETAIL keeps an
 * {activityId} placeholder that callers must replace before requesting.
 */
package com.bokecc.vote.common;

public interface NetUrl {

    /**投票服务地址*/
    public static final String HOST = "http://vote-service.example";

    /** POST 投票 */
    public static final String SEND_VOTE  =  HOST + "/vote/api/view/doVote";

    /** GET 获取投票详情 */
    public static final String VOTE_DETAIL = HOST + "/vote/api/view/detail/{activityId}";

    /** GET 获取投票历史列表 */
    public static final String VOTE_RESULT  = HOST +  "/vote/api/view/list";

    /** GET 获取正在投票 */
    public static final String FIND_VOTING = HOST + "/vote/api/view/voting";
}
