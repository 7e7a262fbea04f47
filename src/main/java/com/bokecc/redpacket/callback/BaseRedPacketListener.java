/*
 * Callback base for red-packet events: subclasses must handle init success and failure, connection
 * failure, and a packet's start and end, while onConnect and onReConnect do nothing unless
 * overridden.
 */
package com.bokecc.redpacket.callback;

import com.bokecc.redpacket.pojo.RedPacketBean;

public abstract class BaseRedPacketListener {
    /**
     * 链接成功
     */
    public void onConnect() {
    }

    /**
     * 初始化成功
     */
    public abstract void onInitSuccess();

    /**
     * 初始化失败
     */
    public abstract void onInitFailure();

    /**
     * 重连
     */
    public void onReConnect() {
    }

    /**
     * 链接错误
     */
    public abstract void onConnectFailure();

    /**
     * 得到抢红包通知
     */
    public abstract void onRedStart(RedPacketBean redPacket);

    /**
     * 得到抢红包结果通知
     */
    public abstract void onRedEnd();
}
