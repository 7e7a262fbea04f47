package com.bokecc.commerce.impl;

import com.bokecc.commerce.CommerceListener;

/**
 * Results and failures from these calls are delivered through the CommerceListener passed to init,
 * not returned.
 */
public interface CommerceManager {

    void init(CommerceListener commerceListener);

    void release();

    void reConnect();

    /**
     * 设置token及房间号
     *
     * @param interactToken 互动token
     * @param appId         appId
     * @param roomId        房间号
     * @param userId        用户id
     * @param userName      用户名
     * @param enable        是否注册商品推送事件
     */
    void setToken(String interactToken, String appId, String roomId, String userId, String userName, boolean enable);

    /**
     * 获取商品列表
     *
     * @param refresh 是否刷新
     */
    void getGoodsList(boolean refresh);

    /**
     * 获取商品详情
     *
     * @param id 商品id
     */
    void getGoods(String id);

    /**
     * 获取商品链接
     *
     * @param type 上报类型
     * @param id   商品id
     */
    void getGoodsLink(int type, String id);
}
