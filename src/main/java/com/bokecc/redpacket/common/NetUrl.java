/*
 * Endpoint constants: each red-packet URL is HOST plus a fixed path, so changing HOST moves all
 * four endpoints together.
 */
package com.bokecc.redpacket.common;

public interface NetUrl {
    String HOST = "https://interactive-red.example";

    //查询用户参与记录接口
    String RED_PACKET_RECORDS = HOST + "/red/api/activity/user/records";
    //获取红包活动排行榜接口
    String RED_PACKET_RANK_LIST = HOST + "/red/api/activity/win/rank";
    //获取指定红包活动详情接口
    String RED_PACKET_DETAIL = HOST + "/red/api/activity/detail";
    //抢活动中红包接口
    String ROB_RED_PACKET = HOST + "/red/api/activity/rob";
}
