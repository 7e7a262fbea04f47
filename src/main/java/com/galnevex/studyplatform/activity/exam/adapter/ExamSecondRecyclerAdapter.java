/*
 * Lists items with their v text and desc count followed by "道", and highlights the row whose v
 * equals the stored value. A tap first reports the model and position to OnItemClick, then stores
 * that row's v through setValue. setValue does not notify, so the highlight moves only when rows
 * are next bound.
 */
package com.galnevex.studyplatform.activity.exam.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.model.MajorListModels;

import java.util.List;

public class ExamSecondRecyclerAdapter extends RecyclerView.Adapter<ExamSecondRecyclerAdapter.ZOneViewHolder> {

    private ExamSecondRecyclerAdapter.OnItemClick onItemClick;
    List<MajorListModels> majorListModels;
    /**
     * Set in onCreateViewHolder and used in onBindViewHolder to resolve colours, so it is
     * available only once a holder has been created.
     */
    Context context;
    public ExamSecondRecyclerAdapter(List<MajorListModels> majorListModels, OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
        this.majorListModels = majorListModels;
    }

    public interface OnItemClick {
        void OnItem(MajorListModels majorListModels, int position);
    }


    @NonNull
    @Override
    public ExamSecondRecyclerAdapter.ZOneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_error_second_tittle, parent, false);
        context = parent.getContext();
        return new ExamSecondRecyclerAdapter.ZOneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExamSecondRecyclerAdapter.ZOneViewHolder holder, int position) {

        // A null list binds nothing; getItemCount already reports 0 in that case.
        if(majorListModels!=null){
            holder.course_name.setText(majorListModels.get(position).getV());
            holder.course_number.setText(majorListModels.get(position).getDesc()+"道");

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time. The callback runs before the
                    // value is stored, so inside the callback the previous selection is still
                    // recorded.
                    onItemClick.OnItem(majorListModels.get(position), position);

                    setValue(majorListModels.get(position).getV());
                }
            });
            //设置点击后样式改变
            if (TextUtils.equals(majorListModels.get(position).getV(), value)){
                // TextUtils.equals treats two nulls as equal, so while value is null a row whose v
                // is null is also highlighted.
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.bg_select_color));
                holder.course_name.setTextColor(context.getResources().getColor(R.color.color_F64943));
                holder.course_number.setTextColor(context.getResources().getColor(R.color.color_F64943));
            }else {
                // Recycled holders may still carry the highlight colours, so the unselected
                // colours are applied explicitly.
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.color_F8F8F8));
                holder.course_name.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.course_number.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
        }
    }

    class ZOneViewHolder extends RecyclerView.ViewHolder {
        TextView course_name;
        TextView course_number;
        RelativeLayout oneTitleLayout;

        public ZOneViewHolder(View view) {
            super(view);
            course_name =  view.findViewById(R.id.course_name);
            course_number =  view.findViewById(R.id.course_number);
            oneTitleLayout = view.findViewById(R.id.root_rl);
        }

    }

    @Override
    public int getItemCount() {
        if(majorListModels==null)
            return 0;
        return majorListModels.size();
    }

    /**
     * The v of the last tapped row; it starts as null, so no row with a non-null v is highlighted
     * at first.
     */
    private String value;

    public void setValue(String value) {
        this.value = value;
    }
}
