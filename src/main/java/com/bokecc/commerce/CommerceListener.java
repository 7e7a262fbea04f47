package com.bokecc.commerce;

import com.bokecc.commerce.pojo.CCGoodsModel;
import com.bokecc.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * Callbacks for commerce data events; only onConnect has a default, empty body.
 */
public abstract class CommerceListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 初始化成功
     *
     * @param products 商品列表
     */
    public abstract void onInitSuccess(List<CCGoodsModel> products);

    /**
     * 新商品推送
     *
     * @param time 推送时间
     */
    public abstract void onCommercePush(long time);

    /**
     * 商品删除推送
     *
     * @param time 推送时间
     */
    public abstract void onCommercePushDel(long time);

    /**
     * 连接成功
     */
    public void onConnect() {

    }

    /**
     * 初始化失败
     */
    public abstract void onInitFailure();

    /**
     * 连接失败
     */
    public abstract void onConnectFailure();

    /**
     * 商品列表
     *
     * @param maxpage  最大页数
     * @param products 商品列表
     */
    public abstract void onCommerceList(int maxpage, List<CCGoodsModel> products);

    /**
     * 商品详情
     *
     * @param product 商品
     */
    public abstract void onCommerce(CCGoodsModel product);

    /**
     * 商品链接
     *
     * @param link 商品链接
     */
    public abstract void onGoodsLink(String link);

    /**
     * 请求出错
     *
     * @param errorMsg 出错原因
     */
    public abstract void onFail(String errorMsg);
}
