// Stand-in for the CC live SDK's document action kinds (com.bokecc.sdk.mobile.live.doc.DocActionType).
package com.bokecc.sdk.mobile.live.doc;

public enum DocActionType {
    PAGE_CHANGE,
    FREE_PAGE_CHANGE,
    ANIM_CHANGE,
    DRAW_CHANGE
}
