/*
 * ViewHolder for QuickRecycleAdapter that only holds the row view. Binding goes through BindView,
 * which receives a BaseAdapterHelper for the row together with that row's QuickItem data.
 */
package com.aldatra.xinling.base.baseadapter.recycleview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;

/**
 * QuickRecycleAdapter 的条目，用 BaseAdapterHelper 设置子视图。
 */
public class QuickViewHolder extends RecyclerView.ViewHolder {

    QuickViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 把一行数据填到条目上。
     */
    public interface BindView<T> {
        void onBindViewHolder(BaseAdapterHelper helper, T item);
    }
}
