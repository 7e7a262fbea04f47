/*
 * Shows a list of selectable tag chips and lets the user toggle them, keeping each chip's selected
 * flag in its PsychoTagDetailModel. The caller hands a list in through setList and reads the same
 * list back through getList to see which tags were picked, because clicks write their state
 * straight into those model objects. onBindViewHolder draws each chip red with white text when
 * selected and grey otherwise. Its click listener flips the flag and uses checkSelectNumber to cap
 * the selection at four tags.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoTagDetailModel;
import com.galnevex.studyplatform.util.ToastUtils;

import java.util.List;

public class PsychologyConsultTagDetailAdapter extends RecyclerView.Adapter<PsychologyConsultTagDetailAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Null until setList is called, in which case getItemCount reports zero rows.
     */
    private List<PsychoTagDetailModel> list;

    public PsychologyConsultTagDetailAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_psychology_consult_tag_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Binding reads the live model, so a recycled row shows the flag left by earlier clicks
        // rather than a fresh state.
        final PsychoTagDetailModel psychoListModel = list.get(position);
        holder.info.setText(psychoListModel.getDicName() + "");
        if (psychoListModel.isSelected()) {
            holder.info.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.info.setBackground(mContext.getResources().getDrawable(R.drawable.bg_f64a44_4_shape));
        } else {
            holder.info.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            holder.info.setBackground(mContext.getResources().getDrawable(R.drawable.bg_f6f6f6_4_shape));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected chip can always be turned off, since the limit applies only when
                // adding.
                if (psychoListModel.isSelected()) {
                    psychoListModel.setSelected(false);
                    holder.info.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                    holder.info.setBackground(mContext.getResources().getDrawable(R.drawable.bg_f6f6f6_4_shape));
                } else {
                    // The flag is set before counting so checkSelectNumber sees the new total.
                    // With four chips already selected the count reaches five, the flag is reset,
                    // a toast about the limit appears, and the chip keeps its grey look.
                    psychoListModel.setSelected(true);
                    if (checkSelectNumber()) {
                        ToastUtils.setToast("最大选择4个标签");
                        psychoListModel.setSelected(false);
                        return;
                    }
                    holder.info.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.info.setBackground(mContext.getResources().getDrawable(R.drawable.bg_f64a44_4_shape));
                }
            }
        });
    }

    /**
     * Returns true only when more than four models are selected, stopping as soon as the fifth is
     * found. A null list counts as within the limit.
     */
    private boolean checkSelectNumber() {
        if (list == null) return false;
        int num = 0;
        for (PsychoTagDetailModel model : list) {
            if (model.isSelected()) {
                num++;
                if (num > 4) return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * Stores the reference without notifying the RecyclerView, so the caller has to refresh the
     * adapter itself.
     */
    public void setList(List<PsychoTagDetailModel> list) {
        this.list = list;
    }

    public List<PsychoTagDetailModel> getList() {
        return list;
    }

    /**
     * Looks up the chip's text view once per inflated row, so binding does not search the view
     * tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView info;

        public ViewHolder(View view) {
            super(view);
            info = view.findViewById(R.id.name_tv);
        }
    }
}
