/*
 * Groups three replay lists: broadcast messages, page-switch records and drawing messages. Each
 * starts as an empty ArrayList, so the getters return a non-null list until a setter is passed
 * null. The getters return the held list itself, so a caller can add items to it directly.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawInterface;
import com.bokecc.doc.docsdk.bean.ReplayPageInfo;

import java.util.ArrayList;

/**
 * 回放切换页面列表
 */

public class CCReplayPageInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ArrayList<ReplayBroadCastMsg> broadcastMsgList = new ArrayList<ReplayBroadCastMsg>();
    private ArrayList<ReplayPageInfo> pageInfoList = new ArrayList<ReplayPageInfo>();
    /**
     * The element type is the ReplayDrawInterface interface, so one list can hold any drawing
     * message type that implements it.
     */
    private ArrayList<ReplayDrawInterface> replayMsgList = new ArrayList<ReplayDrawInterface>();

    /**
     * 获取广播消息列表
     *
     * @return list
     */
    public ArrayList<ReplayBroadCastMsg> getBroadcastMsgList() {
        return broadcastMsgList;
    }

    /**
     * 获取切换页面信息列表
     *
     * @return list
     */
    public ArrayList<ReplayPageInfo> getPageInfoList() {
        return pageInfoList;
    }

    /**
     * 获取画笔消息列表
     *
     * @return list
     */
    public ArrayList<ReplayDrawInterface> getReplayMsgList() {
        return replayMsgList;
    }

    /**
     * Stores the reference as given, without copying. A null here makes the matching getter return
     * null.
     */
    public void setBroadcastMsgList(ArrayList<ReplayBroadCastMsg> broadcastMsgList) {
        this.broadcastMsgList = broadcastMsgList;
    }

    public void setPageInfoList(ArrayList<ReplayPageInfo> pageInfoList) {
        this.pageInfoList = pageInfoList;
    }

    public void setReplayMsgList(ArrayList<ReplayDrawInterface> replayMsgList) {
        this.replayMsgList = replayMsgList;
    }
}
