/*
 * Page-turning modes that DocListener.setPageChangeMode receives.
 */
package com.bokecc.sdk.mobile.live.doc;

import com.bokecc.robust.ChangeQuickRedirect;

// 1.切换类型
public enum SwitchType {  // 页面翻页模式
    NORMAL_MODE,
    FREE_MODE;
    public static ChangeQuickRedirect changeQuickRedirect;
}
