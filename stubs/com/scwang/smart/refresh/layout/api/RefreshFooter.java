// Stand-in for SmartRefreshLayout v2 (com.scwang.smart.refresh, not usable as served): the load-more footer type of footer callbacks.
package com.scwang.smart.refresh.layout.api;

public interface RefreshFooter {
}
