/*
 * Wraps a ListView in a SwipeRefreshLayout and can add a footer TextView that shows the load-more
 * state. Pull-down clears the no-more flag and calls onRefresh. Scrolling to the footer or tapping
 * it goes through showMore, which lets only one load run at a time and ignores further triggers
 * until finishShowMore.
 */
package com.galnevex.studyplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 列表：下拉刷新（onRefresh），滑到底部或点击底部“加载更多”加载下一页（onShowMore）。
 */
public class RefreshableView extends LinearLayout {

    /**
     * Pull-down and load-more callbacks. The screen ends each with finishRefreshing or
     * finishShowMore.
     */
    public interface PullToHandleListener {
        void onRefresh();

        void onShowMore();
    }

    SwipeRefreshLayout swipeLayout;
    ListView listView;
    TextView footerText;
    PullToHandleListener listener;
    /**
     * Set while a load-more request is outstanding; only finishShowMore clears it.
     */
    boolean loadingMore;
    /**
     * Set by finishShowMore(true); cleared by a pull-down or by refreshAll.
     */
    boolean noMore;

    public RefreshableView(Context context) {
        super(context);
        initUI();
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public RefreshableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    private void initUI() {
        setOrientation(VERTICAL);
        swipeLayout = new SwipeRefreshLayout(getContext());
        listView = new ListView(getContext());
        swipeLayout.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        footerText = new TextView(getContext());
        footerText.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels, for example 36 px on a screen with density 3.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footerText.setPadding(pad, pad, pad, pad);
        footerText.setTextColor(0xFF999999);
        footerText.setOnClickListener(v -> showMore());
        swipeLayout.setOnRefreshListener(() -> {
            noMore = false;
            if (listener != null) listener.onRefresh();
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finished scroll by the user loads more, not a layout pass.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    showMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * The id names the list (it keeps no state here); canRefresh enables pull-down, canShowMore
     * adds the load-more footer.
     */
    public void setOnRefreshListener(PullToHandleListener listener, String id, boolean canRefresh, boolean canShowMore) {
        this.listener = listener;
        swipeLayout.setEnabled(canRefresh);
        // The count check adds the footer only once, even if this is called again. Passing
        // canShowMore false later does not remove a footer already added. The footer is not
        // selectable, so taps reach its own click listener.
        if (canShowMore && listView.getFooterViewsCount() == 0) {
            footerText.setText("加载更多");
            listView.addFooterView(footerText, null, false);
        }
    }

    public ListView getListView() {
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        listView.setOnItemClickListener(itemClickListener);
    }

    /** Shows the pull-down spinner and asks the listener for fresh data. */
    public void refreshAll() {
        // setRefreshing(true) does not call the SwipeRefreshLayout listener, so the listener is
        // called here directly.
        swipeLayout.setRefreshing(true);
        noMore = false;
        if (listener != null) listener.onRefresh();
    }

    public void finishRefreshing() {
        swipeLayout.setRefreshing(false);
    }

    public void finishShowMore() {
        finishShowMore(false);
    }

    /** noMore true: the last page has come, the footer says so until the next refresh. */
    public void finishShowMore(boolean noMore) {
        // Clearing loadingMore lets the next scroll or tap load again, unless noMore is now true.
        loadingMore = false;
        this.noMore = noMore;
        footerText.setText(noMore ? "没有更多了" : "加载更多");
    }

    private void showMore() {
        // A footer count of zero means load-more was never enabled, so reaching the end of the
        // list does nothing.
        if (listener == null || loadingMore || noMore || listView.getFooterViewsCount() == 0) return;
        loadingMore = true;
        footerText.setText("加载中...");
        listener.onShowMore();
    }
}
