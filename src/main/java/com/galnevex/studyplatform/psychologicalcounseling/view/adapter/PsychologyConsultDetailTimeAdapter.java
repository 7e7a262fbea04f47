/*
 * Shows a horizontal strip of days in a consultant's schedule, one cell per day entry, each with a
 * weekday, a day of month and a status badge. The caller hands over the day list through setList,
 * and each bind reads one entry and passes its remaining-slot count and appointment list to
 * setGrade. setGrade picks one of three badge texts and styles. The adapter only displays data: it
 * sets no click handlers and changes no model state.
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
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoAppoint;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;

import java.util.List;

/**
 * The Context passed to the constructor is used only to resolve badge colors and drawables in
 * setGrade.
 */
public class PsychologyConsultDetailTimeAdapter extends RecyclerView.Adapter<PsychologyConsultDetailTimeAdapter.ViewHolder> {
    private Context mContext;
    private List<PsychoDetailModel.AppointList> list;

    public PsychologyConsultDetailTimeAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.
                adapter_psychology_consult_time_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        PsychoDetailModel.AppointList listModel = list.get(position);
        // The day-of-week string fills the view bound to psycho_time and the day-of-month string
        // the view bound to psycho_date.
        holder.time.setText(listModel.getDayOfWeek());
        holder.date.setText(listModel.getDayOfMonth());
        setGrade(holder.surplusCount, listModel.getSurplusCount(), listModel.getAppointList());
    }

    /**
     * Picks the badge in a fixed order. A null or empty appointment list shows "休息" (rest) in
     * grey, whatever the count says. Otherwise a count of 0 shows "已满" (full) in grey. Any other
     * count shows "剩余" plus the number in red on a pale red background, so a count of 3 reads
     * "剩余3".
     */
    private void setGrade(TextView surplusCount, int count, List<PsychoAppoint> list) {
        if (list == null || list.size() == 0) {
            surplusCount.setText("休息");
            surplusCount.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            surplusCount.setBackground(mContext.getResources().getDrawable(R.drawable.bg_f4f4f4_4_shape));
        } else {
            if (count == 0) {
                surplusCount.setText("已满");
                surplusCount.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                surplusCount.setBackground(mContext.getResources().getDrawable(R.drawable.bg_f4f4f4_4_shape));
            } else {
                surplusCount.setText("剩余" + count);
                surplusCount.setTextColor(mContext.getResources().getColor(R.color.color_F64A44));
                surplusCount.setBackground(mContext.getResources().getDrawable(R.drawable.bg_fff1f1_4_shape));
            }
        }
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Swaps the backing reference only, and getItemCount treats null as zero rows. The view shows
     * the new list once the adapter is notified.
     */
    public void setList(List<PsychoDetailModel.AppointList> list) {
        this.list = list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView date, time, surplusCount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.psycho_date);
            time = itemView.findViewById(R.id.psycho_time);
            surplusCount = itemView.findViewById(R.id.number_tv);
        }
    }
}
