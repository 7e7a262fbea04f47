/*
 * RecyclerView adapter for mixed row types. addViewHolder appends a type key, a layout and a
 * binder to three parallel lists, and a row's view type is the index of its QuickItem type in that
 * list. onCreateViewHolder inflates the layout at that index, and onBindViewHolder calls the
 * binder at the same index with the row's data. Types need to be registered before rows are shown.
 */
package com.aldatra.xinling.base.baseadapter.recycleview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 多类型 RecyclerView 适配器：每种类型用 addViewHolder 登记布局与绑定方法，行由 QuickItem 给出类型与数据。
 */
public class QuickRecycleAdapter extends RecyclerView.Adapter<QuickViewHolder> {

    private final Context context;

    private final List<QuickItem> items;

    /**
     * types, layouts and binders are parallel lists: the same index describes one registered type.
     */
    private final List<String> types = new ArrayList<>();

    private final List<Integer> layouts = new ArrayList<>();

    private final List<QuickViewHolder.BindView> binders = new ArrayList<>();

    private AdapterView.OnItemClickListener onItemClickListener;

    public QuickRecycleAdapter(Context context, List<QuickItem> items) {
        this.context = context;
        this.items = items;
    }

    public void addViewHolder(String type, int layoutId, QuickViewHolder.BindView bindView) {
        types.add(type);
        layouts.add(layoutId);
        binders.add(bindView);
    }

    /** 条目点击，回调中 parent 为 null，position 为行号 */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // indexOf returns the first match, so if a type is registered twice the later layout is
        // never used. For example, types ["head", "text"] give a "text" row view type 1.
        return types.indexOf(items.get(position).getType());
    }

    @Override
    public QuickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates through BaseAdapterHelper, so the new row's tag already holds a helper for
        // onBindViewHolder to reuse.
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, null, parent, layouts.get(viewType), 0);
        return new QuickViewHolder(helper.getView());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final QuickViewHolder holder, int position) {
        QuickViewHolder.BindView binder = binders.get(getItemViewType(position));
        // Reuses the helper held in the row's tag and refreshes its position. The null parent and
        // layoutId 0 are read only when a row is inflated, which does not happen here.
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, holder.itemView, null, 0, position);
        binder.onBindViewHolder(helper, items.get(position).getData());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so it stays
                // right after items move. NO_POSITION, which has no current row, drops the click.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(null, v, pos, getItemId(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
