// Stand-in for SmartRefreshLayout v2 (com.scwang.smart.refresh; the served kernel is pre-AndroidX):
// wraps one content view; a pull down while the content is at its top fires onRefresh, a pull up
// while it is at its bottom fires onLoadMore unless there is no more data; finish* end them.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshLoadMoreListener listener;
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

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    /** The stand-in draws no footer, so there is no footer movement to report. */
    public SmartRefreshLayout setOnMultiListener(OnMultiListener listener) {
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The refresh ends at once here, while SmartRefreshLayout ends it after a short animation
        // that slides its header away.
        refreshing = false;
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

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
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
                // Any pull past the touch slop is enough here, and the content does not follow the
                // finger. SmartRefreshLayout moves the content down under a header and refreshes
                // only when the pull is released past the header's trigger height.
                if (dy > touchSlop && !refreshing && listener != null
                        && (content == null || !content.canScrollVertically(-1))) {
                    dragging = 1;
                    return true;
                }
                // A pull up is the only way to start a load here. In SmartRefreshLayout, by
                // default a load also starts on its own when the content scrolls to its end.
                if (dy < -touchSlop && !loading && !noMoreData && listener != null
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
                listener.onRefresh(this);
            } else {
                loading = true;
                listener.onLoadMore(this);
            }
            dragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragging = 0;
        }
        return true;
    }
}
