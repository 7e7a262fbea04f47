// Stand-in for the commerce module's goods list view (com.bokecc.commerce.view.CenterRecyclerView):
// a vertical RecyclerView that asks its listener for the next page when the list is scrolled to
// its end and no load is running. There is no pull-down gesture; the goods list's refresh button
// reloads.
package com.bokecc.commerce.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.commerce.view.adapter.CCLinearLayoutManager;

public class CenterRecyclerView extends RecyclerView {

    public interface OnPullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private OnPullLoadMoreListener listener;
    private boolean refreshing;

    public CenterRecyclerView(Context context) {
        super(context);
    }

    public CenterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initLayout() {
        setLayoutManager(new CCLinearLayoutManager(getContext()));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !refreshing && listener != null && !canScrollVertically(1)) {
                    refreshing = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setOnPullLoadMoreListener(OnPullLoadMoreListener listener) {
        this.listener = listener;
    }
}
