/*
 * Scale types DocEngine reaches by name from DocView.ScaleType constants.
 */
package com.bokecc.sdk.mobile.live.doc;

import com.bokecc.robust.ChangeQuickRedirect;

 // 1.缩放类型
public enum ScaleType {
    CENTER_INSIDE,
    FIT_XY,
    CROP_CENTER;
    public static ChangeQuickRedirect changeQuickRedirect;
}
