/*
 * Abstract callbacks for close, product-push (given a product id) and product-link events; a
 * subclass must implement all three.
 */
package com.bokecc.commerce;

import com.bokecc.robust.ChangeQuickRedirect;

public abstract class CommerceUiListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 关闭广播
     */
    public abstract void onClose();

    /**
     * 商品广播
     */
    public abstract void onCommercePush(String productId);

    /**
     * 链接广播
     */
    public abstract void onProductLink(String link);
}
