// Stand-in for SmartRefreshLayout v1.1 (com.scwang.smartrefresh, not served): wraps one content
// view; a pull down while the content is at its top fires onRefresh, a pull up while it is at its
// bottom fires onLoadMore (unless load-more is off or there is no more data); finish* end them.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private float downY;
    private int dragging; // 1 = pulling down, -1 = pulling up
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
        if (listener != null) {
            // Load-more is turned on again even after setEnableLoadMore(false). SmartRefreshLayout
            // keeps it off once it has been set by hand.
            enableLoadMore = true;
        }
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        noMoreData = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Any pull past the touch slop is enough here, and no header moves.
                // SmartRefreshLayout drags the content down under a header and refreshes only when
                // the pull is released past the header's trigger height.
                if (dy > touchSlop && !refreshing && onRefreshListener != null
                        && (content == null || !content.canScrollVertically(-1))) {
                    dragging = 1;
                    return true;
                }
                if (dy < -touchSlop && !loading && !noMoreData && enableLoadMore && onLoadMoreListener != null
                        && (content == null || !content.canScrollVertically(1))) {
                    dragging = -1;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragging == 0) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            if (dragging == 1) {
                refreshing = true;
                onRefreshListener.onRefresh(this);
            } else {
                loading = true;
                onLoadMoreListener.onLoadMore(this);
            }
            dragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragging = 0;
        }
        return true;
    }
}
