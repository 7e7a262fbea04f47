/*
 * BaseAdapter base for lists with a single row layout. getView gets a row through
 * BaseAdapterHelper, recycling convertView unless setIsNo(true) was called, and then passes the
 * helper and the item to the subclass's convert.
 */
package com.aldatra.xinling.base.baseadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的列表适配器：子类在 convert 中把数据填到条目上。适配器直接使用传入的列表，
 * 调用方改动列表后调用 notifyDataSetChanged。
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

    protected final Context context;

    protected final int layoutResId;

    protected final List<T> data;

    /** 为 true 时每个条目都新建视图，不复用 convertView */
    private boolean isNo;

    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        // A null list is replaced by a new empty list, so getCount returns 0 instead of throwing.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public Context getContext() {
        return context;
    }

    public QuickAdapter<T> setIsNo(boolean isNo) {
        this.isNo = isNo;
        return this;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        // A position at or past the size returns null, so convert must accept a null item.
        return position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passing null as convertView makes BaseAdapterHelper.get inflate a new row.
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, isNo ? null : convertView, parent, layoutResId, position);
        convert(helper, getItem(position));
        return helper.getView();
    }

    protected abstract void convert(BaseAdapterHelper helper, T item);
}
