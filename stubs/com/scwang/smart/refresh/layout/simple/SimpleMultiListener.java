// Stand-in for SmartRefreshLayout v2 (com.scwang.smart.refresh, not usable as served): an OnMultiListener that does nothing by default.
package com.scwang.smart.refresh.layout.simple;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;

public class SimpleMultiListener implements OnMultiListener {
    @Override
    public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
    }
}
