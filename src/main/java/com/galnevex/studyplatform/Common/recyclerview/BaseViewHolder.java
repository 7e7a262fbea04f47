package com.galnevex.studyplatform.Common.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Holder made by reflection from its (View) constructor and the layout of its
 * {@link HolderAnnotation}; initViews runs once, bindView for each row.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Subclasses must keep a public constructor that takes only the View, because BaseAdapter
     * calls it by reflection.
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void initViews(Context context);

    public abstract void bindView(List<AdapterItem> datas, T model, int position);
}
