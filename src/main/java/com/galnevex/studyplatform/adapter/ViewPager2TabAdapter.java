/*
 * Adapts a list of integers for a RecyclerView in which each integer is used directly as that
 * row's view type. In onCreateViewHolder, view type 0 inflates adapter_tiwen_dayi into a
 * ParentViewHolder, 1 inflates adapter_tiwen_jiucuo into a ChirldViewHolder, and any other value
 * inflates adapter_tiwen_jianyi into a ParentViewHolder. Binding only casts the holder to its
 * class; no view contents are set. An adapter built from a Context alone has no list and reports
 * zero items until setDataList is called.
 */
package com.galnevex.studyplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;

import java.util.List;

public class ViewPager2TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only assigned by the Context constructor; inflation uses the parent view's context instead.
     */
    public Context mContext;
    private List<Integer> dataList;
    private int currentPos = 0;


    /**
     * Swaps the list reference without notifying RecyclerView, so shown rows change only once the
     * adapter is told to refresh.
     */
    public void setDataList(List<Integer> dataList) {
        this.dataList = dataList;
    }

    public ViewPager2TabAdapter(List<Integer> dataList) {
        this.dataList = dataList;
    }
    /**
     * Leaves dataList null, which getItemCount turns into zero rows.
     */
    public ViewPager2TabAdapter(Context mContext) {

        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Example: a list [0, 2, 1] yields rows inflated from dayi, jianyi and jiucuo in that
        // order.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.adapter_tiwen_dayi, parent, false);
            ParentViewHolder holder = new ParentViewHolder(view);
            return holder;
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.adapter_tiwen_jiucuo, parent, false);
            ChirldViewHolder holder = new ChirldViewHolder(view);
            return holder;
        } else {
            View view = inflater.inflate(R.layout.adapter_tiwen_jianyi, parent, false);
            ParentViewHolder holder = new ParentViewHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The element is both the row's data and its view type; no field of the holder is written.
        int viewType = dataList.get(position);
        if (holder instanceof ParentViewHolder) {
            ParentViewHolder parentViewHolder = (ParentViewHolder) holder;
        } else if (holder instanceof ChirldViewHolder) {
            ChirldViewHolder chirldViewHolder = (ChirldViewHolder) holder;

        }else if (holder instanceof ChirldViewHolder1) {
            ChirldViewHolder1 chirldViewHolder1 = (ChirldViewHolder1) holder;
        }
    }

    @Override
    public int getItemCount() {
        // Reporting zero rows when there is no list keeps RecyclerView from calling
        // getItemViewType, which would fail on a null list.
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must return values that onCreateViewHolder maps: 0, 1, or anything else for the fallback
        // layout.
        return dataList.get(position);
    }

    /**
     * Holds the input field and the size hint; used for both view type 0 and the fallback type.
     */
    static class ParentViewHolder extends RecyclerView.ViewHolder {
        EditText et_info;
        TextView tipSize;

        ParentViewHolder(@NonNull View view) {
            super(view);
            et_info= view.findViewById(R.id.et_info);
            tipSize= view.findViewById(R.id.info_select_tv);

        }
    }

    /**
     * Adds two radio buttons to the same input field and hint; created only for view type 1.
     */
    static class ChirldViewHolder extends RecyclerView.ViewHolder {

        EditText et_info;
        TextView tipSize;
        RadioButton radio1;
        RadioButton radio2;
        ChirldViewHolder(@NonNull View view) {
            super(view);
            et_info= view.findViewById(R.id.et_info);
            tipSize= view.findViewById(R.id.info_select_tv);
            radio1=view.findViewById(R.id.radio1);
            radio2=view.findViewById(R.id.radio2);

        }

    }
    static class ChirldViewHolder1 extends RecyclerView.ViewHolder {

        EditText et_info;
        TextView tipSize;
        ChirldViewHolder1(@NonNull View view) {
            super(view);
            et_info= view.findViewById(R.id.et_info);
            tipSize= view.findViewById(R.id.info_select_tv);

        }

    }
}
