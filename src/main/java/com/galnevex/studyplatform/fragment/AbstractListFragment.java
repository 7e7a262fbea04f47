/*
 * Base for paged list screens built on a ListView inside a SmartRefreshLayout. Subclasses supply
 * the adapter and loadData(page), and report back through addData on success or onGetFailed on
 * failure. Those two methods close the refresh or load-more animation and switch between the list,
 * the empty view and the no-network view. currPage is shared state: pull-to-refresh and the
 * btn_refresh click reset it to 1, load-more increments it, and addData clears dataList only when
 * it is 1. isMore gates load-more, but nothing in this class sets it to false.
 */
package com.galnevex.studyplatform.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galnevex.studyplatform.R;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.model.User;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public abstract class AbstractListFragment<T> extends BaseFragment {

    @ViewInject(R.id.listview)
    ListView listView;
    @ViewInject(R.id.refreshlayout)
    SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.no_net_layout)
    ViewGroup noNetLayout;
    @ViewInject(R.id.no_data_layout)
    ViewGroup noDataLayout;
    @ViewInject(R.id.no_data_text)
    TextView noDataText;
    @ViewInject(R.id.no_data_img)
    ImageView noDataImg;
    @ViewInject(R.id.root_ll)
    LinearLayout root_ll;

    /**
     * Every item loaded so far, across all pages; item clicks index into it by position, so the
     * adapter must show this same list in the same order.
     */
    protected List<T> dataList = new ArrayList<>();
    protected QuickAdapter<T> adapter;
    private Activity activity;

    /**
     * When false, onResume skips reloading the first page.
     */
    protected boolean freshDataOnResume = true;
    /**
     * 1-based number of the most recently requested page.
     */
    protected int currPage = 1;
    protected boolean isMore = true;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        adapter = getAdapter();
        // A null adapter leaves the list without one, but addData and refreshListUI call the
        // adapter directly, so they need it to be non-null.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                T item = dataList.get(position);
                AbstractListFragment.this.onItemClick(item, position);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currPage = 1;
                loadData(currPage);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (isMore) {
                    //如果有更多的数据
                    currPage++;
                    loadData(currPage);
                } else {
                    //显示加载到底的提示
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });

        // Loads the first page at once; when the user is logged in, onResume normally requests
        // page 1 again right after this.
        loadData(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only while still on the first page, so a user who has paged further keeps the
        // items already loaded.
        if (currPage == 1 && freshDataOnResume) {
            if (User.isLogin(activity)) {
                loadData(1);
            }
        }
    }

    @Event(R.id.btn_refresh)
    private void refresh(View view) {
        currPage = 1;
        loadData(1);
    }

    abstract void loadData(int pageNum);

    abstract QuickAdapter<T> getAdapter();

    protected abstract void onItemClick(T item, int position);

    public void addData(List<T> list) {
        refreshLayout.finishRefresh();
        noNetLayout.setVisibility(View.GONE);
        // A first-page result replaces everything, while later pages append to what is already
        // there.
        if (currPage == 1) {
            dataList.clear();
        }
        // A null or empty page ends paging in the refresh layout, but isMore is left as it was.
        if (list == null || list.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            adapter.notifyDataSetChanged();
        } else {
            refreshLayout.finishLoadMore();
            dataList.addAll(list);
            adapter.notifyDataSetChanged();

        }

        // Visibility follows the whole list, so an empty later page still leaves the earlier items
        // on screen.
        if (dataList.isEmpty()) {
            listView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Steps currPage back so the next load-more asks for the same page again; for example, a
     * failure on page 3 leaves currPage at 2, and the next load-more requests 3.
     */
    public void onGetFailed() {
        if (currPage > 1) {
            currPage--;
        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        noNetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * needImg can only make the image visible; passing false leaves its current visibility
     * unchanged.
     */
    public void setEmptyLayout(String emptyText, int resId, boolean needImg) {
        noDataText.setText(emptyText);
        noDataImg.setImageResource(resId);
        if (needImg) {
            noDataImg.setVisibility(View.VISIBLE);
        }

    }

    public void refreshListUI() {
        adapter.notifyDataSetChanged();
    }

}
