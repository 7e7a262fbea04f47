/*
 * Shows one day's appointment time slots as chips that can be toggled. Each bind disables a slot
 * whose appointState is 1, or, for the current day, whose start time has passed. Other slots start
 * selected when they carry a non-zero id that has not been cancelled from this list. Tapping an
 * active slot flips its selection. If it was a saved, selected slot, the presenter's sendCancel is
 * called once for its id. The updated item then goes to ItemClick. setList replaces the data and
 * forgets the cancelled ids.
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
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoAppoint;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultAppointmentInfoPresent;
import com.aldatra.xinling.base.util.DateUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PsychologyConsultAppionmentAdapter extends RecyclerView.Adapter<PsychologyConsultAppionmentAdapter.ViewHolder>{

    private List<PsychoAppoint> list;
    private Context mContext;
    private PsychoConsultAppointmentInfoPresent psychoConsultAppointmentPresent;
    private PsychologyConsultAppionmentAdapter.ItemClick itemClick;
    /**
     * Fixed at construction. Only when true is each slot's start compared against the current
     * clock.
     */
    private boolean isSameDay;
    /**
     * Ids of booked slots cancelled from this list, so that a rebind does not draw them as booked
     * again.
     */
    private final Set<String> cancelledIds = new HashSet<>();

    public interface ItemClick{
        void OnItemClick(PsychoAppoint psychoAppoint);
    }
    public void setItemClick(PsychologyConsultAppionmentAdapter.ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public PsychologyConsultAppionmentAdapter(Context mContext,PsychoConsultAppointmentInfoPresent psychoConsultAppointmentPresent,boolean isSameDay) {
        this.mContext=mContext;
        this.psychoConsultAppointmentPresent=psychoConsultAppointmentPresent;
        this.isSameDay=isSameDay;
    }

    @NonNull
    @Override
    public PsychologyConsultAppionmentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tag_appointment_filter_item, parent, false);
        return new PsychologyConsultAppionmentAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final PsychoAppoint psychoListModel=list.get(position);
        holder.date.setText(psychoListModel.getAppointStartTime()+"-"+psychoListModel.getAppointEndTime());

        boolean isTime=false;
        // Both times are split on colons into hour and minute. With now at 14:30 and a start of
        // 14:00, the hours tie and 30 > 0, so the slot counts as past. A start of exactly 14:30
        // stays active. A parse failure is caught and leaves the slot active.
        if (isSameDay){
            String nowHours= DateUtil.getSysHours();
            String time=psychoListModel.getAppointStartTime();
            String[] nowHourss=nowHours.split(":");
            String[] timess=time.split(":");
            try {
            if(Integer.parseInt(nowHourss[0])>Integer.parseInt(timess[0])){
                isTime=true;
            }else if (Integer.parseInt(nowHourss[0])==Integer.parseInt(timess[0])){
                if (Integer.parseInt(nowHourss[1])>Integer.parseInt(timess[1])){
                    isTime=true;
                }
            }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // A disabled slot gets the grey style and is marked not clickable. No new listener is set
        // for it.
        if (psychoListModel.getAppointState()==1||isTime){
            holder.date.setBackground(mContext.getResources().getDrawable(R.drawable.bg_f4f4f4_4_shape));
            holder.itemView.setClickable(false);
            holder.date.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        }else {
            // A non-zero id marks a slot that is already saved. It is forced back to selected on
            // every bind unless the id is in cancelledIds, so scrolling does not undo a
            // cancellation.
            if (psychoListModel.getId()!=0&&!cancelledIds.contains(psychoListModel.getId()+"")){
                psychoListModel.setSelect(true);
            }
            if (!psychoListModel.isSelect()){
                holder.date.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                holder.date.setBackground(mContext.getResources().getDrawable(R.drawable.bg_fff1f1_4_shape));
            }else {
                holder.date.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.date.setBackground(mContext.getResources().getDrawable(R.drawable.bg_f64a44_4_shape));
            }

            holder.itemView.setClickable(true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                                    // Cancellation is sent once, when a selected slot has a
                                    // non-zero id; a slot picked in this session without an id
                                    // just toggles locally.
                                    if (psychoListModel.isSelect()){
                                        if(psychoListModel.getId()!=0&&cancelledIds.add(psychoListModel.getId()+"")) {
                                            psychoConsultAppointmentPresent.sendCancel(psychoListModel.getId()+"");
                                        }
                                    }
                        // Selection and the click flag flip together, and the chip is repainted at
                        // once without notifying the adapter, so the model and the view stay in
                        // step.
                        if (psychoListModel.isSelect()){
                            psychoListModel.setSelect(false);
                            psychoListModel.setClick(false);
                            holder.date.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                            holder.date.setBackground(mContext.getResources().getDrawable(R.drawable.bg_fff1f1_4_shape));
                        }else {
                            holder.date.setTextColor(mContext.getResources().getColor(R.color.white));
                            psychoListModel.setSelect(true);
                            psychoListModel.setClick(true);
                            holder.date.setBackground(mContext.getResources().getDrawable(R.drawable.bg_f64a44_4_shape));
                        }
                    // The listener receives the item after the toggle, so isSelect() already shows
                    // the new state.
                    if (itemClick != null) {
                        itemClick.OnItemClick(psychoListModel);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public void setList(List<PsychoAppoint> list) {
        this.list = list;
        // Cleared with every new list, so ids cancelled from the old data cannot suppress
        // selection or cancel requests for the new one.
        cancelledIds.clear();
    }
    /**
     * Returns the same list object whose select and click flags the taps have changed, so the
     * caller can collect the chosen slots from it.
     */
    public List<PsychoAppoint> getList() {
        return list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView date;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            date=itemView.findViewById(R.id.date);
        }
    }
}
