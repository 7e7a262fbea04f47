/*
 * Each row's view type picks a holder class from the holders map. A new holder is built by
 * inflating the layout named in that class's HolderAnnotation, calling its (View) constructor
 * through reflection, and running initViews once. Binding passes the holder the whole list, the
 * row's model and the row's position. The list is stored as given, so callers change it in place
 * and then notify the adapter.
 */
package com.galnevex.studyplatform.Common.recyclerview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over {@link AdapterItem}s: each view type maps to a holder class, which is
 * inflated from its {@link HolderAnnotation} layout and built through its (View) constructor.
 */
public class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final List<AdapterItem> datas;
    private final Context context;
    private final SparseArray<Class<? extends BaseViewHolder>> holders;

    public BaseAdapter(List<AdapterItem> datas, Context context, SparseArray<Class<? extends BaseViewHolder>> holders) {
        this.datas = datas;
        this.context = context;
        this.holders = holders;
    }

    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getViewType();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A view type with no entry gives null here, and the next line then fails. Every type
        // returned by getViewType needs a registered class that carries HolderAnnotation.
        Class<? extends BaseViewHolder> holderClass = holders.get(viewType);
        HolderAnnotation annotation = holderClass.getAnnotation(HolderAnnotation.class);
        View view = LayoutInflater.from(context).inflate(annotation.layoutId(), parent, false);
        try {
            // getConstructor finds only a public constructor whose single parameter is exactly
            // View.
            BaseViewHolder holder = holderClass.getConstructor(View.class).newInstance(view);
            holder.initViews(context);
            return holder;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + holderClass.getName(), e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The holder's model type is unknown here. A model of the wrong type surfaces as a
        // ClassCastException inside the holder's bindView.
        holder.bindView(datas, datas.get(position).getDataModel(), position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
