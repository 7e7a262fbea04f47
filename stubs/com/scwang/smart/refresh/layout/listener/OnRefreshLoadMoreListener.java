// Stand-in for SmartRefreshLayout v2 (com.scwang.smart.refresh, not usable as served): both callbacks in one listener.
package com.scwang.smart.refresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
