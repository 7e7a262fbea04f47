/*
 * Declares the red-packet operations: init with a BaseRedPacketListener plus skin, sign and server
 * region, then release and reConnect. It also declares four requests, for user records, rank list,
 * activity detail and robbing a packet, each answering through an IBaseCallBack typed to its bean.
 */
package com.bokecc.redpacket;

import com.bokecc.redpacket.callback.BaseRedPacketListener;
import com.bokecc.redpacket.pojo.RankListBean;
import com.bokecc.redpacket.pojo.RedPacketBean;
import com.bokecc.redpacket.pojo.RobRedBean;
import com.bokecc.redpacket.pojo.UserRecordBean;

public interface IRedPacketManager {
    void init(BaseRedPacketListener listener, String skin, String sign, String serverRegion);

    void release();

    void reConnect();

    void getUserRecord(final IBaseCallBack<UserRecordBean> iRequestListener);

    void getRankList(String redActivityId, final IBaseCallBack<RankListBean> iRequestListener);

    void getRedDetail(String redActivityId, final IBaseCallBack<RedPacketBean> iRequestListener);

    void robRed(String redActivityId, final IBaseCallBack<RobRedBean> iRequestListener);

}
