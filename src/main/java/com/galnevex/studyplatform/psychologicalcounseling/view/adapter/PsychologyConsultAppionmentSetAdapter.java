/*
 * Shows a horizontal row of day chips, each with a weekday and a short date, and labels the first
 * chip "today". Selection is drawn purely from each model's isSelect flag, and the adapter never
 * changes that flag itself. A tap only forwards the bound position to ItemClick. The caller then
 * updates the flags and refreshes the adapter.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.adapter;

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

public class PsychologyConsultAppionmentSetAdapter extends RecyclerView.Adapter<PsychologyConsultAppionmentSetAdapter.ViewHolder> {
    private List<PsychoAppointTimeModel> list;
    private Context mContext;
    private ItemClick itemClick;

    public void setItemClick(PsychologyConsultAppionmentSetAdapter.ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface ItemClick {
        void OnItemClick(int position);
    }
    public PsychologyConsultAppionmentSetAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public PsychologyConsultAppionmentSetAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_psychology_consult_appoinement_item, parent, false);
        return new PsychologyConsultAppionmentSetAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final PsychoAppointTimeModel psychoAppointTimeModel = list.get(position);
        holder.time.setText(psychoAppointTimeModel.getAppointWeek());
        // The date is expected as three dash-separated parts. A value a-b-c is shown as "b.c",
        // dropping the first part.
        String[] date = psychoAppointTimeModel.getAppointDate().split("-");
        // Position 0 always shows "today", whatever its date. A date that does not split into
        // exactly three parts leaves the text from the previous binding.
        if(position ==0){
            holder.date.setText("今天");
        }else
        if (date.length == 3) {
            holder.date.setText(date[1]+"."+date[2]);
        }
        // A selected chip gets the red background with white text. An unselected one gets a grey
        // background with dark weekday text and lighter date text.
        if (psychoAppointTimeModel.isSelect())
        {
            holder.item_root.setBackground(mContext.getResources().getDrawable(R.drawable.bg_f64a44_4_shape));
            holder.time.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.date.setTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            holder.item_root.setBackground(mContext.getResources().getDrawable(R.drawable.bg_f4f4f4_4_shape));
            holder.time.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            holder.date.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        }
        // The position is captured at bind time. If items are inserted or removed without a
        // rebind, the reported index can point at a different day.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    Debug.d("PsychologyConsultAppionmentSetAdapter","position "+position);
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

    public void setList(List<PsychoAppointTimeModel> list) {
        this.list = list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        TextView time;
        LinearLayout item_root;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            date=itemView.findViewById(R.id.traing_time);
            time=itemView.findViewById(R.id.traing_info);
            item_root=itemView.findViewById(R.id.item_root);
        }
    }
}
