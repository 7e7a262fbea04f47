/*
 * Renders evaluation tags as toggle chips, each of which can be switched on or off independently.
 * The caller supplies the tag models through setList. Taps flip the selected flag on those same
 * model objects and restyle the chip at once. getId later walks the list and joins the dicValue of
 * every selected tag into one comma-separated string, so the models' selected flags are the only
 * state shared between tapping and reading.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoTagDetailModel;

import java.util.List;

public class PsychologyConsultEvaluateInfoAdapter extends RecyclerView.Adapter<PsychologyConsultEvaluateInfoAdapter.ViewHolder> {
    private Context mContext;
    private List<PsychoTagDetailModel> list;

    public PsychologyConsultEvaluateInfoAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.
                adapter_tag_psycho_evaluate_info_filter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        PsychoTagDetailModel psychoListModel = list.get(position);
        holder.date.setText(psychoListModel.getDicName());
        // Red text on the checked background for a selected tag, grey text on the plain background
        // otherwise. The click handler below reuses the same pair of styles.
        if (psychoListModel.isSelected()) {
            holder.date.setTextColor(mContext.getResources().getColor(R.color.color_F95249));
            holder.date.setBackground(mContext.getResources().getDrawable(R.drawable.tag_bg_evaluate_checked));
        }else {
            holder.date.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            holder.date.setBackground(mContext.getResources().getDrawable(R.drawable.tag_eavluate_bg));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts on the model captured at bind time and restyles this holder directly. The
                // flag and the look stay in step without asking the adapter to rebind.
                if (psychoListModel.isSelected()){
                    psychoListModel.setSelected(false);
                    holder.date.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    holder.date.setBackground(mContext.getResources().getDrawable(R.drawable.tag_eavluate_bg));
                }else {
                    psychoListModel.setSelected(true);
                    holder.date.setTextColor(mContext.getResources().getColor(R.color.color_F95249));
                    holder.date.setBackground(mContext.getResources().getDrawable(R.drawable.tag_bg_evaluate_checked));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Replaces the reference without copying, so the taps change the caller's own model objects.
     * getId needs this to have been called with a non-null list.
     */
    public void setList(List<PsychoTagDetailModel> infoList) {
        list = infoList;
    }

    /**
     * Joins the dicValue of each selected tag in list order. With selected values a and c and b
     * unselected, it returns "a,c". With nothing selected it returns an empty string.
     */
    public String getId() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            PsychoTagDetailModel psychoTagEvaluateModel = list.get(i);
            if (psychoTagEvaluateModel.isSelected()) {
                // A comma goes in front of every value except the first one appended, so there is
                // no leading or trailing separator.
                if (stringBuilder.length() != 0) {
                    stringBuilder.append(",");
                    stringBuilder.append(psychoTagEvaluateModel.getDicValue());
                } else {
                    stringBuilder.append(psychoTagEvaluateModel.getDicValue());
                }
            }
        }
        return stringBuilder.toString();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.psycho_title);
        }
    }
}
