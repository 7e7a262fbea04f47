package com.galnevex.studyplatform.util;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-down refresh of a SwipeRefreshLayout: hands the pull to the listener and tells whether the
 * spinner shows.
 */
public class Drop_DownRefreshUtils {
    private final SwipeRefreshLayout refreshLayout;

    public Drop_DownRefreshUtils(SwipeRefreshLayout refreshLayout, SwipeRefreshLayout.OnRefreshListener listener) {
        this.refreshLayout = refreshLayout;
        // This replaces any refresh listener already set on the layout.
        refreshLayout.setOnRefreshListener(listener);
    }

    public boolean isRefreshing() {
        return refreshLayout.isRefreshing();
    }

    public void setRefreshing(boolean refreshing) {
        // The spinner does not stop by itself; whoever handles the refresh has to set it to false
        // when done.
        refreshLayout.setRefreshing(refreshing);
    }
}
