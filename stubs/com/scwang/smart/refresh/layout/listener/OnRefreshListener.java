// Stand-in for SmartRefreshLayout v2 (com.scwang.smart.refresh, not usable as served): pull-down refresh callback.
package com.scwang.smart.refresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
