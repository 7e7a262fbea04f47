/*
 * The RecyclerView version of the paged list base, using a BaseQuickAdapter that keeps its own
 * item list alongside dataList. Subclasses provide the adapter and loadData(page) and report back
 * through addData or onGetFailed. Those methods finish the refresh or load-more and choose between
 * the list, empty and no-network views. Load-more always advances currPage, and the end of data is
 * only detected when addData receives a null or empty page. onItemClick is declared, but no click
 * listener is set up in this class.
 */
package com.galnevex.studyplatform.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galnevex.studyplatform.R;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.model.User;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public abstract class AbstractRecyclerViewListFragment<T, H extends BaseViewHolder> extends BaseFragment {

    @ViewInject(R.id.rvListView)
    RecyclerView listView;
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
     * Tracks the items passed to addData; here it only decides whether the empty view or the list
     * is shown, while the adapter shows its own list.
     */
    protected List<T> dataList = new ArrayList<>();
    protected BaseQuickAdapter<T, H> adapter;
    private Activity activity;

    protected boolean freshDataOnResume = true;
    protected int currPage = 1;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        adapter = getAdapter();
        if (adapter != null) {
            listView.setAdapter(adapter);
        }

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
                // There is no isMore check here, so every load-more asks for the next page.
                currPage++;
                loadData(currPage);
            }
        });

        // Loads the first page at once; when the user is logged in, onResume usually requests page
        // 1 again right after.
        loadData(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only while still on the first page, so a list that has been paged further is
        // kept.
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

    abstract BaseQuickAdapter<T, H> getAdapter();

    protected abstract void onItemClick(T item, int position);

    public void addData(List<T> list) {
        refreshLayout.finishRefresh();
        noNetLayout.setVisibility(View.GONE);
        // First page: both lists are emptied and the adapter gets the new page through setList.
        if (currPage == 1) {
            dataList.clear();
            adapter.getData().clear();
            adapter.setList(list);
        }else{
            // A null list on a later page adds nothing here; the null check below ends loading.
            if (list != null) {
                // Later pages go straight into the adapter's backing list, so a full
                // notifyDataSetChanged follows to redraw them.
                adapter.getData().addAll(list);
            }
            adapter.notifyDataSetChanged();
        }

        // dataList only receives the page here, after the adapter has it, so both hold the same
        // items in the same order.
        if (list == null || list.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            adapter.notifyDataSetChanged();
        } else {
            refreshLayout.finishLoadMore();
            dataList.addAll(list);
        }


        // Visibility follows the total, so an empty later page still leaves the earlier items on
        // screen.
        if (dataList.isEmpty()) {
            listView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Steps currPage back so a retried load-more requests the failed page again; for example, a
     * failure on page 2 leaves currPage at 1, and the next load-more asks for 2.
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
     * The null checks let this run before the views are injected; needImg can show the image but
     * never hides it.
     */
    public void setEmptyLayout(String emptyText, int resId, boolean needImg) {
        if(noDataText!=null){
            noDataText.setText(emptyText);
        }
        if(noDataImg!=null){
            noDataImg.setImageResource(resId);
            if (needImg) {
                noDataImg.setVisibility(View.VISIBLE);
            }
        }
    }

    public void refreshListUI() {
        adapter.notifyDataSetChanged();
    }

}
