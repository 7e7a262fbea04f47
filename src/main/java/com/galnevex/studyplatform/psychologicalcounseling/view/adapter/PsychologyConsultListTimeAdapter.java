/*
 * Shows a horizontal date picker for appointment days with single selection. Each cell reads a
 * PsychoAppointTimeModel from the list given through setList. The first two positions get fixed
 * labels, and later ones show a trimmed date string. A tap restyles the tapped cell immediately,
 * rewrites every model's select flag so only the tapped index is set, then reports the position to
 * the optional ItemClick listener.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoAppointTimeModel;
import com.aldatra.xinling.base.debug.Debug;

import java.util.List;

public class PsychologyConsultListTimeAdapter extends RecyclerView.Adapter<PsychologyConsultListTimeAdapter.ViewHolder> {
    private Context mContext;
    private List<PsychoAppointTimeModel> list;
    /**
     * This listener is optional. The click handler checks it for null before calling it.
     */
    private ItemClick itemClick;

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public PsychologyConsultListTimeAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.
                adapter_psychology_consult_list_time_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        PsychoAppointTimeModel listModel = list.get(position);
        // Positions 0 and 1 always read "今天" (today) and "明天" (tomorrow), whatever their date
        // string holds. This assumes the list starts at the current day.
        if (position == 0) {
            holder.date.setText("今天");
        } else if (position == 1) {
            holder.date.setText("明天");
        } else {
            // Drops the first five characters of the appointment date string, so a ten-character
            // date shows only its last five. A date shorter than five characters would throw here.
            holder.date.setText(listModel.getAppointDate().substring(5));
        }
        holder.time.setText(listModel.getAppointWeek());
        // A selected cell gets the red background with white text, and an unselected one the grey
        // background with dark date text and grey weekday text.
        if (listModel.isSelect()) {
            holder.item_root.setBackground(mContext.getResources().getDrawable(R.drawable.bg_f64a44_4_shape));
            holder.time.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.date.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.item_root.setBackground(mContext.getResources().getDrawable(R.drawable.bg_f4f4f4_4_shape));
            holder.time.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            holder.date.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restyles only the tapped cell, based on its flag before the tap. Other cells get
                // their cleared flag only when they are bound again.
                if (listModel.isSelect()) {
                    holder.item_root.setBackground(mContext.getResources().getDrawable(R.drawable.bg_f4f4f4_4_shape));
                    holder.time.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                    holder.date.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                } else {
                    holder.item_root.setBackground(mContext.getResources().getDrawable(R.drawable.bg_f64a44_4_shape));
                    holder.time.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.date.setTextColor(mContext.getResources().getColor(R.color.white));
                }
                // Marks the tapped index selected and every other entry unselected, so exactly one
                // model is selected after any tap, even when the tapped cell was already selected.
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        list.get(i).setSelect(true);
                    } else {
                        list.get(i).setSelect(false);
                    }
                }
                if (itemClick != null) {
                    Debug.d("PsychologyConsultListTimeAdapter", "position " +position);
                    itemClick.OnItemClick(position);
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
     * Stores the caller's list by reference, so the select flags set on taps are visible to the
     * caller. A null list shows zero cells.
     */
    public void setList(List<PsychoAppointTimeModel> infoList) {
        list = infoList;
    }

    public interface ItemClick {
        void OnItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView date, time;
        LinearLayout item_root;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.psycho_date);
            time = itemView.findViewById(R.id.psycho_time);
            item_root = itemView.findViewById(R.id.ll_time);
        }
    }
}
