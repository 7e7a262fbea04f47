// Stand-in for SmartRefreshLayout v2 (com.scwang.smart.refresh, not usable as served): header/footer movement callbacks.
package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshFooter;

public interface OnMultiListener {
    void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);
}
