/*
 * Base for paged list screens. A subclass supplies the adapter, the item-click handler and the
 * page loader. Its loadData must report back through addData on success or onGetFailed on failure.
 * Pull-to-refresh, the retry button and onResume load page 1, and pull-up loads the next page. The
 * shared currPage field decides whether addData replaces or appends rows, and whether onResume
 * reloads.
 */
package com.galnevex.studyplatform.activity.common;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public abstract class AbstractListActivity<T> extends BaseActivity {
    /**
     * Item clicks index this list by adapter position, so it must hold the same rows, in the same
     * order, that the adapter displays.
     */
    public List<T> dataList = new ArrayList<>();
    public QuickAdapter<T> adapter;
    @ViewInject(R.id.listview)
    protected ListView listView;
    @ViewInject(R.id.refreshlayout)
    SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.no_data_layout)
    ViewGroup noDataLayout;
    @ViewInject(R.id.no_net_layout)
    ViewGroup noNetLayout;
    @ViewInject(R.id.no_data_img)
    ImageView noDataImg;
    @ViewInject(R.id.no_data_text)
    TextView noDataText;
    /**
     * While true, each return to this screen reloads page 1, but only if the user has not paged
     * past it.
     */
    public boolean freshDataOnResume=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getAdapter may return null, and then the list gets no adapter. addData and refreshListUI
        // call the adapter directly, so such a subclass must not reach them.
        adapter = getAdapter();
        if (adapter != null)
            listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                T t = dataList.get(position);
                AbstractListActivity.this.onItemClick(t, position);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currPage = 1;
                loadData(currPage);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the load is known to succeed; onGetFailed steps it
                // back if the load fails.
                currPage++;
                loadData(currPage);
            }
        });
        // Loads page 1 at creation. onResume runs right after onCreate, so with freshDataOnResume
        // true the first display requests page 1 a second time.
        loadData(currPage);
    }

    /**
     * Starts at 1. Field initializers run before onCreate, so the value is set when onCreate first
     * reads it.
     */
    public int currPage = 1;

    public abstract QuickAdapter<T> getAdapter();

    public abstract void onItemClick(T t, int position);

    public abstract void loadData(int page);

    @Override
    public void onResume() {
        super.onResume();
        // Limited to page 1 so that a user who has loaded more pages keeps the appended rows.
        if (currPage==1&&freshDataOnResume)
            loadData(currPage);
    }

    @Event(R.id.tv_loadagain)
    private void refresh(View v){
        // Restarts at page 1, so addData clears the list before adding the new rows.
        currPage = 1;
        loadData(currPage);
    }
    //加载数据到列表，添加到底部，第一页时先清空列表

    public void addData(List<T> data) {
        // Ends the pull-to-refresh spinner on every path, whichever gesture started the load.
        refreshLayout.finishRefresh();
        noNetLayout.setVisibility(View.GONE);
        if (currPage == 1) {
            dataList.clear();
        }
        // A null or empty page marks the end, so pull-up stops asking for more. For example, page
        // 1 returning zero rows has already cleared dataList, so the empty layout is shown below.
        if (data == null || data.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
            dataList.addAll(data);
            adapter.notifyDataSetChanged();
        }
        // Visibility follows the whole accumulated list, not just this page. An empty page 3
        // leaves earlier rows visible.
        if (dataList.isEmpty()) {
            listView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    public void onGetFailed() {
        // Steps back only past page 1. For example, pull-up moved currPage from 2 to 3 and the
        // load failed, so it returns to 2 and the next pull-up retries page 3.
        if (currPage > 1)
            currPage--;
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        noNetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * This only turns the image on. A false isShowImg leaves its current visibility unchanged.
     */
    public void setEmptyLayout(String tipString,int imgId,boolean isShowImg){
        noDataText.setText(tipString);
        noDataImg.setImageResource(imgId);
        if (isShowImg)
            noDataImg.setVisibility(View.VISIBLE);
    }

    /**
     * For subclasses that change items in dataList in place rather than through addData.
     */
    public void refreshListUI() {
        adapter.notifyDataSetChanged();
    }
}
