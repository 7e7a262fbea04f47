// Stand-in for SmartRefreshLayout v2 (com.scwang.smart.refresh; the served kernel is pre-AndroidX): the layout as its listeners see it.
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout setNoMoreData(boolean noMoreData);
}
