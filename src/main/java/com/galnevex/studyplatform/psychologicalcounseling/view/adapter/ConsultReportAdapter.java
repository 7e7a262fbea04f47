/*
 * Shows report options as rows, each with a label and a checkbox, where at most one option can be
 * checked at a time. The checked state lives in each ReportBean, so the list passed to setList and
 * returned by getList carries the current choice. A tap rewrites those flags and then rebinds
 * every row.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.model.ReportBean;

import java.util.List;

public class ConsultReportAdapter extends RecyclerView.Adapter<ConsultReportAdapter.ViewHolder> {
    private Context mContext;

    private List<ReportBean> list;


    public ConsultReportAdapter(Context context) {
        mContext=context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_consult_report_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReportBean reportBean=list.get(position);
        holder.income_tv.setText(reportBean.getDicName());
        holder.checkBox.setChecked(reportBean.isSelect());
        // A tap toggles the tapped option and clears all the others. For example, with A checked,
        // tapping B leaves only B checked, and tapping B again leaves none checked.
        // notifyDataSetChanged then redraws every checkbox from the flags, which replaces the
        // checkbox's own toggle.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(int i=0;i<list.size();i++){
                    ReportBean bean = list.get(i);
                    if(position==i){
                        if(bean.isSelect()){
                            bean.setSelect(false);
                        }else {
                            bean.setSelect(true);
                        }
                    }else {
                        bean.setSelect(false);
                    }
                }
                notifyDataSetChanged();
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
     * Stores the list as given and does not refresh the view. A null list means zero rows.
     */
    public void setList(List<ReportBean> list) {
        this.list = list;
    }

    public List<ReportBean> getList() {
        return list;
    }


    static class  ViewHolder extends RecyclerView.ViewHolder{
        TextView income_tv;
        CheckBox checkBox;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            income_tv=itemView.findViewById(R.id.income_tv);
            checkBox=itemView.findViewById(R.id.check_select);
        }
    }
}
